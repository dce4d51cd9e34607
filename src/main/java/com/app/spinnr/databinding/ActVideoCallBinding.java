/*
 * Wraps the act_video_call layout so callers reach its views through typed final fields instead of
 * repeated lookups. Both inflate overloads end in bind. bind looks up eighteen child ids in a
 * fixed order and calls the private constructor only after all of them are found, so an instance
 * never exists with a missing view. If any id is absent, bind stops at the first gap and throws a
 * NullPointerException naming that resource. getRoot returns the RelativeLayout that bind
 * received.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.app.spinnr.custom.CoustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActVideoCallBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to RelativeLayout; it is private and reachable only through
   * getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field is assigned once by the constructor and is non-null, because bind
   * builds the binding only after all lookups succeed.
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
  public final ImageView noVideo;

  @NonNull
  public final ImageView noVideoSelfFrame;

  @NonNull
  public final FrameLayout otherFrame;

  @NonNull
  public final ImageView pick;

  /**
   * The lookup's result is assigned straight to this type, so a view under R.id.profile of an
   * unrelated class would make bind throw ClassCastException.
   */
  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final ImageView reject;

  @NonNull
  public final FrameLayout selfFrame;

  @NonNull
  public final FrameLayout selfFrameContainer;

  @NonNull
  public final CircleImageView selfFrameIV;

  @NonNull
  public final TextView selfFrameTV;

  @NonNull
  public final ImageView speaker;

  /**
   * CoustomTextView is the app's own view type from com.app.spinnr.custom; the views under
   * R.id.text and R.id.username must be of that class or a subclass.
   */
  @NonNull
  public final CoustomTextView text;

  @NonNull
  public final CoustomTextView username;

  @NonNull
  public final ImageView videoMute;

  /**
   * Private, so bind is the only way to build an instance. Many parameters share a type, so a
   * swapped argument in bind would still compile but would wire the wrong view to a field.
   */
  private ActVideoCallBinding(@NonNull RelativeLayout rootView, @NonNull Chronometer callTimer,
      @NonNull ImageView end, @NonNull ImageView largeProfile, @NonNull ImageView mute,
      @NonNull ImageView noVideo, @NonNull ImageView noVideoSelfFrame,
      @NonNull FrameLayout otherFrame, @NonNull ImageView pick, @NonNull CircleImageView profile,
      @NonNull ImageView reject, @NonNull FrameLayout selfFrame,
      @NonNull FrameLayout selfFrameContainer, @NonNull CircleImageView selfFrameIV,
      @NonNull TextView selfFrameTV, @NonNull ImageView speaker, @NonNull CoustomTextView text,
      @NonNull CoustomTextView username, @NonNull ImageView videoMute) {
    this.rootView = rootView;
    this.callTimer = callTimer;
    this.end = end;
    this.largeProfile = largeProfile;
    this.mute = mute;
    this.noVideo = noVideo;
    this.noVideoSelfFrame = noVideoSelfFrame;
    this.otherFrame = otherFrame;
    this.pick = pick;
    this.profile = profile;
    this.reject = reject;
    this.selfFrame = selfFrame;
    this.selfFrameContainer = selfFrameContainer;
    this.selfFrameIV = selfFrameIV;
    this.selfFrameTV = selfFrameTV;
    this.speaker = speaker;
    this.text = text;
    this.username = username;
    this.videoMute = videoMute;
  }

  /**
   * Returns the same view object that bind was given; callers place this on screen.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes have no container to apply to and
   * nothing is attached; the caller must add the root itself.
   */
  @NonNull
  public static ActVideoCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActVideoCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the layout's own root, which bind needs. Attaching here would return
    // parent instead.
    View root = inflater.inflate(R.layout.act_video_call, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast instead of returning a binding with null fields: callers get either a complete
   * binding or an exception.
   */
  @NonNull
  public static ActVideoCallBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Lookups run in the order below, so the message names the first missing view in that order.
    // For example, if both mute and speaker are absent, it names mute and speaker is never looked
    // up.
    missingId: {
      id = R.id.callTimer;
      // Searches below rootView for the id; null means the inflated layout has no view with it.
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

      id = R.id.noVideo;
      ImageView noVideo = ViewBindings.findChildViewById(rootView, id);
      if (noVideo == null) {
        break missingId;
      }

      id = R.id.noVideoSelfFrame;
      ImageView noVideoSelfFrame = ViewBindings.findChildViewById(rootView, id);
      if (noVideoSelfFrame == null) {
        break missingId;
      }

      id = R.id.otherFrame;
      FrameLayout otherFrame = ViewBindings.findChildViewById(rootView, id);
      if (otherFrame == null) {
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

      id = R.id.selfFrame;
      FrameLayout selfFrame = ViewBindings.findChildViewById(rootView, id);
      if (selfFrame == null) {
        break missingId;
      }

      id = R.id.selfFrameContainer;
      FrameLayout selfFrameContainer = ViewBindings.findChildViewById(rootView, id);
      if (selfFrameContainer == null) {
        break missingId;
      }

      id = R.id.selfFrameIV;
      CircleImageView selfFrameIV = ViewBindings.findChildViewById(rootView, id);
      if (selfFrameIV == null) {
        break missingId;
      }

      id = R.id.selfFrameTV;
      TextView selfFrameTV = ViewBindings.findChildViewById(rootView, id);
      if (selfFrameTV == null) {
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

      id = R.id.videoMute;
      ImageView videoMute = ViewBindings.findChildViewById(rootView, id);
      if (videoMute == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new ActVideoCallBinding((RelativeLayout) rootView, callTimer, end, largeProfile, mute,
          noVideo, noVideoSelfFrame, otherFrame, pick, profile, reject, selfFrame,
          selfFrameContainer, selfFrameIV, selfFrameTV, speaker, text, username, videoMute);
    }
    // getResourceName turns the numeric id into its package:type/entry form, such as
    // com.app.spinnr:id/mute, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
