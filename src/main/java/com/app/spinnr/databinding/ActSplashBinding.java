/*
 * Binds the act_splash layout: a FrameLayout root holding a MyView and a TextureView, both
 * required. Inflate builds the tree and passes its root to bind, which finds each child by id
 * before the private constructor stores them.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.app.spinnr.act.MyView;

public final class ActSplashBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MyView myView;

  @NonNull
  public final TextureView splash;

  private ActSplashBinding(@NonNull FrameLayout rootView, @NonNull MyView myView,
      @NonNull TextureView splash) {
    this.rootView = rootView;
    this.myView = myView;
    this.splash = splash;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActSplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.act_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActSplashBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      // Checked first, so if both children are missing the error names myView. A view with this id
      // that is not a MyView fails with ClassCastException instead.
      id = R.id.myView;
      MyView myView = ViewBindings.findChildViewById(rootView, id);
      if (myView == null) {
        break missingId;
      }

      id = R.id.splash;
      TextureView splash = ViewBindings.findChildViewById(rootView, id);
      if (splash == null) {
        break missingId;
      }

      // Only reached with both children found; the root must be a FrameLayout or the cast throws.
      return new ActSplashBinding((FrameLayout) rootView, myView, splash);
    }
    // Converts the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
