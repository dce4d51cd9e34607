/*
 * Gives typed access to the title, description, info icon and next label of a
 * RelativeLayout-rooted tooltip layout. Both inflate overloads build the hierarchy and hand it to
 * bind. bind looks up all four children by id, in a fixed order, before constructing the binding.
 * If any child is absent, bind throws NullPointerException carrying the resource name of the first
 * one it missed, so a caller either gets a binding whose fields are all non-null or gets no
 * binding.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

/**
 * View binding for the {@code tooltip_layout} layout, rooted at a {@link RelativeLayout}.
 */
public final class TooltipLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView info;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView title;

  private TooltipLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView desc,
      @NonNull ImageView info, @NonNull TextView next, @NonNull TextView title) {
    this.rootView = rootView;
    this.desc = desc;
    this.info = info;
    this.next = next;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TooltipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params generated for that
    // parent. Attaching happens below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.tooltip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TooltipLayoutBinding bind(@NonNull View rootView) {
    // id holds the view currently being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run desc, info, next, title; when several views are absent, the first in that order
    // is the one reported.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // findChildViewById is generic, so the ImageView type is enforced only by the assignment,
      // which throws ClassCastException if the view with this id is another class.
      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView must itself be a RelativeLayout, or this cast throws before any binding is
      // returned.
      return new TooltipLayoutBinding((RelativeLayout) rootView, desc, info, next, title);
    }
    // Reached only through a break, so id names the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
