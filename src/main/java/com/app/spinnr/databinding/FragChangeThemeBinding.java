/*
 * Binds the frag_change_theme layout: inflate builds the tree under an optional parent and bind
 * resolves back, listThemes and title by id before constructing the holder. A missing child stops
 * bind with a NullPointerException naming the first absent id, and the root must be a FrameLayout.
 * The three child references never change after construction.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragChangeThemeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView listThemes;

  @NonNull
  public final TextView title;

  private FragChangeThemeBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView listThemes, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.listThemes = listThemes;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragChangeThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragChangeThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false defers attachment to the attachToParent check below, so the same tree is bound
    // whether or not it is added.
    View root = inflater.inflate(R.layout.frag_change_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragChangeThemeBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups run back, listThemes, title; with both back and title absent, id is left at
    // R.id.back and the error names back.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.listThemes;
      // The assignment casts to RecyclerView, so a view of another class under this id throws
      // ClassCastException instead of being reported missing.
      RecyclerView listThemes = ViewBindings.findChildViewById(rootView, id);
      if (listThemes == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragChangeThemeBinding((FrameLayout) rootView, back, listThemes, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
