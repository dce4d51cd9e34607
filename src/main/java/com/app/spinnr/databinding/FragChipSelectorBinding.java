/*
 * Wraps the chip-selector layout so its seven children, among them a back ImageView, a done
 * TextView and a FlexboxLayout, are reachable as final fields. Both inflate overloads end in bind.
 * bind resolves each child by id in declaration order and either constructs the wrapper with all
 * of them or throws, naming the first id it could not find.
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

public final class FragChipSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView done;

  @NonNull
  public final FlexboxLayout flexLayout;

  @NonNull
  public final ImageView select;

  @NonNull
  public final TextView suggest;

  @NonNull
  public final TextView title;

  private FragChipSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView desc, @NonNull TextView done, @NonNull FlexboxLayout flexLayout,
      @NonNull ImageView select, @NonNull TextView suggest, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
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
  public static FragChipSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root layout parameters from the layout file are not
    // applied, and this form never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragChipSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_chip_selector, parent, false);
    // Attaching happens before bind, so a layout missing a view is still added to parent when the
    // exception is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragChipSelectorBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its ID.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.done;
      // Here done is a TextView, so a layout that puts this id on an image view fails with a
      // ClassCastException at this assignment.
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.flexLayout;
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

      // The cast requires the root to be a ConstraintLayout; the constructor then stores it for
      // getRoot.
      return new FragChipSelectorBinding((ConstraintLayout) rootView, back, desc, done, flexLayout,
          select, suggest, title);
    }
    // Example: with back and desc found and done absent, id holds R.id.done when the block is
    // left, so the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
