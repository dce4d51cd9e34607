/*
 * Gives typed access to the ten child views of the frag_sign_up layout under a LinearLayout root:
 * four EditText inputs, three ImageViews and three TextViews. Both inflate overloads inflate that
 * layout and pass the root to bind. bind looks each view up by ID in the fixed order of the
 * fields, then either builds the binding or throws naming the first absent ID. Every public field
 * is final and non-null once a binding exists, because the private constructor is reached only
 * after all ten lookups succeed.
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

public final class FragSignUpBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as LinearLayout; no other member reads it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final ImageView confirmPasswordVisibility;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView footer;

  @NonNull
  public final EditText password;

  @NonNull
  public final ImageView passwordVisibility;

  @NonNull
  public final TextView signIn;

  @NonNull
  public final TextView signUp;

  @NonNull
  public final EditText username;

  /**
   * Parameters arrive in the same order that bind resolves them, and each is stored unchanged in
   * the field of the same name.
   */
  private FragSignUpBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull EditText confirmPassword, @NonNull ImageView confirmPasswordVisibility,
      @NonNull EditText email, @NonNull TextView footer, @NonNull EditText password,
      @NonNull ImageView passwordVisibility, @NonNull TextView signIn, @NonNull TextView signUp,
      @NonNull EditText username) {
    this.rootView = rootView;
    this.back = back;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordVisibility = confirmPasswordVisibility;
    this.email = email;
    this.footer = footer;
    this.password = password;
    this.passwordVisibility = passwordVisibility;
    this.signIn = signIn;
    this.signUp = signUp;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): the root has no parent and is not attached.
   */
  @NonNull
  public static FragSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attaching is always false here. This lets the inflater build
    // layout params against the parent but leaves the attach decision to the check below.
    View root = inflater.inflate(R.layout.frag_sign_up, parent, false);
    // Requires a non-null parent when true; a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSignUpBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // The block is left by break as soon as one lookup returns null, which skips the return; id
    // then names the failing view. With password present but passwordVisibility absent, the
    // seventh lookup fails and the break carries R.id.passwordVisibility to the throw.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.confirmPassword;
      EditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirmPasswordVisibility;
      ImageView confirmPasswordVisibility = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordVisibility == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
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

      id = R.id.signIn;
      TextView signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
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

      // Reached only with all ten views non-null; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragSignUpBinding((LinearLayout) rootView, back, confirmPassword,
          confirmPasswordVisibility, email, footer, password, passwordVisibility, signIn, signUp,
          username);
    }
    // The name shown is the resource entry for the ID that failed, for instance ending in
    // id/passwordVisibility in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
