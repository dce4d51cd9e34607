/*
 * Wraps the item_chip_squad layout, whose root is a Chip with no child lookups, so bind only
 * checks for null and casts; it matches ItemChipBinding apart from the layout it inflates.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.spinnr.R;
import com.google.android.material.chip.Chip;

public final class ItemChipSquadBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ItemChipSquadBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChipSquadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChipSquadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the chip itself is returned; when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.item_chip_squad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChipSquadBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Chip makes this cast throw ClassCastException.
    return new ItemChipSquadBinding((Chip) rootView);
  }
}
