/*
 * Gives typed access to the five required child views of the frag_home_credential layout, whose
 * root is a ConstraintLayout. inflate builds the layout and passes its root to bind. bind looks
 * the views up in the declared order and calls the private constructor only when all of them are
 * found, so every field of a returned binding is non-null.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragHomeCredentialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView footer;

  @NonNull
  public final TextureView video;

  @NonNull
  public final LinearLayout withEmail;

  @NonNull
  public final LinearLayout withGoogle;

  @NonNull
  public final LinearLayout withPhone;

  private FragHomeCredentialBinding(@NonNull ConstraintLayout rootView, @NonNull TextView footer,
      @NonNull TextureView video, @NonNull LinearLayout withEmail, @NonNull LinearLayout withGoogle,
      @NonNull LinearLayout withPhone) {
    this.rootView = rootView;
    this.footer = footer;
    this.video = video;
    this.withEmail = withEmail;
    this.withGoogle = withGoogle;
    this.withPhone = withPhone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragHomeCredentialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragHomeCredentialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout root that bind and its
    // ConstraintLayout cast expect. Attaching is done by hand below, and parent must then not be
    // null.
    View root = inflater.inflate(R.layout.frag_home_credential, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragHomeCredentialBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // If a view with this ID has some other type, it does not reach the null check: the
      // assignment to TextureView throws ClassCastException instead.
      id = R.id.video;
      TextureView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.withEmail;
      LinearLayout withEmail = ViewBindings.findChildViewById(rootView, id);
      if (withEmail == null) {
        break missingId;
      }

      id = R.id.withGoogle;
      LinearLayout withGoogle = ViewBindings.findChildViewById(rootView, id);
      if (withGoogle == null) {
        break missingId;
      }

      id = R.id.withPhone;
      LinearLayout withPhone = ViewBindings.findChildViewById(rootView, id);
      if (withPhone == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a ConstraintLayout fails
      // the cast here.
      return new FragHomeCredentialBinding((ConstraintLayout) rootView, footer, video, withEmail,
          withGoogle, withPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
