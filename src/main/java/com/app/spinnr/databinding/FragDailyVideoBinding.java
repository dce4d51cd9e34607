/*
 * Binds the frag_daily_video layout to twenty-two typed fields under a ConstraintLayout root. Many
 * of its views come in numbered pairs: cl1 and cl2, plus close, face, flash and start images each
 * with a 1 and a 2 variant. inflate creates the tree and passes its root to bind. bind checks each
 * id in declaration order and throws on the first one missing, so a returned binding always has
 * every field set. Ids shared with FragCreateVideoBinding resolve to the same R.id values, so bind
 * relies on being given the right root.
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
 * The constructor is private, so instances exist only through bind or inflate.
 */
public final class FragDailyVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressBar circularProgressBar;

  /**
   * cl1 and cl2 are separate ConstraintLayout views inside the tree, distinct from the
   * ConstraintLayout returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout cl1;

  @NonNull
  public final ConstraintLayout cl2;

  /**
   * Each numbered pair is two independent ImageView fields. Updating close1 has no effect on
   * close2, so code that acts on both must touch each one.
   */
  @NonNull
  public final ImageView close1;

  @NonNull
  public final ImageView close2;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView face1;

  @NonNull
  public final ImageView face2;

  @NonNull
  public final ImageView flash1;

  @NonNull
  public final ImageView flash2;

  @NonNull
  public final LinearLayout preview;

  @NonNull
  public final PreviewView previewView;

  /**
   * Typed as ImageView, not PreviewView, so it is a separate view from previewView with its own
   * id.
   */
  @NonNull
  public final ImageView previewViewBlur;

  @NonNull
  public final AProgress progress;

  @NonNull
  public final TextView reDo;

  @NonNull
  public final TextView reDoTimer;

  @NonNull
  public final ImageView start1;

  @NonNull
  public final ImageView start2;

  @NonNull
  public final TextView submit;

  @NonNull
  public final TextView timer;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout what;

  /**
   * Many parameters share a type: nine ImageView, six TextView, three ConstraintLayout including
   * the root, and two LinearLayout. Exchanging paired ones such as face1 and face2 in the call
   * from bind would compile and silently swap the fields.
   */
  private FragDailyVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressBar circularProgressBar, @NonNull ConstraintLayout cl1,
      @NonNull ConstraintLayout cl2, @NonNull ImageView close1, @NonNull ImageView close2,
      @NonNull TextView desc, @NonNull ImageView face1, @NonNull ImageView face2,
      @NonNull ImageView flash1, @NonNull ImageView flash2, @NonNull LinearLayout preview,
      @NonNull PreviewView previewView, @NonNull ImageView previewViewBlur,
      @NonNull AProgress progress, @NonNull TextView reDo, @NonNull TextView reDoTimer,
      @NonNull ImageView start1, @NonNull ImageView start2, @NonNull TextView submit,
      @NonNull TextView timer, @NonNull TextView title, @NonNull LinearLayout what) {
    this.rootView = rootView;
    this.circularProgressBar = circularProgressBar;
    this.cl1 = cl1;
    this.cl2 = cl2;
    this.close1 = close1;
    this.close2 = close2;
    this.desc = desc;
    this.face1 = face1;
    this.face2 = face2;
    this.flash1 = flash1;
    this.flash2 = flash2;
    this.preview = preview;
    this.previewView = previewView;
    this.previewViewBlur = previewViewBlur;
    this.progress = progress;
    this.reDo = reDo;
    this.reDoTimer = reDoTimer;
    this.start1 = start1;
    this.start2 = start2;
    this.submit = submit;
    this.timer = timer;
    this.title = title;
    this.what = what;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDailyVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root's LayoutParams are not generated from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDailyVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_daily_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDailyVideoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // A break from any check skips the return and leaves id set to the failed lookup.
    // Field-by-field order therefore decides which missing view gets reported.
    missingId: {
      id = R.id.circularProgressBar;
      CircularProgressBar circularProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (circularProgressBar == null) {
        break missingId;
      }

      id = R.id.cl1;
      ConstraintLayout cl1 = ViewBindings.findChildViewById(rootView, id);
      if (cl1 == null) {
        break missingId;
      }

      id = R.id.cl2;
      ConstraintLayout cl2 = ViewBindings.findChildViewById(rootView, id);
      if (cl2 == null) {
        break missingId;
      }

      id = R.id.close1;
      ImageView close1 = ViewBindings.findChildViewById(rootView, id);
      if (close1 == null) {
        break missingId;
      }

      id = R.id.close2;
      ImageView close2 = ViewBindings.findChildViewById(rootView, id);
      if (close2 == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.face1;
      ImageView face1 = ViewBindings.findChildViewById(rootView, id);
      if (face1 == null) {
        break missingId;
      }

      id = R.id.face2;
      ImageView face2 = ViewBindings.findChildViewById(rootView, id);
      if (face2 == null) {
        break missingId;
      }

      id = R.id.flash1;
      ImageView flash1 = ViewBindings.findChildViewById(rootView, id);
      if (flash1 == null) {
        break missingId;
      }

      id = R.id.flash2;
      ImageView flash2 = ViewBindings.findChildViewById(rootView, id);
      if (flash2 == null) {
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

      id = R.id.start1;
      ImageView start1 = ViewBindings.findChildViewById(rootView, id);
      if (start1 == null) {
        break missingId;
      }

      id = R.id.start2;
      ImageView start2 = ViewBindings.findChildViewById(rootView, id);
      if (start2 == null) {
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

      id = R.id.what;
      LinearLayout what = ViewBindings.findChildViewById(rootView, id);
      if (what == null) {
        break missingId;
      }

      // Runs only when every lookup found its view, so none of the arguments is null.
      return new FragDailyVideoBinding((ConstraintLayout) rootView, circularProgressBar, cl1, cl2,
          close1, close2, desc, face1, face2, flash1, flash2, preview, previewView, previewViewBlur,
          progress, reDo, reDoTimer, start1, start2, submit, timer, title, what);
    }
    // For example, if cl1 is found but cl2 is not, id is R.id.cl2 and the message names it. close1
    // and every id after it are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
