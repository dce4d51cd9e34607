/*
 * Holds typed references to the views of one chat row built from R.layout.item_squad_chat, so
 * callers read them as fields instead of repeating view lookups. Control enters through one of the
 * two inflate overloads, which build a fresh view tree, or through bind when a tree already
 * exists. Both paths end in bind, which looks up each required id under the root and passes the
 * results to the private constructor. If any id is absent, bind throws instead of returning a
 * partly filled object, so every public field of a returned instance is non-null. Most views come
 * in two mirrored sets prefixed left and right; profile and username stand alone, and the root
 * must be a FrameLayout.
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
 * Implements ViewBinding so code that only knows the interface can still reach the row through
 * getRoot. The constructor is private, so instances come only from bind, directly or through
 * inflate.
 */
public final class ItemSquadChatBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed as FrameLayout because bind casts the
   * root it receives to that type.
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

  /**
   * Spelled with a lower-case r, unlike ivRightPlay, and bind looks it up under
   * R.id.ivrightPoweredByGiphy with the same spelling. Callers must use this exact name.
   */
  @NonNull
  public final ImageView ivrightPoweredByGiphy;

  @NonNull
  public final ConstraintLayout left;

  /**
   * One of six EmojiImageView fields on the left side: angry, happy, like, love, sad and wow. The
   * right side has the same six, and bind requires all twelve to be present.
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
   * Typed as the Giphy SDK's GPHMediaView rather than ImageView, so bind's lookup yields that
   * subclass and callers can use its own API without a cast.
   */
  @NonNull
  public final GPHMediaView leftGif;

  @NonNull
  public final ConstraintLayout leftGifContainer;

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

  @NonNull
  public final ShapeableImageView leftThumb;

  /**
   * leftThumbGroupMedia1, leftThumbGroupMedia2 and leftGroupMediaCount each have their own id,
   * separate from leftThumb. bind requires all of them to exist in the layout, even when the row
   * shows none.
   */
  @NonNull
  public final ShapeableImageView leftThumbGroupMedia1;

  @NonNull
  public final ShapeableImageView leftThumbGroupMedia2;

  @NonNull
  public final TextView leftTime;

  @NonNull
  public final ImageView leftVideoIcon;

  /**
   * Typed as plain View, so any view class carrying R.id.leftView satisfies bind, and callers get
   * only the base View methods.
   */
  @NonNull
  public final View leftView;

  @NonNull
  public final EmojiImageView leftWow;

  /**
   * Belongs to neither mirrored set. Like username, it is a single view that bind requires on
   * every row.
   */
  @NonNull
  public final CircleImageView profile;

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
  public final ShapeableImageView rightThumb;

  @NonNull
  public final ShapeableImageView rightThumbGroupMedia1;

  @NonNull
  public final ShapeableImageView rightThumbGroupMedia2;

  @NonNull
  public final TextView rightTime;

  @NonNull
  public final ImageView rightVideoIcon;

  @NonNull
  public final View rightView;

  @NonNull
  public final EmojiImageView rightWow;

  /**
   * The last field, and also the last id that bind checks before building the object.
   */
  @NonNull
  public final TextView username;

  /**
   * Called only from bind, after every lookup has succeeded, so it does no null checks of its own.
   * The argument order must match the call in bind exactly. Many parameters share a type, such as
   * the ConstraintLayout and TextView runs, so swapping two of them would still compile but would
   * wire the wrong view into a field.
   */
  private ItemSquadChatBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout clLeft,
      @NonNull ConstraintLayout clRight, @NonNull ImageView ivLeftPlay,
      @NonNull ImageView ivLeftPoweredByGiphy, @NonNull ImageView ivRightPlay,
      @NonNull ImageView ivrightPoweredByGiphy, @NonNull ConstraintLayout left,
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
      @NonNull EmojiImageView leftSad, @NonNull ShapeableImageView leftThumb,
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
      @NonNull EmojiImageView rightSad, @NonNull ShapeableImageView rightThumb,
      @NonNull ShapeableImageView rightThumbGroupMedia1,
      @NonNull ShapeableImageView rightThumbGroupMedia2, @NonNull TextView rightTime,
      @NonNull ImageView rightVideoIcon, @NonNull View rightView, @NonNull EmojiImageView rightWow,
      @NonNull TextView username) {
    // Each field receives the argument of the same name. All of them are references into the tree
    // rooted at rootView, and no view is copied.
    this.rootView = rootView;
    this.clLeft = clLeft;
    this.clRight = clRight;
    this.ivLeftPlay = ivLeftPlay;
    this.ivLeftPoweredByGiphy = ivLeftPoweredByGiphy;
    this.ivRightPlay = ivRightPlay;
    this.ivrightPoweredByGiphy = ivrightPoweredByGiphy;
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
    this.leftThumb = leftThumb;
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
    this.rightThumb = rightThumb;
    this.rightThumbGroupMedia1 = rightThumbGroupMedia1;
    this.rightThumbGroupMedia2 = rightThumbGroupMedia2;
    this.rightTime = rightTime;
    this.rightVideoIcon = rightVideoIcon;
    this.rightView = rightView;
    this.rightWow = rightWow;
    this.username = username;
  }

  /**
   * Returns the outermost view of the row, the same object that bind received. Attach or return
   * this when the row's tree is needed as a whole.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false. The root therefore gets no layout
   * params from a parent and is not added anywhere, so the caller must attach getRoot() itself.
   */
  @NonNull
  public static ItemSquadChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, adds the root to parent only when asked, and in both cases binds
   * the new tree.
   */
  @NonNull
  public static ItemSquadChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. LayoutInflater then returns the inflated root rather than
    // parent, which bind needs. A non-null parent still lets the inflater build layout params for
    // the root that suit the parent's type.
    View root = inflater.inflate(R.layout.item_squad_chat, parent, false);
    // attachToParent true requires a non-null parent. With a null parent, parent.addView throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      // The root is added with the layout params it got during inflation from the parent passed
      // above.
      parent.addView(root);
    }
    // bind runs after any addView. If a lookup fails, the exception is thrown while the root is
    // already attached to parent.
    return bind(root);
  }

  /**
   * Looks up each required child of rootView in the same order as the fields, then either returns
   * a complete binding or throws. rootView must be a FrameLayout whose descendants carry every id
   * checked below.
   */
  @NonNull
  public static ItemSquadChatBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error message after the block needs.
    int id;
    // The labeled block gives every failure one exit. A break skips the return at its end and
    // falls through to the throw, so no per-view throw is needed.
    missingId: {
      // Each step stores the id before the lookup, so at any null check id names the view just
      // searched. Example: if clLeft is found but clRight is not, id is R.id.clRight at the break,
      // and the message names clRight.
      id = R.id.clLeft;
      // findChildViewById searches under rootView for the id and returns null when nothing
      // matches. The result is assigned to the declared type, so a view of an unrelated class
      // under this id throws ClassCastException here instead of yielding null.
      ConstraintLayout clLeft = ViewBindings.findChildViewById(rootView, id);
      // The lookups run in a fixed order. When several ids are missing, only the first one in this
      // sequence is reported.
      if (clLeft == null) {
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

      id = R.id.ivrightPoweredByGiphy;
      ImageView ivrightPoweredByGiphy = ViewBindings.findChildViewById(rootView, id);
      if (ivrightPoweredByGiphy == null) {
        break missingId;
      }

      // The container views left and right are checked like any leaf view. Their presence alone
      // does not satisfy the checks for the views nested inside them.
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

      id = R.id.leftThumb;
      ShapeableImageView leftThumb = ViewBindings.findChildViewById(rootView, id);
      if (leftThumb == null) {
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

      // Requested as plain View, so only the absence of R.id.leftView fails this check, never the
      // view's class.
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

      // A layout variant that lacks profile or username fails the whole bind, just as a missing
      // mirrored view would.
      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      // From here the right-side lookups repeat the left-side sequence with right ids. Keeping
      // both sequences in step with the fields keeps the final constructor call lined up.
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

      id = R.id.rightThumb;
      ShapeableImageView rightThumb = ViewBindings.findChildViewById(rootView, id);
      if (rightThumb == null) {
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

      id = R.id.rightWow;
      EmojiImageView rightWow = ViewBindings.findChildViewById(rootView, id);
      if (rightWow == null) {
        break missingId;
      }

      // Being the last check, this break is the final way out. Falling past it means every lookup
      // above returned a view.
      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The checks above never test the root's own type. A root that is not a FrameLayout throws
      // ClassCastException here, even when every child was found. The arguments follow the
      // constructor's parameter order, left set first, then profile, the right set, and username.
      return new ItemSquadChatBinding((FrameLayout) rootView, clLeft, clRight, ivLeftPlay,
          ivLeftPoweredByGiphy, ivRightPlay, ivrightPoweredByGiphy, left, leftAngry, leftAudio,
          leftFrame, leftFrame3, leftGif, leftGifContainer, leftGroupMediaCount, leftHappy, leftLike,
          leftLinkPreviewContainer, leftLove, leftMediaContainer, leftMsg, leftReaction,
          leftReactionText, leftReplyContainer, leftReplyContent, leftReplyLayout, leftReplyOrigin,
          leftReplyPreview, leftSad, leftThumb, leftThumbGroupMedia1, leftThumbGroupMedia2,
          leftTime, leftVideoIcon, leftView, leftWow, profile, right, rightAngry, rightAudio,
          rightFrame, rightFrame3, rightGif, rightGifContainer, rightGroupMediaCount, rightHappy,
          rightLike, rightLinkPreviewContainer, rightLove, rightMediaContainer, rightMsg,
          rightReaction, rightReactionText, rightReplyContainer, rightReplyContent, rightReplyLayout,
          rightReplyOrigin, rightReplyPreview, rightSad, rightThumb, rightThumbGroupMedia1,
          rightThumbGroupMedia2, rightTime, rightVideoIcon, rightView, rightWow, username);
    }
    // Reached only through a break. getResourceName turns the saved int into the full resource
    // name in package:id/entry form, for example one ending in id/clRight, so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get this exception instead of a binding with null fields, so no partly built object
    // ever leaves bind. The message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
