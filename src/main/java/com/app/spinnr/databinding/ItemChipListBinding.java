/*
 * Wraps the item_chip_list layout, whose root is a single TextView; bind does no child lookup and
 * only checks for null and casts.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.spinnr.R;

public final class ItemChipListBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both, so setting
   * text on chipText changes the root view.
   */
  @NonNull
  public final TextView chipText;

  private ItemChipListBinding(@NonNull TextView rootView, @NonNull TextView chipText) {
    this.rootView = rootView;
    this.chipText = chipText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChipListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChipListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChipListBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself serves as chipText; a root that is not a TextView makes this cast throw
    // ClassCastException.
    TextView chipText = (TextView) rootView;

    return new ItemChipListBinding((TextView) rootView, chipText);
  }
}
