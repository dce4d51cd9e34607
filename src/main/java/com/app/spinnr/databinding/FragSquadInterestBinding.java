/*
 * Wraps one inflation of the frag_squad_interest layout, whose root is a RelativeLayout, and
 * exposes five of its descendants as typed, non-null fields. Both inflate overloads build the view
 * tree and pass it to bind, which looks each child up by id and either throws at the first absent
 * one or hands the root and all children to the private constructor. The object keeps only these
 * references, so callers read the fields directly with no further lookups.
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

public final class FragSquadInterestBinding implements ViewBinding {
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

  private FragSquadInterestBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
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
  public static FragSquadInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSquadInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters for the root; attaching is left
    // to the next step.
    View root = inflater.inflate(R.layout.frag_squad_interest, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSquadInterestBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so leaving this block early leaves id naming the
    // first missing view in the order back, container1, flex, layout_header, title.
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

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // view handed in is not a RelativeLayout.
      return new FragSquadInterestBinding((RelativeLayout) rootView, back, container1, flex,
          layoutHeader, title);
    }
    // For example, with flex absent, id is R.id.flex here and the message ends with its full
    // resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
