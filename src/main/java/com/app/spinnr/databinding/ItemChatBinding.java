/*
 * Wraps one inflated `item_chat` layout and gives typed, non-null access to its child views. The
 * layout is a `FrameLayout` root holding paired left and right view sets, plus a single `profile`
 * view. Callers either use `inflate`, which inflates the layout and hands the new root to `bind`,
 * or call `bind` on a root they already have. `bind` looks up every child by id in a fixed order
 * and stops at the first one that is absent, reporting it by resource name. Only a fully resolved
 * set reaches the private constructor, so every public field is set once and never changes.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.giphy.sdk.ui.views.GPHMediaView;
import com.google.android.material.imageview.ShapeableImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import dev.leonardpark.emoji.emojicompat.EmojiImageView;

/**
 * Holds final references to the root and to each of the 65 id-bearing child views that `bind`
 * resolves. A caller can therefore read any field without a null check. Field, constructor
 * parameter and lookup order all follow the same sequence, so adding a view means editing all
 * three in step.
 */
public final class ItemChatBinding implements ViewBinding {
  /**
   * Returned by `getRoot`. `bind` casts to `FrameLayout` to fill it, and that cast only runs after
   * every child lookup has succeeded.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clLeft;

  @NonNull
  public final ConstraintLayout clRight;

  @NonNull
  public final ImageView ivLeftPlay;

  @NonNull
  public final ImageView ivLeftPoweredByGiphy;

  @NonNull
  public final ImageView ivRightPlay;

  @NonNull
  public final ImageView ivRightPoweredByGiphy;

  /**
   * Begins the left-side set. Each left field has a right-side counterpart of the same type
   * declared below, so code that styles one side can usually be mirrored onto the other by
   * swapping the prefix.
   */
  @NonNull
  public final ConstraintLayout left;

  /**
   * One of six `EmojiImageView` fields on this side, together with `leftHappy`, `leftLike`,
   * `leftLove`, `leftSad` and `leftWow`. They are typed as that library class, so the layout must
   * declare them as that class or the assignment in `bind` will fail.
   */
  @NonNull
  public final EmojiImageView leftAngry;

  @NonNull
  public final ConstraintLayout leftAudio;

  @NonNull
  public final ConstraintLayout leftFrame;

  @NonNull
  public final ConstraintLayout leftFrame3;

  /**
   * Typed as the GIPHY SDK's `GPHMediaView`, so callers can use that SDK's media API on it
   * directly rather than the plain `ImageView` API.
   */
  @NonNull
  public final GPHMediaView leftGif;

  @NonNull
  public final ConstraintLayout leftGifContainer;

  /**
   * A `TextView` on the same side as the two group-media thumbnails below. Its text is whatever
   * the caller sets, since nothing here sets content.
   */
  @NonNull
  public final TextView leftGroupMediaCount;

  @NonNull
  public final EmojiImageView leftHappy;

  @NonNull
  public final EmojiImageView leftLike;

  @NonNull
  public final LinearLayout leftLinkPreviewContainer;

  @NonNull
  public final EmojiImageView leftLove;

  @NonNull
  public final ConstraintLayout leftMediaContainer;

  @NonNull
  public final TextView leftMsg;

  @NonNull
  public final ConstraintLayout leftReaction;

  @NonNull
  public final TextView leftReactionText;

  @NonNull
  public final ConstraintLayout leftReplyContainer;

  @NonNull
  public final TextView leftReplyContent;

  @NonNull
  public final ConstraintLayout leftReplyLayout;

  @NonNull
  public final TextView leftReplyOrigin;

  @NonNull
  public final ShapeableImageView leftReplyPreview;

  @NonNull
  public final EmojiImageView leftSad;

  /**
   * The three `ShapeableImageView` thumbnails on this side, `leftThumb1` and the two group-media
   * ones, are independent views. The binding imposes no relation between them beyond sharing one
   * root.
   */
  @NonNull
  public final ShapeableImageView leftThumb1;

