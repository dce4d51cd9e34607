/*
 * Gives typed access to the views of the outgoing chat media item layout, following the same
 * inflate-then-bind path as the incoming binding. Both inflate overloads end in bind, which checks
 * twenty-two ids in sequence and passes the found views to the private constructor. Its id set
 * matches the incoming one, except that it adds leftGroupMediaLoading and has no profile image, so
 * code shared between the two can only touch the common fields. There is no mutable state, and a
 * missing id ends bind with an exception naming that id.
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

/**
 * Holds final references only. The left-prefixed names are the same ids the incoming layout uses,
 * so both layouts must keep those ids for their bindings to build.
 */
public final class ItemChatMediaOutgoingBinding implements ViewBinding {
  /**
   * Private root, cast to ConstraintLayout in bind and handed back unchanged by getRoot.
   */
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

  /**
   * Extra ProgressBar present only in this binding. bind checks it right after
   * leftGroupMediaCount, so a layout missing both is reported as missing leftGroupMediaCount.
   */
  @NonNull
  public final ProgressBar leftGroupMediaLoading;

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

  @NonNull
  public final View leftView;

  /**
   * The second ProgressBar; bind requires it as well as leftGroupMediaLoading, each under its own
   * id.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout progressLoadingMediaContainer;

  /**
   * Bound from R.id.transcription_info, the one id here whose resource name differs from the field
   * name.
   */
  @NonNull
  public final TextView transcriptionInfo;

  @NonNull
  public final LinearLayout viewGroupMediaContainer;

  /**
   * Only bind calls this. Many parameters share types such as TextView or ShapeableImageView, so
   * keeping this order in step with the call in bind is what keeps each field pointing at the
   * right view.
   */
  private ItemChatMediaOutgoingBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final LinearLayout audioContainer, @NonNull final ImageView ivLeftPlay,
      @NonNull final LinearLayout leftBubble, @NonNull final TextView leftGroupMediaCount,
      @NonNull final ProgressBar leftGroupMediaLoading, @NonNull final TextView leftReactionText,
      @NonNull final LinearLayout leftReplyContainer, @NonNull final TextView leftReplyContent,
      @NonNull final TextView leftReplyOrigin, @NonNull final ShapeableImageView leftReplyPreview,
      @NonNull final ShapeableImageView leftThumb1, @NonNull final FrameLayout leftThumbContainer,
      @NonNull final ShapeableImageView leftThumbGroupMedia1,
      @NonNull final ShapeableImageView leftThumbGroupMedia2,
      @NonNull final FrameLayout leftThumbGroupMediaContainer, @NonNull final TextView leftTime,
      @NonNull final ImageView leftVideoIcon, @NonNull final View leftView,
      @NonNull final ProgressBar progress,
      @NonNull final FrameLayout progressLoadingMediaContainer,
      @NonNull final TextView transcriptionInfo,
      @NonNull final LinearLayout viewGroupMediaContainer) {
    this.rootView = rootView;
    this.audioContainer = audioContainer;
    this.ivLeftPlay = ivLeftPlay;
    this.leftBubble = leftBubble;
    this.leftGroupMediaCount = leftGroupMediaCount;
    this.leftGroupMediaLoading = leftGroupMediaLoading;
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

  /**
   * Returns the root exactly as passed to bind, so on a binding from inflate it is the view that
   * inflate added to the parent, if any.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the three-argument form with a null parent and false, so the root is left unattached and
   * has no parent-derived layout parameters.
   */
  @NonNull
  public static ItemChatMediaOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMediaOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout parameters for the
    // parent's type while still returning the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.item_chat_media_outgoing, parent, false);
    // The root is added to parent only when asked, and in that case parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMediaOutgoingBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on breaking out, it identifies the lookup that failed.
    int id;
    // Every null check breaks to the code after this block, so the constructor call inside is
    // reached only when all views were found.
    missingId: {
      id = R.id.audioContainer;
      // The lookup searches the views under rootView. Null means no descendant carries the id; a
      // view of the wrong class under the id fails at this assignment instead.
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

      id = R.id.leftGroupMediaLoading;
      ProgressBar leftGroupMediaLoading = ViewBindings.findChildViewById(rootView, id);
      if (leftGroupMediaLoading == null) {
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

      // Example: if the layout lacks both progress and transcription_info, bind stops here with id
      // set to R.id.progress, so only progress appears in the message.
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

      // The root itself must be a ConstraintLayout, since it is cast here after all child checks
      // pass. Another root type gives a ClassCastException, not the missing-view error.
      return new ItemChatMediaOutgoingBinding((ConstraintLayout) rootView, audioContainer,
          ivLeftPlay, leftBubble, leftGroupMediaCount, leftGroupMediaLoading, leftReactionText,
          leftReplyContainer, leftReplyContent, leftReplyOrigin, leftReplyPreview, leftThumb1,
          leftThumbContainer, leftThumbGroupMedia1, leftThumbGroupMedia2,
          leftThumbGroupMediaContainer, leftTime, leftVideoIcon, leftView, progress,
          progressLoadingMediaContainer, transcriptionInfo, viewGroupMediaContainer);
    }
    // Converts the stored id to its full resource name for the message; in the example above the
    // text would end in id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with NullPointerException keeps the NonNull promise on every field: a binding either
    // has all twenty-two views or is never created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
