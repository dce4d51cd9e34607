/*
 * Wraps an inflated inner request item and exposes its add text, profile image and title as typed
 * fields under the androidx ViewBinding contract. inflate inflates the item layout and hands its
 * root to bind, which finds the three children by id in order and builds the object only if all
 * are present.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemSquadInnerRequestBinding implements ViewBinding {
  /**
   * bind casts the root to CardView, so the layout's top element must be a CardView or bind throws
   * ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView add;

  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final TextView title;

  private ItemSquadInnerRequestBinding(@NonNull CardView rootView, @NonNull TextView add,
      @NonNull CircleImageView profile, @NonNull TextView title) {
    this.rootView = rootView;
    this.add = add;
    this.profile = profile;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquadInnerRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquadInnerRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the card itself, which bind requires; passing parent
    // only supplies layout params. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_squad_inner_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquadInnerRequestBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run add, profile, title; if add and title are both absent, the exception names
      // add.
      id = R.id.add;
      TextView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemSquadInnerRequestBinding((CardView) rootView, add, profile, title);
    }
    // Reports the full name, such as com.app.spinnr:id/title, and throws instead of returning a
    // partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