  @NonNull
  public final ShapeableImageView leftThumbGroupMedia1;

  @NonNull
  public final ShapeableImageView leftThumbGroupMedia2;

  @NonNull
  public final TextView leftTime;

  @NonNull
  public final ImageView leftVideoIcon;

  /**
   * Declared as plain `View`, so only base `View` methods are available without a cast. The layout
   * may use any subclass here.
   */
  @NonNull
  public final View leftView;

  @NonNull
  public final EmojiImageView leftWow;

  /**
   * The only child without a left or right counterpart. It is a `CircleImageView` and is looked up
   * between the two sides in `bind`.
   */
  @NonNull
  public final CircleImageView profile;

  /**
   * Begins the right-side set, which mirrors the left fields one for one in name suffix and type.
   */
  @NonNull
  public final ConstraintLayout right;

  @NonNull
  public final EmojiImageView rightAngry;

  @NonNull
  public final ConstraintLayout rightAudio;

  @NonNull
  public final ConstraintLayout rightFrame;

  @NonNull
  public final ConstraintLayout rightFrame3;

  /**
   * The right-side `GPHMediaView`, with the same typing rule as `leftGif`.
   */
  @NonNull
  public final GPHMediaView rightGif;

  @NonNull
  public final ConstraintLayout rightGifContainer;

  @NonNull
  public final TextView rightGroupMediaCount;

  @NonNull
  public final EmojiImageView rightHappy;

  @NonNull
  public final EmojiImageView rightLike;

  @NonNull
  public final LinearLayout rightLinkPreviewContainer;

  @NonNull
  public final EmojiImageView rightLove;

  @NonNull
  public final ConstraintLayout rightMediaContainer;

  @NonNull
  public final TextView rightMsg;

  @NonNull
  public final ConstraintLayout rightReaction;

  @NonNull
  public final TextView rightReactionText;

  @NonNull
  public final ConstraintLayout rightReplyContainer;

  @NonNull
  public final TextView rightReplyContent;

  @NonNull
  public final ConstraintLayout rightReplyLayout;

  @NonNull
  public final TextView rightReplyOrigin;

  @NonNull
  public final ShapeableImageView rightReplyPreview;

  @NonNull
  public final EmojiImageView rightSad;

  @NonNull
  public final ShapeableImageView rightThumb1;

  @NonNull
  public final ShapeableImageView rightThumbGroupMedia1;

  @NonNull
  public final ShapeableImageView rightThumbGroupMedia2;

  @NonNull
  public final TextView rightTime;

  @NonNull
  public final ImageView rightVideoIcon;

  /**
   * Typed as plain `View`, like `leftView`.
   */
  @NonNull
  public final View rightView;

  @NonNull
  public final EmojiImageView rightWow;

