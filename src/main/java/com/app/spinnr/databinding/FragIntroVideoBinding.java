/*
 * Binds the frag_intro_video layout, rooted in a FrameLayout, to typed references for 25 views,
 * among them a CameraX PreviewView, a CircularProgressBar, a CircleImageView and an AProgress.
 * Both inflate overloads build the tree and pass its root to bind, which looks the 25 ids up one
 * by one in a fixed order. bind builds the binding only when every lookup succeeds; the first
 * absent id ends the search and becomes an exception, so callers never receive a binding with a
 * missing view. Because the fields are final, the same references are returned for the binding's
 * whole life.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds one final reference per required view plus the root; the private constructor means an
 * instance can come only from bind or from the inflate overloads that call it.
 */
public final class FragIntroVideoBinding implements ViewBinding {
  /**
   * Private and typed as FrameLayout; getRoot returns this exact instance.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout audioUpload;

  @NonNull
  public final CircularProgressBar circularProgressBar;

  @NonNull
  public final ImageView close2;

  @NonNull
  public final ImageView close3;

  @NonNull
  public final TextView desc;

  @NonNull
  public final CircleImageView example;

  @NonNull
  public final ImageView face2;

  @NonNull
  public final ImageView face3;

  @NonNull
  public final ImageView flash2;

  @NonNull
  public final ImageView flash3;

  @NonNull
  public final LinearLayout instructionParent;

  @NonNull
  public final ConstraintLayout layer2;

  @NonNull
  public final ConstraintLayout layer3;

  @NonNull
  public final LinearLayout preview;

  /**
   * A CameraX PreviewView; this class only stores the reference and starts no camera use itself.
   */
  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final ImageView previewViewBlur;

  /**
   * Typed as AProgress, so the view at R.id.progress must be declared as that class for bind to
   * succeed.
   */
  @NonNull
  public final AProgress progress;

  @NonNull
  public final TextView reDo;

  @NonNull
  public final TextView reDoTimer;

  @NonNull
  public final ImageView start2;

  @NonNull
  public final ImageView start3;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout upload;

  /**
   * Takes the 25 views in the same alphabetical order bind finds them in; 15 of them are ImageView
   * or TextView, so swapping two arguments of one type would still compile and would cross the
   * fields without any error.
   */
  private FragIntroVideoBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout audioUpload,
      @NonNull CircularProgressBar circularProgressBar, @NonNull ImageView close2,
      @NonNull ImageView close3, @NonNull TextView desc, @NonNull CircleImageView example,
      @NonNull ImageView face2, @NonNull ImageView face3, @NonNull ImageView flash2,
      @NonNull ImageView flash3, @NonNull LinearLayout instructionParent,
      @NonNull ConstraintLayout layer2, @NonNull ConstraintLayout layer3,
      @NonNull LinearLayout preview, @NonNull PreviewView previewView,
      @NonNull ImageView previewViewBlur, @NonNull AProgress progress, @NonNull TextView reDo,
      @NonNull TextView reDoTimer, @NonNull ImageView start2, @NonNull ImageView start3,
      @NonNull TextView submit, @NonNull TextView timer, @NonNull TextView title,
      @NonNull LinearLayout upload) {
    this.rootView = rootView;
    this.audioUpload = audioUpload;
    this.circularProgressBar = circularProgressBar;
    this.close2 = close2;
    this.close3 = close3;
    this.desc = desc;
    this.example = example;
    this.face2 = face2;
    this.face3 = face3;
    this.flash2 = flash2;
    this.flash3 = flash3;
    this.instructionParent = instructionParent;
    this.layer2 = layer2;
    this.layer3 = layer3;
    this.preview = preview;
    this.previewView = previewView;
    this.previewViewBlur = previewViewBlur;
    this.progress = progress;
    this.reDo = reDo;
    this.reDoTimer = reDoTimer;
    this.start2 = start2;
    this.start3 = start3;
    this.submit = submit;
    this.timer = timer;
    this.title = title;
    this.upload = upload;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragIntroVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and returns an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragIntroVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching so that inflate returns this layout's own root,
    // not the parent; the parent, if given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.frag_intro_video, parent, false);
    // Attaching calls addView on parent directly, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragIntroVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Setting id before each lookup, not after, is what lets the code after the block report the
    // right view without tracking which step failed.
    missingId: {
      id = R.id.audioUpload;
      LinearLayout audioUpload = ViewBindings.findChildViewById(rootView, id);
      if (audioUpload == null) {
        break missingId;
      }

      id = R.id.circularProgressBar;
      // The generic result is cast to the declared type on assignment, so a view of another class
      // at this id fails with ClassCastException rather than counting as missing.
      CircularProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.close2;
      ImageView close2 = ViewBindings.findChildViewById(rootView, id);
      if (close2 == null) {
        break missingId;
      }

      id = R.id.close3;
      ImageView close3 = ViewBindings.findChildViewById(rootView, id);
      if (close3 == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.example;
      CircleImageView example = ViewBindings.findChildViewById(rootView, id);
      if (example == null) {
        break missingId;
      }

      id = R.id.face2;
      ImageView face2 = ViewBindings.findChildViewById(rootView, id);
      if (face2 == null) {
        break missingId;
      }

      id = R.id.face3;
      ImageView face3 = ViewBindings.findChildViewById(rootView, id);
      if (face3 == null) {
        break missingId;
      }

      id = R.id.flash2;
      ImageView flash2 = ViewBindings.findChildViewById(rootView, id);
      if (flash2 == null) {
        break missingId;
      }

      id = R.id.flash3;
      ImageView flash3 = ViewBindings.findChildViewById(rootView, id);
      if (flash3 == null) {
        break missingId;
      }

      id = R.id.instructionParent;
      LinearLayout instructionParent = ViewBindings.findChildViewById(rootView, id);
      if (instructionParent == null) {
        break missingId;
      }

      // layer2 and layer3 are both ConstraintLayouts and are found independently; if either is
      // missing, the whole bind fails.
      id = R.id.layer2;
      ConstraintLayout layer2 = ViewBindings.findChildViewById(rootView, id);
      if (layer2 == null) {
        break missingId;
      }

      id = R.id.layer3;
      ConstraintLayout layer3 = ViewBindings.findChildViewById(rootView, id);
      if (layer3 == null) {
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

      id = R.id.previewViewBlur;
      ImageView previewViewBlur = ViewBindings.findChildViewById(rootView, id);
      if (previewViewBlur == null) {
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

      id = R.id.start2;
      ImageView start2 = ViewBindings.findChildViewById(rootView, id);
      if (start2 == null) {
        break missingId;
      }

      id = R.id.start3;
      ImageView start3 = ViewBindings.findChildViewById(rootView, id);
      if (start3 == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upload;
      LinearLayout upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      // Reached only after all 25 lookups succeed; the cast needs the layout's root element to be
      // a FrameLayout, matching getRoot's return type.
      return new FragIntroVideoBinding((FrameLayout) rootView, audioUpload, circularProgressBar,
          close2, close3, desc, example, face2, face3, flash2, flash3, instructionParent, layer2,
          layer3, preview, previewView, previewViewBlur, progress, reDo, reDoTimer, start2, start3,
          submit, timer, title, upload);
    }
    // id still names the failed lookup. For example, if the first 11 views up to instructionParent
    // are found but layer2 is not, those 11 are dropped and the message names R.id.layer2 in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so inflating or binding a layout that lacks one of these
    // views fails at once rather than leaving a null field behind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
