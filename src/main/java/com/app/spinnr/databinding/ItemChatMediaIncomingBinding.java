/*
 * Binds the views of the incoming chat media item layout to typed fields so callers reach them
 * without repeated lookups. Both inflate overloads end in bind, which looks up twenty-two child
 * ids in a fixed order below the root and hands them all to the private constructor. The resulting
 * object holds only final references and keeps no other state. If any id is absent, bind stops at
 * that id and throws instead of returning a partly filled binding.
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

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Each field is final and assigned once in the constructor, so a binding always refers to the
 * views found at bind time; inflating again produces a new binding rather than updating this one.
 */
public final class ItemChatMediaIncomingBinding implements ViewBinding {
  /**
   * Kept private and returned through getRoot; it is typed ConstraintLayout because bind casts the
   * passed root to that class before construction.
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
   * Declared as plain View, so unlike the typed fields around it, only View methods are available
   * here without a cast.
   */
  @NonNull
  public final View leftView;

  /**
   * A CircleImageView from the hdodenhof library, the one field whose type needs that library;
   * bind requires the profile id to be present in the layout.
   */
  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout progressLoadingMediaContainer;

  /**
   * Named in camel case while bind looks it up under R.id.transcription_info, so renaming the id
   * in the layout means changing that lookup, not this field name.
   */
  @NonNull
  public final TextView transcriptionInfo;

  @NonNull
  public final LinearLayout viewGroupMediaContainer;

  /**
   * Private, so bind is the only way to build an instance. The parameter order must match the
   * argument order of the call at the end of bind: several neighbouring parameters share a type,
   * so a swap would still compile.
   */
  private ItemChatMediaIncomingBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final LinearLayout audioContainer, @NonNull final ImageView ivLeftPlay,
      @NonNull final LinearLayout leftBubble, @NonNull final TextView leftGroupMediaCount,
      @NonNull final TextView leftReactionText, @NonNull final LinearLayout leftReplyContainer,
      @NonNull final TextView leftReplyContent, @NonNull final TextView leftReplyOrigin,
      @NonNull final ShapeableImageView leftReplyPreview,
      @NonNull final ShapeableImageView leftThumb1, @NonNull final FrameLayout leftThumbContainer,
      @NonNull final ShapeableImageView leftThumbGroupMedia1,
      @NonNull final ShapeableImageView leftThumbGroupMedia2,
      @NonNull final FrameLayout leftThumbGroupMediaContainer, @NonNull final TextView leftTime,
      @NonNull final ImageView leftVideoIcon, @NonNull final View leftView,
      @NonNull final CircleImageView profile, @NonNull final ProgressBar progress,
      @NonNull final FrameLayout progressLoadingMediaContainer,
      @NonNull final TextView transcriptionInfo,
      @NonNull final LinearLayout viewGroupMediaContainer) {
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
    this.viewGroupMediaContainer = viewGroupMediaContainer;
  }

  /**
   * Returns the same root given to bind, already cast to ConstraintLayout, so callers can use its
   * layout methods directly.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach. With a null parent the inflater has nothing to resolve the
   * root element's layout parameters against, so they are not applied.
   */
  @NonNull
  public static ItemChatMediaIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMediaIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent still supplies
    // layout parameters for the root, and the call returns the new root itself rather than the
    // parent, which is what bind needs.
    View root = inflater.inflate(R.layout.item_chat_media_incoming, parent, false);
    // Attaching is done by hand afterwards, so passing attachToParent true needs a non-null
    // parent; false leaves adding the view to the caller.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMediaIncomingBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names the first missing view for
    // the error message.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below; only a run where
    // all lookups succeed reaches the return inside it.
    missingId: {
      id = R.id.audioContainer;
      // Searches below rootView for the id and returns null when nothing matches. The result is
      // assigned to the declared type, so a view of another class under this id fails with a cast
      // error rather than a null.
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

      // Example: if the layout had every id up to leftThumbGroupMediaContainer but no leftTime, id
      // is R.id.leftTime when this check breaks, and the later ids are never looked up.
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

      // Reached only when all twenty-two lookups returned non-null. The cast assumes the layout's
      // root element is a ConstraintLayout and throws ClassCastException for any other root passed
      // to bind.
      return new ItemChatMediaIncomingBinding((ConstraintLayout) rootView, audioContainer,
          ivLeftPlay, leftBubble, leftGroupMediaCount, leftReactionText, leftReplyContainer,
          leftReplyContent, leftReplyOrigin, leftReplyPreview, leftThumb1, leftThumbContainer,
          leftThumbGroupMedia1, leftThumbGroupMedia2, leftThumbGroupMediaContainer, leftTime,
          leftVideoIcon, leftView, profile, progress, progressLoadingMediaContainer,
          transcriptionInfo, viewGroupMediaContainer);
    }
    // getResourceName turns the numeric id into its package:type/name string, so the message shows
    // a readable id such as one ending in id/leftTime for the example above.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here ensures no binding with a null NonNull field is ever returned; binding a view
    // from a different layout ends at this line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
