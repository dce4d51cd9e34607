/*
 * Binds the frag_sign_in layout, whose root is a LinearLayout, to seven typed fields: two EditText
 * inputs, two ImageViews and three TextViews. Instances come only from bind. inflate creates the
 * view tree and passes its root to bind, which resolves each ID in field order and throws on the
 * first one that is absent.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragSignInBinding implements ViewBinding {
  /**
   * Typed LinearLayout, so getRoot returns that type and bind must cast the root to it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final TextView login;

  @NonNull
  public final EditText password;

  @NonNull
  public final ImageView passwordVisibility;

  @NonNull
  public final TextView signUp;

  @NonNull
  public final EditText username;

  /**
   * Only bind calls this, after confirming that each of the seven views exists.
   */
  private FragSignInBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull TextView forgotPassword, @NonNull TextView login, @NonNull EditText password,
      @NonNull ImageView passwordVisibility, @NonNull TextView signUp,
      @NonNull EditText username) {
    this.rootView = rootView;
    this.back = back;
    this.forgotPassword = forgotPassword;
    this.login = login;
    this.password = password;
    this.passwordVisibility = passwordVisibility;
    this.signUp = signUp;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Short form that inflates without a parent and without attaching.
   */
  @NonNull
  public static FragSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false for attaching, so the view is added to parent at most
    // once, by the addView call below.
    View root = inflater.inflate(R.layout.frag_sign_in, parent, false);
    // A null parent combined with attachToParent true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSignInBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // Each failed lookup breaks out of this block with id left at the ID just tried. For example,
    // a layout that holds the four views before passwordVisibility but lacks passwordVisibility
    // breaks with id equal to R.id.passwordVisibility.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.login;
      TextView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordVisibility;
      ImageView passwordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (passwordVisibility == null) {
        break missingId;
      }

      id = R.id.signUp;
      TextView signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all lookups pass, so a root of another type
      // throws ClassCastException rather than the missing-view error.
      return new FragSignInBinding((LinearLayout) rootView, back, forgotPassword, login, password,
          passwordVisibility, signUp, username);
    }
    // Resolves the numeric ID to its resource name, so the exception names the view rather than
    // showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
