/*
 * Binds the frag_image_editor layout to typed references for its cancel, cropper, done and rotate
 * views. Both inflate overloads build the tree and hand its root to bind. bind looks the four
 * views up by id in that order and returns an immutable binding, or throws naming the first one it
 * cannot find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.theartofdev.edmodo.cropper.CropImageView;

public final class FragImageEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final CropImageView cropper;

  @NonNull
  public final ImageView done;

  @NonNull
  public final FrameLayout rotate;

  private FragImageEditorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull CropImageView cropper, @NonNull ImageView done, @NonNull FrameLayout rotate) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.cropper = cropper;
    this.done = done;
    this.rotate = rotate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragImageEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params generated from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragImageEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, because attaching here would make inflate return the
    // parent instead of the new root that bind needs.
    View root = inflater.inflate(R.layout.frag_image_editor, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragImageEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.cropper;
      CropImageView cropper = ViewBindings.findChildViewById(rootView, id);
      if (cropper == null) {
        break missingId;
      }

      id = R.id.done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.rotate;
      FrameLayout rotate = ViewBindings.findChildViewById(rootView, id);
      if (rotate == null) {
        break missingId;
      }

      // Needs the layout's root element to be a ConstraintLayout; any other root type fails this
      // cast.
      return new FragImageEditorBinding((ConstraintLayout) rootView, cancel, cropper, done, rotate);
    }
    // id still holds the lookup that failed, so if cancel and cropper were found but done was not,
    // the message names R.id.done.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
