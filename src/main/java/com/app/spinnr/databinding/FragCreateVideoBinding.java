/*
 * Wraps the frag_create_video layout with typed, final fields for fourteen child views and a
 * ConstraintLayout root. inflate builds the tree and passes its root to bind. bind resolves each
 * id in the order the fields are declared and throws on the first one missing, so no partly filled
 * binding can exist. Several id names here, such as progress, timer, reDo and previewView, also
 * appear in FragDailyVideoBinding. Because R.id values are shared across the app, the root handed
 * to bind decides which layout's views are found.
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
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.app.spinnr.custom.AProgress;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Built only through bind or inflate; the constructor is private.
 */
public final class FragCreateVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout audioUpload;

  @NonNull
  public final CircularProgressBar circularProgressBar;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView face;

  @NonNull
  public final ImageView flash;

  @NonNull
  public final LinearLayout preview;

  /**
   * Typed as the CameraX PreviewView, so the view under this id must be that class or a subclass.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final AProgress progress;

  @NonNull
  public final TextView reDo;

  @NonNull
  public final TextView reDoTimer;

  @NonNull
  public final ImageView start;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView timer;

  @NonNull
  public final LinearLayout upload;

  /**
   * Parameters are positional and repeat types: four ImageView, four TextView and three
   * LinearLayout. Their order must match the call in bind exactly, or views land in the wrong
   * fields with no compile error.
   */
  private FragCreateVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout audioUpload, @NonNull CircularProgressBar circularProgressBar,
      @NonNull ImageView close, @NonNull ImageView face, @NonNull ImageView flash,
      @NonNull LinearLayout preview, @NonNull PreviewView previewView,
      @NonNull AProgress progress, @NonNull TextView reDo, @NonNull TextView reDoTimer,
      @NonNull ImageView start, @NonNull TextView submit, @NonNull TextView timer,
      @NonNull LinearLayout upload) {
    this.rootView = rootView;
    this.audioUpload = audioUpload;
    this.circularProgressBar = circularProgressBar;
    this.close = close;
    this.face = face;
    this.flash = flash;
    this.preview = preview;
    this.previewView = previewView;
    this.progress = progress;
    this.reDo = reDo;
    this.reDoTimer = reDoTimer;
    this.start = start;
    this.submit = submit;
    this.timer = timer;
    this.upload = upload;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragCreateVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragCreateVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_create_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragCreateVideoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.audioUpload;
      LinearLayout audioUpload = ViewBindings.findChildViewById(rootView, id);
      if (audioUpload == null) {
        break missingId;
      }

      id = R.id.circularProgressBar;
      CircularProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.face;
      ImageView face = ViewBindings.findChildViewById(rootView, id);
      if (face == null) {
        break missingId;
      }

      id = R.id.flash;
      ImageView flash = ViewBindings.findChildViewById(rootView, id);
      if (flash == null) {
        break missingId;
      }

      id = R.id.preview;
      LinearLayout preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.progress;
      AProgress progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.reDo;
      TextView reDo = ViewBindings.findChildViewById(rootView, id);
      if (reDo == null) {
        break missingId;
      }

      id = R.id.reDoTimer;
      TextView reDoTimer = ViewBindings.findChildViewById(rootView, id);
      if (reDoTimer == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.submit;
      TextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.upload;
      LinearLayout upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The cast throws ClassCastException if the
      // root is some other ViewGroup type.
      return new FragCreateVideoBinding((ConstraintLayout) rootView, audioUpload,
          circularProgressBar, close, face, flash, preview, previewView, progress, reDo, reDoTimer,
          start, submit, timer, upload);
    }
    // For example, if close is absent, id still holds R.id.close, and the NullPointerException
    // message ends with that resource's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
