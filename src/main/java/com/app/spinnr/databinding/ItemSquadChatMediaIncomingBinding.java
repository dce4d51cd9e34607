/*
 * Holds typed references to the twenty-three child views of the item_squad_chat_media_incoming
 * layout, whose root is a RelativeLayout: reply, thumbnail, group-media, audio and progress
 * containers, plus a CircleImageView profile and a username text. inflate only creates the tree
 * and hands it to bind. bind resolves every field by id in a fixed order. The first id that cannot
 * be found ends the lookup with an exception, so a returned binding never holds a null field. The
 * instance only stores references; it keeps no state beyond them.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.google.android.material.imageview.ShapeableImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemSquadChatMediaIncomingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout audioContainer;

  @NonNull
  public final ImageView ivLeftPlay;

  @NonNull
  public final LinearLayout leftBubble;

  @NonNull
  public final TextView leftGroupMediaCount;

  @NonNull
  public final TextView leftReactionText;

  @NonNull
  public final LinearLayout leftReplyContainer;

  @NonNull
  public final TextView leftReplyContent;

  @NonNull
  public final TextView leftReplyOrigin;

  @NonNull
  public final ShapeableImageView leftReplyPreview;

  @NonNull
  public final ShapeableImageView leftThumb1;

  @NonNull
  public final FrameLayout leftThumbContainer;

  @NonNull
  public final ShapeableImageView leftThumbGroupMedia1;

  @NonNull
  public final ShapeableImageView leftThumbGroupMedia2;

  @NonNull
  public final FrameLayout leftThumbGroupMediaContainer;

  @NonNull
  public final TextView leftTime;

  @NonNull
  public final ImageView leftVideoIcon;

  /**
   * Declared as plain View, so bind accepts whatever view class the layout uses for this id.
   */
  @NonNull
  public final View leftView;

  /**
   * Typed as CircleImageView, so the view with id profile must be that class or a subclass. The
   * generic lookup in bind returns it with an unchecked cast, so a wrong type would only fail
   * later, where the value is used.
   */
  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout progressLoadingMediaContainer;

  @NonNull
  public final TextView transcriptionInfo;

  @NonNull
  public final TextView username;

  @NonNull
  public final LinearLayout viewGroupMediaContainer;

  private ItemSquadChatMediaIncomingBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout audioContainer, @NonNull ImageView ivLeftPlay,
      @NonNull LinearLayout leftBubble, @NonNull TextView leftGroupMediaCount,
      @NonNull TextView leftReactionText, @NonNull LinearLayout leftReplyContainer,
      @NonNull TextView leftReplyContent, @NonNull TextView leftReplyOrigin,
      @NonNull ShapeableImageView leftReplyPreview, @NonNull ShapeableImageView leftThumb1,
      @NonNull FrameLayout leftThumbContainer, @NonNull ShapeableImageView leftThumbGroupMedia1,
      @NonNull ShapeableImageView leftThumbGroupMedia2,
      @NonNull FrameLayout leftThumbGroupMediaContainer, @NonNull TextView leftTime,
      @NonNull ImageView leftVideoIcon, @NonNull View leftView,
      @NonNull CircleImageView profile, @NonNull ProgressBar progress,
      @NonNull FrameLayout progressLoadingMediaContainer, @NonNull TextView transcriptionInfo,
      @NonNull TextView username, @NonNull LinearLayout viewGroupMediaContainer) {
    this.rootView = rootView;
    this.audioContainer = audioContainer;
    this.ivLeftPlay = ivLeftPlay;
    this.leftBubble = leftBubble;
    this.leftGroupMediaCount = leftGroupMediaCount;
    this.leftReactionText = leftReactionText;
    this.leftReplyContainer = leftReplyContainer;
    this.leftReplyContent = leftReplyContent;
    this.leftReplyOrigin = leftReplyOrigin;
    this.leftReplyPreview = leftReplyPreview;
    this.leftThumb1 = leftThumb1;
    this.leftThumbContainer = leftThumbContainer;
    this.leftThumbGroupMedia1 = leftThumbGroupMedia1;
    this.leftThumbGroupMedia2 = leftThumbGroupMedia2;
    this.leftThumbGroupMediaContainer = leftThumbGroupMediaContainer;
    this.leftTime = leftTime;
    this.leftVideoIcon = leftVideoIcon;
    this.leftView = leftView;
    this.profile = profile;
    this.progress = progress;
    this.progressLoadingMediaContainer = progressLoadingMediaContainer;
    this.transcriptionInfo = transcriptionInfo;
    this.username = username;
    this.viewGroupMediaContainer = viewGroupMediaContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquadChatMediaIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching. The result is a detached tree, and the caller
    // adds it to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquadChatMediaIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. The parent, when given, only supplies layout params for that root.
    View root = inflater.inflate(R.layout.item_squad_chat_media_incoming, parent, false);
    if (attachToParent) {
      // Attaching here keeps the root view that bind receives the same whatever the flag is. A
      // true flag with a null parent throws a NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquadChatMediaIncomingBinding bind(@NonNull View rootView) {
    // Holds the id most recently looked up. The code after the labeled block reads it to say which
    // view was missing.
    int id;
    // Each break below leaves this block at the first missing view. The later lookups are skipped,
    // so only one missing id is reported even if several are absent.
    missingId: {
      id = R.id.audioContainer;
      LinearLayout audioContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioContainer == null) {
        break missingId;
      }

      id = R.id.ivLeftPlay;
      ImageView ivLeftPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftPlay == null) {
        break missingId;
      }

      id = R.id.leftBubble;
      LinearLayout leftBubble = ViewBindings.findChildViewById(rootView, id);
      if (leftBubble == null) {
        break missingId;
      }

      id = R.id.leftGroupMediaCount;
      TextView leftGroupMediaCount = ViewBindings.findChildViewById(rootView, id);
      if (leftGroupMediaCount == null) {
        break missingId;
      }

      id = R.id.leftReactionText;
      TextView leftReactionText = ViewBindings.findChildViewById(rootView, id);
      if (leftReactionText == null) {
        break missingId;
      }

      id = R.id.leftReplyContainer;
      LinearLayout leftReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftReplyContainer == null) {
        break missingId;
      }

      id = R.id.leftReplyContent;
      TextView leftReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (leftReplyContent == null) {
        break missingId;
      }

      id = R.id.leftReplyOrigin;
      TextView leftReplyOrigin = ViewBindings.findChildViewById(rootView, id);
      if (leftReplyOrigin == null) {
        break missingId;
      }

      id = R.id.leftReplyPreview;
      ShapeableImageView leftReplyPreview = ViewBindings.findChildViewById(rootView, id);
      if (leftReplyPreview == null) {
        break missingId;
      }

      id = R.id.leftThumb1;
      ShapeableImageView leftThumb1 = ViewBindings.findChildViewById(rootView, id);
      if (leftThumb1 == null) {
        break missingId;
      }

      id = R.id.leftThumbContainer;
      FrameLayout leftThumbContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftThumbContainer == null) {
        break missingId;
      }

      id = R.id.leftThumbGroupMedia1;
      ShapeableImageView leftThumbGroupMedia1 = ViewBindings.findChildViewById(rootView, id);
      if (leftThumbGroupMedia1 == null) {
        break missingId;
      }

      id = R.id.leftThumbGroupMedia2;
      ShapeableImageView leftThumbGroupMedia2 = ViewBindings.findChildViewById(rootView, id);
      if (leftThumbGroupMedia2 == null) {
        break missingId;
      }

      id = R.id.leftThumbGroupMediaContainer;
      FrameLayout leftThumbGroupMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftThumbGroupMediaContainer == null) {
        break missingId;
      }

      id = R.id.leftTime;
      TextView leftTime = ViewBindings.findChildViewById(rootView, id);
      if (leftTime == null) {
        break missingId;
      }

      id = R.id.leftVideoIcon;
      ImageView leftVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftVideoIcon == null) {
        break missingId;
      }

      id = R.id.leftView;
      // ViewBindings.findChildViewById searches the views under rootView. If the root itself
      // carried this id, it would not count as a match.
      View leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.progressLoadingMediaContainer;
      FrameLayout progressLoadingMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadingMediaContainer == null) {
        break missingId;
      }

      // The resource id uses an underscore (transcription_info), while the field is named
      // transcriptionInfo. Renaming the id in the layout means changing this lookup to match.
      id = R.id.transcription_info;
      TextView transcriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (transcriptionInfo == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.viewGroupMediaContainer;
      LinearLayout viewGroupMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupMediaContainer == null) {
        break missingId;
      }

      // All lookups have succeeded at this point. The cast throws ClassCastException if the root
      // is not a RelativeLayout, which getRoot relies on for its return type.
      return new ItemSquadChatMediaIncomingBinding((RelativeLayout) rootView, audioContainer,
          ivLeftPlay, leftBubble, leftGroupMediaCount, leftReactionText, leftReplyContainer,
          leftReplyContent, leftReplyOrigin, leftReplyPreview, leftThumb1, leftThumbContainer,
          leftThumbGroupMedia1, leftThumbGroupMedia2, leftThumbGroupMediaContainer, leftTime,
          leftVideoIcon, leftView, profile, progress, progressLoadingMediaContainer,
          transcriptionInfo, username, viewGroupMediaContainer);
    }
    // getResourceName gives the full name (package:id/name), for example ending in id/username
    // when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resolved name. Callers that bind a partial layout
    // see this error instead of a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
