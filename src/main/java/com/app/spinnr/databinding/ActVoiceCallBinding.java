/*
 * Wraps the act_voice_call layout with typed, final fields for its views. inflate builds the view
 * tree and passes its root to bind. bind looks up ten child ids in order and calls the private
 * constructor only when all are present. Otherwise it throws a NullPointerException naming the
 * first absent id. getRoot returns the RelativeLayout given to bind.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.app.spinnr.custom.CoustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActVoiceCallBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public view fields are set once and are never null, since an instance exists only after every
   * lookup in bind succeeds.
   */
  @NonNull
  public final Chronometer callTimer;

  @NonNull
  public final ImageView end;

  @NonNull
  public final ImageView largeProfile;

  @NonNull
  public final ImageView mute;

  @NonNull
  public final ImageView pick;

  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final ImageView reject;

  @NonNull
  public final ImageView speaker;

  @NonNull
  public final CoustomTextView text;

  @NonNull
  public final CoustomTextView username;

  /**
   * Only bind calls this. Most parameters are ImageView, so the argument order in bind is what
   * ties each field to its id.
   */
  private ActVoiceCallBinding(@NonNull RelativeLayout rootView, @NonNull Chronometer callTimer,
      @NonNull ImageView end, @NonNull ImageView largeProfile, @NonNull ImageView mute,
      @NonNull ImageView pick, @NonNull CircleImageView profile, @NonNull ImageView reject,
      @NonNull ImageView speaker, @NonNull CoustomTextView text,
      @NonNull CoustomTextView username) {
    this.rootView = rootView;
    this.callTimer = callTimer;
    this.end = end;
    this.largeProfile = largeProfile;
    this.mute = mute;
    this.pick = pick;
    this.profile = profile;
    this.reject = reject;
    this.speaker = speaker;
    this.text = text;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes have no container to apply to, and the view is
   * not attached anywhere.
   */
  @NonNull
  public static ActVoiceCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActVoiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so layout params come from parent but the
    // returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.act_voice_call, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActVoiceCallBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Stops at the first null lookup. If both pick and reject are missing, the message names pick,
    // because it is checked first.
    missingId: {
      id = R.id.callTimer;
      // The lookup is typed by assignment, so a view of another class under this id makes bind
      // throw ClassCastException.
      Chronometer callTimer = ViewBindings.findChildViewById(rootView, id);
      if (callTimer == null) {
        break missingId;
      }

      id = R.id.end;
      ImageView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.largeProfile;
      ImageView largeProfile = ViewBindings.findChildViewById(rootView, id);
      if (largeProfile == null) {
        break missingId;
      }

      id = R.id.mute;
      ImageView mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.pick;
      ImageView pick = ViewBindings.findChildViewById(rootView, id);
      if (pick == null) {
        break missingId;
      }

      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.reject;
      ImageView reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = R.id.speaker;
      ImageView speaker = ViewBindings.findChildViewById(rootView, id);
      if (speaker == null) {
        break missingId;
      }

      id = R.id.text;
      CoustomTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.username;
      CoustomTextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActVoiceCallBinding((RelativeLayout) rootView, callTimer, end, largeProfile, mute,
          pick, profile, reject, speaker, text, username);
    }
    // Converts the id into a name such as com.app.spinnr:id/pick for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
