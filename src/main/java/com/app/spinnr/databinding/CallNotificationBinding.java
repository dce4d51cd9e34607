/*
 * Wraps the call_notification layout, whose root is a LinearLayout, and exposes four child views
 * as typed fields. inflate creates the view tree and passes it to bind. bind looks up accept,
 * decline, desc and username in that order and builds the binding only if all are found. Otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class CallNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All four public fields are final and non-null, because the constructor runs only after bind
   * has found every view.
   */
  @NonNull
  public final ImageView accept;

  @NonNull
  public final ImageView decline;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView username;

  /**
   * Private. The two ImageView and two TextView parameters rely on bind passing them in the same
   * order.
   */
  private CallNotificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView accept,
      @NonNull ImageView decline, @NonNull TextView desc, @NonNull TextView username) {
    this.rootView = rootView;
    this.accept = accept;
    this.decline = decline;
    this.desc = desc;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CallNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than parent because attachToRoot is false; parent only shapes
    // the layout params.
    View root = inflater.inflate(R.layout.call_notification, parent, false);
    // Needs a non-null parent when true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallNotificationBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // If accept is missing, decline and the rest are never looked up, and the message names
    // accept.
    missingId: {
      id = R.id.accept;
      ImageView accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.decline;
      ImageView decline = ViewBindings.findChildViewById(rootView, id);
      if (decline == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new CallNotificationBinding((LinearLayout) rootView, accept, decline, desc, username);
    }
    // Resolves the id to a name such as com.app.spinnr:id/accept for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