  /**
   * Private, so every instance comes through `bind`, which is the only code shown that calls it.
   * The parameters must arrive in exactly this order. Many of them share a type, so swapping two
   * `ConstraintLayout` or `TextView` arguments would compile and silently cross-wire the fields.
   */
  private ItemChatBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clLeft,
      @NonNull ConstraintLayout clRight, @NonNull ImageView ivLeftPlay,
      @NonNull ImageView ivLeftPoweredByGiphy, @NonNull ImageView ivRightPlay,
      @NonNull ImageView ivRightPoweredByGiphy, @NonNull ConstraintLayout left,
      @NonNull EmojiImageView leftAngry, @NonNull ConstraintLayout leftAudio,
      @NonNull ConstraintLayout leftFrame, @NonNull ConstraintLayout leftFrame3,
      @NonNull GPHMediaView leftGif, @NonNull ConstraintLayout leftGifContainer,
      @NonNull TextView leftGroupMediaCount, @NonNull EmojiImageView leftHappy,
      @NonNull EmojiImageView leftLike, @NonNull LinearLayout leftLinkPreviewContainer,
      @NonNull EmojiImageView leftLove, @NonNull ConstraintLayout leftMediaContainer,
      @NonNull TextView leftMsg, @NonNull ConstraintLayout leftReaction,
      @NonNull TextView leftReactionText, @NonNull ConstraintLayout leftReplyContainer,
      @NonNull TextView leftReplyContent, @NonNull ConstraintLayout leftReplyLayout,
      @NonNull TextView leftReplyOrigin, @NonNull ShapeableImageView leftReplyPreview,
      @NonNull EmojiImageView leftSad, @NonNull ShapeableImageView leftThumb1,
      @NonNull ShapeableImageView leftThumbGroupMedia1,
      @NonNull ShapeableImageView leftThumbGroupMedia2, @NonNull TextView leftTime,
      @NonNull ImageView leftVideoIcon, @NonNull View leftView, @NonNull EmojiImageView leftWow,
      @NonNull CircleImageView profile, @NonNull ConstraintLayout right,
      @NonNull EmojiImageView rightAngry, @NonNull ConstraintLayout rightAudio,
      @NonNull ConstraintLayout rightFrame, @NonNull ConstraintLayout rightFrame3,
      @NonNull GPHMediaView rightGif, @NonNull ConstraintLayout rightGifContainer,
      @NonNull TextView rightGroupMediaCount, @NonNull EmojiImageView rightHappy,
      @NonNull EmojiImageView rightLike, @NonNull LinearLayout rightLinkPreviewContainer,
      @NonNull EmojiImageView rightLove, @NonNull ConstraintLayout rightMediaContainer,
      @NonNull TextView rightMsg, @NonNull ConstraintLayout rightReaction,
      @NonNull TextView rightReactionText, @NonNull ConstraintLayout rightReplyContainer,
      @NonNull TextView rightReplyContent, @NonNull ConstraintLayout rightReplyLayout,
      @NonNull TextView rightReplyOrigin, @NonNull ShapeableImageView rightReplyPreview,
      @NonNull EmojiImageView rightSad, @NonNull ShapeableImageView rightThumb1,
      @NonNull ShapeableImageView rightThumbGroupMedia1,
      @NonNull ShapeableImageView rightThumbGroupMedia2, @NonNull TextView rightTime,
      @NonNull ImageView rightVideoIcon, @NonNull View rightView,
      @NonNull EmojiImageView rightWow) {
    // The constructor only stores references and does no lookups or checks of its own. It relies
    // on `bind` having already resolved every argument as non-null.
    this.rootView = rootView;
    this.clLeft = clLeft;
    this.clRight = clRight;
    this.ivLeftPlay = ivLeftPlay;
    this.ivLeftPoweredByGiphy = ivLeftPoweredByGiphy;
    this.ivRightPlay = ivRightPlay;
    this.ivRightPoweredByGiphy = ivRightPoweredByGiphy;
    this.left = left;
    this.leftAngry = leftAngry;
    this.leftAudio = leftAudio;
    this.leftFrame = leftFrame;
    this.leftFrame3 = leftFrame3;
    this.leftGif = leftGif;
    this.leftGifContainer = leftGifContainer;
    this.leftGroupMediaCount = leftGroupMediaCount;
    this.leftHappy = leftHappy;
    this.leftLike = leftLike;
    this.leftLinkPreviewContainer = leftLinkPreviewContainer;
    this.leftLove = leftLove;
    this.leftMediaContainer = leftMediaContainer;
    this.leftMsg = leftMsg;
    this.leftReaction = leftReaction;
    this.leftReactionText = leftReactionText;
    this.leftReplyContainer = leftReplyContainer;
    this.leftReplyContent = leftReplyContent;
    this.leftReplyLayout = leftReplyLayout;
    this.leftReplyOrigin = leftReplyOrigin;
    this.leftReplyPreview = leftReplyPreview;
    this.leftSad = leftSad;
    this.leftThumb1 = leftThumb1;
    this.leftThumbGroupMedia1 = leftThumbGroupMedia1;
    this.leftThumbGroupMedia2 = leftThumbGroupMedia2;
    this.leftTime = leftTime;
    this.leftVideoIcon = leftVideoIcon;
    this.leftView = leftView;
    this.leftWow = leftWow;
    this.profile = profile;
    this.right = right;
    this.rightAngry = rightAngry;
    this.rightAudio = rightAudio;
    this.rightFrame = rightFrame;
    this.rightFrame3 = rightFrame3;
    this.rightGif = rightGif;
    this.rightGifContainer = rightGifContainer;
    this.rightGroupMediaCount = rightGroupMediaCount;
    this.rightHappy = rightHappy;
    this.rightLike = rightLike;
    this.rightLinkPreviewContainer = rightLinkPreviewContainer;
    this.rightLove = rightLove;
    this.rightMediaContainer = rightMediaContainer;
    this.rightMsg = rightMsg;
    this.rightReaction = rightReaction;
    this.rightReactionText = rightReactionText;
    this.rightReplyContainer = rightReplyContainer;
    this.rightReplyContent = rightReplyContent;
    this.rightReplyLayout = rightReplyLayout;
    this.rightReplyOrigin = rightReplyOrigin;
    this.rightReplyPreview = rightReplyPreview;
    this.rightSad = rightSad;
    this.rightThumb1 = rightThumb1;
    this.rightThumbGroupMedia1 = rightThumbGroupMedia1;
    this.rightThumbGroupMedia2 = rightThumbGroupMedia2;
    this.rightTime = rightTime;
    this.rightVideoIcon = rightVideoIcon;
    this.rightView = rightView;
    this.rightWow = rightWow;
  }

  /**
   * Satisfies the `ViewBinding` contract with a `FrameLayout` return type, so callers need no cast
   * to use `FrameLayout` methods on the root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same root object that was passed to `bind`, not a copy.
    return rootView;
  }

  /**
   * Convenience form that inflates without a parent and without attaching. The root then gets no
   * layout params from a parent, so a caller must attach it or set params itself.
   */
  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with `parent` null and `attachToParent` false, which avoids the `addView` branch
    // and so cannot fail on the null parent.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates `R.layout.item_chat` and binds it. If `attachToParent` is true, `parent` must be
   * non-null, because the code calls `parent.addView` on it.
   */
  @NonNull
  public static ItemChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToRoot` is always false here, even when the caller wants attaching. `LayoutInflater`
    // then returns the layout's own root rather than `parent`, which `bind` needs. Passing
    // `parent` still lets the inflater build layout params suited to that parent.
    View root = inflater.inflate(R.layout.item_chat, parent, false);
    // Attaching happens by hand after inflation. For example, `inflate(inflater, list, true)`
    // inflates the root with params from `list`, adds it to `list`, and then binds it.
    if (attachToParent) {
      // Throws `NullPointerException` when `attachToParent` is true and `parent` is null.
      parent.addView(root);
    }
    // The root is added to the parent before `bind` runs. If a child id is missing, the view is
    // already in the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Resolves every child view under `rootView` and returns a binding, or throws naming the first
   * missing id. `rootView` must be a `FrameLayout`, or the final cast throws `ClassCastException`.
   * That cast is reached only after all lookups succeed.
   */
  @NonNull
  public static ItemChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it. The
    // return at the block's end is the only way out on success, so the code after the block runs
    // only on failure.
    missingId: {
      // `id` is assigned before each lookup and is left holding the value that failed. When the
      // block is exited early, the error code reads the failing id, not the last successful one.
      id = R.id.clLeft;
      // `ViewBindings.findChildViewById` searches beneath `rootView` and infers the target type
      // from the variable. A view whose id matches but whose class differs fails with
      // `ClassCastException`, not with the missing-id exception.
      ConstraintLayout clLeft = ViewBindings.findChildViewById(rootView, id);
      // A null result means the layout lacks this id. The check stops the scan at once, so only
      // the first missing view is ever reported, even if several are absent.
      if (clLeft == null) {
        // Leaves the block with `id` still equal to `R.id.clLeft`, so the message names that
        // resource.
        break missingId;
      }

      id = R.id.clRight;
      ConstraintLayout clRight = ViewBindings.findChildViewById(rootView, id);
      if (clRight == null) {
        break missingId;
      }

      id = R.id.ivLeftPlay;
      ImageView ivLeftPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftPlay == null) {
        break missingId;
      }

      id = R.id.ivLeftPoweredByGiphy;
      ImageView ivLeftPoweredByGiphy = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftPoweredByGiphy == null) {
        break missingId;
      }

      id = R.id.ivRightPlay;
      ImageView ivRightPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivRightPlay == null) {
        break missingId;
      }

      id = R.id.ivRightPoweredByGiphy;
      ImageView ivRightPoweredByGiphy = ViewBindings.findChildViewById(rootView, id);
      if (ivRightPoweredByGiphy == null) {
        break missingId;
      }

      // From here the lookups follow the left-side fields in declaration order. If both `left` and
      // `leftAngry` were missing, the error would name `left`, since it is checked first.
      id = R.id.left;
      ConstraintLayout left = ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.leftAngry;
      EmojiImageView leftAngry = ViewBindings.findChildViewById(rootView, id);
      if (leftAngry == null) {
        break missingId;
      }

      id = R.id.leftAudio;
      ConstraintLayout leftAudio = ViewBindings.findChildViewById(rootView, id);
      if (leftAudio == null) {
        break missingId;
      }

      id = R.id.leftFrame;
      ConstraintLayout leftFrame = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = R.id.leftFrame3;
      ConstraintLayout leftFrame3 = ViewBindings.findChildViewById(rootView, id);
      if (leftFrame3 == null) {
        break missingId;
      }

      // Resolves into a `GPHMediaView` variable. The layout element for this id must be that class
      // or a subclass for the assignment to succeed.
      id = R.id.leftGif;
      GPHMediaView leftGif = ViewBindings.findChildViewById(rootView, id);
      if (leftGif == null) {
        break missingId;
      }

      id = R.id.leftGifContainer;
      ConstraintLayout leftGifContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftGifContainer == null) {
        break missingId;
      }

      id = R.id.leftGroupMediaCount;
      TextView leftGroupMediaCount = ViewBindings.findChildViewById(rootView, id);
      if (leftGroupMediaCount == null) {
        break missingId;
      }

      id = R.id.leftHappy;
      EmojiImageView leftHappy = ViewBindings.findChildViewById(rootView, id);
      if (leftHappy == null) {
        break missingId;
      }

      id = R.id.leftLike;
      EmojiImageView leftLike = ViewBindings.findChildViewById(rootView, id);
      if (leftLike == null) {
        break missingId;
      }

      id = R.id.leftLinkPreviewContainer;
      LinearLayout leftLinkPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftLinkPreviewContainer == null) {
        break missingId;
      }

      id = R.id.leftLove;
      EmojiImageView leftLove = ViewBindings.findChildViewById(rootView, id);
      if (leftLove == null) {
        break missingId;
      }

      id = R.id.leftMediaContainer;
      ConstraintLayout leftMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftMediaContainer == null) {
        break missingId;
      }

      id = R.id.leftMsg;
      TextView leftMsg = ViewBindings.findChildViewById(rootView, id);
      if (leftMsg == null) {
        break missingId;
      }

      id = R.id.leftReaction;
      ConstraintLayout leftReaction = ViewBindings.findChildViewById(rootView, id);
      if (leftReaction == null) {
        break missingId;
      }

      id = R.id.leftReactionText;
      TextView leftReactionText = ViewBindings.findChildViewById(rootView, id);
      if (leftReactionText == null) {
        break missingId;
      }

      id = R.id.leftReplyContainer;
      ConstraintLayout leftReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftReplyContainer == null) {
        break missingId;
      }

      id = R.id.leftReplyContent;
      TextView leftReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (leftReplyContent == null) {
        break missingId;
      }

      id = R.id.leftReplyLayout;
      ConstraintLayout leftReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftReplyLayout == null) {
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

      id = R.id.leftSad;
      EmojiImageView leftSad = ViewBindings.findChildViewById(rootView, id);
      if (leftSad == null) {
        break missingId;
      }

      id = R.id.leftThumb1;
      ShapeableImageView leftThumb1 = ViewBindings.findChildViewById(rootView, id);
      if (leftThumb1 == null) {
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

      // Looked up as plain `View`, so any view class with this id passes. There is no type check
      // beyond that.
      id = R.id.leftView;
      View leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.leftWow;
      EmojiImageView leftWow = ViewBindings.findChildViewById(rootView, id);
      if (leftWow == null) {
        break missingId;
      }

      // `profile` is checked after the whole left set and before the right set. The same order
      // fixes which id is reported when views from several groups are missing.
      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      // From here the right-side lookups mirror the left ones in the same suffix order.
      id = R.id.right;
      ConstraintLayout right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.rightAngry;
      EmojiImageView rightAngry = ViewBindings.findChildViewById(rootView, id);
      if (rightAngry == null) {
        break missingId;
      }

      id = R.id.rightAudio;
      ConstraintLayout rightAudio = ViewBindings.findChildViewById(rootView, id);
      if (rightAudio == null) {
        break missingId;
      }

      id = R.id.rightFrame;
      ConstraintLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = R.id.rightFrame3;
      ConstraintLayout rightFrame3 = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame3 == null) {
        break missingId;
      }

      id = R.id.rightGif;
      GPHMediaView rightGif = ViewBindings.findChildViewById(rootView, id);
      if (rightGif == null) {
        break missingId;
      }

      id = R.id.rightGifContainer;
      ConstraintLayout rightGifContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightGifContainer == null) {
        break missingId;
      }

      id = R.id.rightGroupMediaCount;
      TextView rightGroupMediaCount = ViewBindings.findChildViewById(rootView, id);
      if (rightGroupMediaCount == null) {
        break missingId;
      }

      id = R.id.rightHappy;
      EmojiImageView rightHappy = ViewBindings.findChildViewById(rootView, id);
      if (rightHappy == null) {
        break missingId;
      }

      id = R.id.rightLike;
      EmojiImageView rightLike = ViewBindings.findChildViewById(rootView, id);
      if (rightLike == null) {
        break missingId;
      }

      id = R.id.rightLinkPreviewContainer;
      LinearLayout rightLinkPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightLinkPreviewContainer == null) {
        break missingId;
      }

      id = R.id.rightLove;
      EmojiImageView rightLove = ViewBindings.findChildViewById(rootView, id);
      if (rightLove == null) {
        break missingId;
      }

      id = R.id.rightMediaContainer;
      ConstraintLayout rightMediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightMediaContainer == null) {
        break missingId;
      }

      id = R.id.rightMsg;
      TextView rightMsg = ViewBindings.findChildViewById(rootView, id);
      if (rightMsg == null) {
        break missingId;
      }

      id = R.id.rightReaction;
      ConstraintLayout rightReaction = ViewBindings.findChildViewById(rootView, id);
      if (rightReaction == null) {
        break missingId;
      }

      id = R.id.rightReactionText;
      TextView rightReactionText = ViewBindings.findChildViewById(rootView, id);
      if (rightReactionText == null) {
        break missingId;
      }

      id = R.id.rightReplyContainer;
      ConstraintLayout rightReplyContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightReplyContainer == null) {
        break missingId;
      }

      id = R.id.rightReplyContent;
      TextView rightReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (rightReplyContent == null) {
        break missingId;
      }

      id = R.id.rightReplyLayout;
      ConstraintLayout rightReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightReplyLayout == null) {
        break missingId;
      }

      id = R.id.rightReplyOrigin;
      TextView rightReplyOrigin = ViewBindings.findChildViewById(rootView, id);
      if (rightReplyOrigin == null) {
        break missingId;
      }

      id = R.id.rightReplyPreview;
      ShapeableImageView rightReplyPreview = ViewBindings.findChildViewById(rootView, id);
      if (rightReplyPreview == null) {
        break missingId;
      }

      id = R.id.rightSad;
      EmojiImageView rightSad = ViewBindings.findChildViewById(rootView, id);
      if (rightSad == null) {
        break missingId;
      }

      id = R.id.rightThumb1;
      ShapeableImageView rightThumb1 = ViewBindings.findChildViewById(rootView, id);
      if (rightThumb1 == null) {
        break missingId;
      }

      id = R.id.rightThumbGroupMedia1;
      ShapeableImageView rightThumbGroupMedia1 = ViewBindings.findChildViewById(rootView, id);
      if (rightThumbGroupMedia1 == null) {
        break missingId;
      }

      id = R.id.rightThumbGroupMedia2;
      ShapeableImageView rightThumbGroupMedia2 = ViewBindings.findChildViewById(rootView, id);
      if (rightThumbGroupMedia2 == null) {
        break missingId;
      }

      id = R.id.rightTime;
      TextView rightTime = ViewBindings.findChildViewById(rootView, id);
      if (rightTime == null) {
        break missingId;
      }

      id = R.id.rightVideoIcon;
      ImageView rightVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightVideoIcon == null) {
        break missingId;
      }

      id = R.id.rightView;
      View rightView = ViewBindings.findChildViewById(rootView, id);
      if (rightView == null) {
        break missingId;
      }

      // Last lookup. Reaching the statement after this check means all 65 children resolved.
      id = R.id.rightWow;
      EmojiImageView rightWow = ViewBindings.findChildViewById(rootView, id);
      if (rightWow == null) {
        break missingId;
      }

      // Arguments are passed positionally in constructor order. The `(FrameLayout)` cast is the
      // first point where the root's type is checked.
      return new ItemChatBinding((FrameLayout) rootView, clLeft, clRight, ivLeftPlay,
          ivLeftPoweredByGiphy, ivRightPlay, ivRightPoweredByGiphy, left, leftAngry, leftAudio,
          leftFrame, leftFrame3, leftGif, leftGifContainer, leftGroupMediaCount, leftHappy, leftLike,
          leftLinkPreviewContainer, leftLove, leftMediaContainer, leftMsg, leftReaction,
          leftReactionText, leftReplyContainer, leftReplyContent, leftReplyLayout, leftReplyOrigin,
          leftReplyPreview, leftSad, leftThumb1, leftThumbGroupMedia1, leftThumbGroupMedia2,
          leftTime, leftVideoIcon, leftView, leftWow, profile, right, rightAngry, rightAudio,
          rightFrame, rightFrame3, rightGif, rightGifContainer, rightGroupMediaCount, rightHappy,
          rightLike, rightLinkPreviewContainer, rightLove, rightMediaContainer, rightMsg,
          rightReaction, rightReactionText, rightReplyContainer, rightReplyContent,
          rightReplyLayout, rightReplyOrigin, rightReplyPreview, rightSad, rightThumb1,
          rightThumbGroupMedia1, rightThumbGroupMedia2, rightTime, rightVideoIcon, rightView,
          rightWow);
    }
    // Runs only after a `break`. `getResourceName` turns the int id into its full resource name,
    // so the message points at a specific layout id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a layout that does not match the fields above as a `NullPointerException` carrying
    // that name. For example, a layout without `rightTime` would fail with the resource name of
    // `R.id.rightTime` in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
