/*
 * Gives typed access to the two RecyclerView children of a FrameLayout-rooted layout. Both inflate
 * overloads build the view hierarchy and pass it to bind. bind resolves each child by id in a
 * fixed order. It then either returns a binding holding every view it found or throws an exception
 * naming the first id it could not find.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

/**
 * View binding for the {@code reacted_user} layout, rooted at a {@link FrameLayout}.
 */
public final class ReactedUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView category;

  @NonNull
  public final RecyclerView options;

  private ReactedUserBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView category,
      @NonNull RecyclerView options) {
    this.rootView = rootView;
    this.category = category;
    this.options = options;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReactedUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReactedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it. Attaching is left to
    // the step below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.reacted_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReactedUserBinding bind(@NonNull View rootView) {
    // id holds the view currently being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the missing view,
    // so the lookup order decides which id is reported when several are absent.
    missingId: {
      id = R.id.category;
      RecyclerView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.options;
      RecyclerView options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, for example when bind
      // is given the root of another layout.
      return new ReactedUserBinding((FrameLayout) rootView, category, options);
    }
    // getResourceName returns the full package:type/entry name, so a missing options view is
    // reported with its complete resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
