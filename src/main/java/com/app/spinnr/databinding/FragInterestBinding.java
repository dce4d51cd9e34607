/*
 * Binds the frag_interest layout, whose root is a RelativeLayout, to typed references for back,
 * container1, flex, layoutHeader and title. inflate builds the tree and passes the root to bind.
 * bind finds the five views by id in that order and returns them in one immutable binding, or
 * throws naming the first missing id.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.google.android.flexbox.FlexboxLayout;

public final class FragInterestBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ScrollView container1;

  @NonNull
  public final FlexboxLayout flex;

  @NonNull
  public final FrameLayout layoutHeader;

  @NonNull
  public final TextView title;

  private FragInterestBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ScrollView container1, @NonNull FlexboxLayout flex,
      @NonNull FrameLayout layoutHeader, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.container1 = container1;
    this.flex = flex;
    this.layoutHeader = layoutHeader;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragInterestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned View is the layout's own root, which is
    // what bind and its cast expect.
    View root = inflater.inflate(R.layout.frag_interest, parent, false);
    // Attaching requires a non-null parent, because addView is called on it with no null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragInterestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.container1;
      ScrollView container1 = ViewBindings.findChildViewById(rootView, id);
      if (container1 == null) {
        break missingId;
      }

      id = R.id.flex;
      FlexboxLayout flex = ViewBindings.findChildViewById(rootView, id);
      if (flex == null) {
        break missingId;
      }

      // The resource id is layout_header while the field is layoutHeader, so searching the layout
      // for the field name alone will not find this id.
      id = R.id.layout_header;
      FrameLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout.
      return new FragInterestBinding((RelativeLayout) rootView, back, container1, flex, layoutHeader,
          title);
    }
    // id holds whichever lookup failed; with back, container1 and flex present but layout_header
    // absent, the message names R.id.layout_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
