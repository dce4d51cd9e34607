/*
 * Wraps the chip-options layout. inflate builds its tree and passes the root to bind, which looks
 * up seven children by id, including a FlexboxLayout, and builds the wrapper only once all are
 * present. The first view not found in lookup order aborts binding with a NullPointerException
 * naming that id, so no partly filled wrapper is ever returned.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.google.android.flexbox.FlexboxLayout;

public final class FragChipOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView clear;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView done;

  @NonNull
  public final FlexboxLayout flexLayout;

  @NonNull
  public final ImageView select;

  @NonNull
  public final TextView suggest;

  @NonNull
  public final TextView title;

  private FragChipOptionsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView clear,
      @NonNull TextView desc, @NonNull ImageView done, @NonNull FlexboxLayout flexLayout,
      @NonNull ImageView select, @NonNull TextView suggest, @NonNull TextView title) {
    this.rootView = rootView;
    this.clear = clear;
    this.desc = desc;
    this.done = done;
    this.flexLayout = flexLayout;
    this.select = select;
    this.suggest = suggest;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragChipOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragChipOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here; attaching is done separately
    // below and requires a non-null parent.
    View root = inflater.inflate(R.layout.frag_chip_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragChipOptionsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its ID.
    int id;
    // Lookup order decides which id is reported: with clear and desc found but done missing, the
    // exception names done even if later views are missing too.
    missingId: {
      id = R.id.clear;
      TextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.flexLayout;
      // FlexboxLayout comes from the flexbox library; the id must sit on a view of that class or
      // this assignment throws a ClassCastException.
      FlexboxLayout flexLayout = ViewBindings.findChildViewById(rootView, id);
      if (flexLayout == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.suggest;
      TextView suggest = ViewBindings.findChildViewById(rootView, id);
      if (suggest == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires the inflated root itself to be a ConstraintLayout; any other root class throws a
      // ClassCastException here.
      return new FragChipOptionsBinding((ConstraintLayout) rootView, clear, desc, done, flexLayout,
          select, suggest, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
