/*
 * Holds typed references to the twenty-one child views of the item_squad_chat_media_outgoing
 * layout, whose root is a ConstraintLayout. The fields cover the same reply, thumbnail,
 * group-media, audio, transcription and progress views as the incoming row, but there is no
 * profile or username field. inflate creates the tree and always routes it through bind. bind
 * looks up each id in turn and either returns a binding with all fields set or throws at the first
 * missing view. Code that handles both row types can share the field names but not the root type.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemSquadChatMediaOutgoingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
   * A plain View field: any view class with the id leftView satisfies the lookup.
   */
  @NonNull
  public final View leftView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout progressLoadingMediaContainer;

  @NonNull
  public final TextView transcriptionInfo;

  @NonNull
  public final LinearLayout viewGroupMediaContainer;

  private ItemSquadChatMediaOutgoingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout audioContainer, @NonNull ImageView ivLeftPlay,
      @NonNull LinearLayout leftBubble, @NonNull TextView leftGroupMediaCount,
      @NonNull TextView leftReactionText, @NonNull LinearLayout leftReplyContainer,
      @NonNull TextView leftReplyContent, @NonNull TextView leftReplyOrigin,
      @NonNull ShapeableImageView leftReplyPreview, @NonNull ShapeableImageView leftThumb1,
      @NonNull FrameLayout leftThumbContainer, @NonNull ShapeableImageView leftThumbGroupMedia1,
      @NonNull ShapeableImageView leftThumbGroupMedia2,
      @NonNull FrameLayout leftThumbGroupMediaContainer, @NonNull TextView leftTime,
      @NonNull ImageView leftVideoIcon, @NonNull View leftView, @NonNull ProgressBar progress,
      @NonNull FrameLayout progressLoadingMediaContainer, @NonNull TextView transcriptionInfo,
      @NonNull LinearLayout viewGroupMediaContainer) {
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
    this.progress = progress;
    this.progressLoadingMediaContainer = progressLoadingMediaContainer;
    this.transcriptionInfo = transcriptionInfo;
    this.viewGroupMediaContainer = viewGroupMediaContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the ViewBinding contract from View to the ConstraintLayout that bind cast and
    // stored.
    return rootView;
  }

  @NonNull
  public static ItemSquadChatMediaOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching leave the root detached and without parent-derived layout
    // params, for example for callers that place it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquadChatMediaOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. The inflater returns the layout root itself, and the
    // optional parent only shapes its layout params.
    View root = inflater.inflate(R.layout.item_squad_chat_media_outgoing, parent, false);
    if (attachToParent) {
      // Attaching separately means bind always receives the layout root. The flag must not be true
      // when parent is null, or addView throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquadChatMediaOutgoingBinding bind(@NonNull View rootView) {
    // Updated before every lookup. After a break it still holds the id of the view that was not
    // found, which the message below turns into a name.
    int id;
    // Leaving this labeled block skips the constructor call and falls through to the exception.
    // Returning is only possible once all twenty-one lookups succeed.
    missingId: {
      id = R.id.audioContainer;
      // The lookup covers the views under rootView and returns null when no view has this id. The
      // generic result is cast to the field type without a check.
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
      View leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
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

      // The layout id is transcription_info with an underscore, while the field is
      // transcriptionInfo. Changes to the id must be matched here.
      id = R.id.transcription_info;
      TextView transcriptionInfo = ViewBindings.findChildViewById(rootView, id);
      if (transcriptionInfo == null) {
        break missingId;
      }

      id = R.id.viewGroupMediaContainer;
      LinearLayout viewGroupMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupMediaContainer == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // view is not a ConstraintLayout.
      return new ItemSquadChatMediaOutgoingBinding((ConstraintLayout) rootView, audioContainer,
          ivLeftPlay, leftBubble, leftGroupMediaCount, leftReactionText, leftReplyContainer,
          leftReplyContent, leftReplyOrigin, leftReplyPreview, leftThumb1, leftThumbContainer,
          leftThumbGroupMedia1, leftThumbGroupMedia2, leftThumbGroupMediaContainer, leftTime,
          leftVideoIcon, leftView, progress, progressLoadingMediaContainer, transcriptionInfo,
          viewGroupMediaContainer);
    }
    // Resolves the remembered id to its package:id/name form, so a missing progress view gives a
    // message ending in id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException with that name. No partly filled binding is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
