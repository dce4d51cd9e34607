/*
 * Wraps an inflated squad invite item and exposes its check image, profile image and titlre text
 * as typed fields under the androidx ViewBinding contract. inflate inflates the item layout and
 * passes the root to bind, which finds the three children by id in order and constructs the object
 * only when all are found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemSquadInviteBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so the layout's top element must be a FrameLayout or bind
   * throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final TextView titlre;

  private ItemSquadInviteBinding(@NonNull FrameLayout rootView, @NonNull ImageView check,
      @NonNull CircleImageView profile, @NonNull TextView titlre) {
    this.rootView = rootView;
    this.check = check;
    this.profile = profile;
    this.titlre = titlre;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquadInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquadInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps root as the item itself for bind, while parent still
    // supplies layout params; parent must be non-null when attachToParent is true, because addView
    // is then called on it.
    View root = inflater.inflate(R.layout.item_squad_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquadInviteBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run check, profile, titlre; if check and profile are both absent, the exception
      // names check.
      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.titlre;
      TextView titlre = ViewBindings.findChildViewById(rootView, id);
      if (titlre == null) {
        break missingId;
      }

      return new ItemSquadInviteBinding((FrameLayout) rootView, check, profile, titlre);
    }
    // Reports the full name, such as com.app.spinnr:id/profile, and throws rather than returning a
    // partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
