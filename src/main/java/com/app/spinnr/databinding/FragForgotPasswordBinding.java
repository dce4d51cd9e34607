/*
 * Binds the frag_forgot_password layout's back icon, title, username field and btnForgotPassword
 * view to typed fields. inflate produces the layout root and passes it to bind, which looks up the
 * four ids in order and either builds the binding or throws naming the first id missing.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView btnForgotPassword;

  @NonNull
  public final TextView title;

  /**
   * Typed as EditText, so bind throws ClassCastException if the view with this id is of another
   * class; btnForgotPassword, by contrast, only has to be a TextView.
   */
  @NonNull
  public final EditText username;

  private FragForgotPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView btnForgotPassword, @NonNull TextView title, @NonNull EditText username) {
    this.rootView = rootView;
    this.back = back;
    this.btnForgotPassword = btnForgotPassword;
    this.title = title;
    this.username = username;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still returns the inflated root, not parent, so
    // bind searches the right tree; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.frag_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragForgotPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnForgotPassword;
      TextView btnForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnForgotPassword == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed.
      return new FragForgotPasswordBinding((ConstraintLayout) rootView, back, btnForgotPassword,
          title, username);
    }
    // Only the first missing id is reported, for example back if back and title were both absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
