/*
 * Binds the views of the item_chat_message_outgoing layout to typed fields. Both inflate methods
 * end in bind, which looks up twelve required children in a fixed order. It then either builds the
 * holder or throws with the name of the first id it could not find. The child fields have the same
 * names and types as the first twelve in ItemChatMessageIncomingBinding. This layout has no
 * profile view or query slots, and its root is a ConstraintLayout.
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

public final class ItemChatMessageOutgoingBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; its ConstraintLayout type comes from the cast in bind, so
   * code shared between the incoming and outgoing holders cannot rely on one root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All public fields are non-null on a built holder, since bind throws before constructing one if
   * any lookup fails.
   */
  @NonNull
  public final FrameLayout gifContainer;

  @NonNull
  public final ImageView ivLeftPoweredByGiphy;

  @NonNull
  public final LinearLayout leftBubble;

  @NonNull
  public final GPHMediaView leftGif;

  @NonNull
  public final LinearLayout leftLinkPreviewContainer;

  @NonNull
  public final TextView leftMsg;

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
  public final TextView leftTime;

  /**
   * Reachable only through bind; the arguments are stored as given, so they must line up with the
   * call in bind, where several share a type.
   */
  private ItemChatMessageOutgoingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout gifContainer, @NonNull ImageView ivLeftPoweredByGiphy,
      @NonNull LinearLayout leftBubble, @NonNull GPHMediaView leftGif,
      @NonNull LinearLayout leftLinkPreviewContainer, @NonNull TextView leftMsg,
      @NonNull TextView leftReactionText, @NonNull LinearLayout leftReplyContainer,
      @NonNull TextView leftReplyContent, @NonNull TextView leftReplyOrigin,
      @NonNull ShapeableImageView leftReplyPreview, @NonNull TextView leftTime) {
    this.rootView = rootView;
    this.gifContainer = gifContainer;
    this.ivLeftPoweredByGiphy = ivLeftPoweredByGiphy;
    this.leftBubble = leftBubble;
    this.leftGif = leftGif;
    this.leftLinkPreviewContainer = leftLinkPreviewContainer;
    this.leftMsg = leftMsg;
    this.leftReactionText = leftReactionText;
    this.leftReplyContainer = leftReplyContainer;
    this.leftReplyContent = leftReplyContent;
    this.leftReplyOrigin = leftReplyOrigin;
    this.leftReplyPreview = leftReplyPreview;
    this.leftTime = leftTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the row itself and the parent
    // only lends layout parameters; parent must be non-null when attachToParent is true, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.item_chat_message_outgoing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast when building the holder throws
   * ClassCastException; a child view of the wrong class fails the same way at its own assignment.
   */
  @NonNull
  public static ItemChatMessageOutgoingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.gifContainer;
      // Returns null when no descendant of the root has the id; each miss breaks out of the
      // labelled block with id still set to the failed id, and later lookups are skipped.
      FrameLayout gifContainer = ViewBindings.findChildViewById(rootView, id);
      if (gifContainer == null) {
        break missingId;
      }

      id = R.id.ivLeftPoweredByGiphy;
      ImageView ivLeftPoweredByGiphy = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftPoweredByGiphy == null) {
        break missingId;
      }

      id = R.id.leftBubble;
      LinearLayout leftBubble = ViewBindings.findChildViewById(rootView, id);
      if (leftBubble == null) {
        break missingId;
      }

      id = R.id.leftGif;
      GPHMediaView leftGif = ViewBindings.findChildViewById(rootView, id);
      if (leftGif == null) {
        break missingId;
      }

      id = R.id.leftLinkPreviewContainer;
      LinearLayout leftLinkPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftLinkPreviewContainer == null) {
        break missingId;
      }

      id = R.id.leftMsg;
      TextView leftMsg = ViewBindings.findChildViewById(rootView, id);
      if (leftMsg == null) {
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

      id = R.id.leftTime;
      TextView leftTime = ViewBindings.findChildViewById(rootView, id);
      if (leftTime == null) {
        break missingId;
      }

      return new ItemChatMessageOutgoingBinding((ConstraintLayout) rootView, gifContainer,
          ivLeftPoweredByGiphy, leftBubble, leftGif, leftLinkPreviewContainer, leftMsg,
          leftReactionText, leftReplyContainer, leftReplyContent, leftReplyOrigin, leftReplyPreview,
          leftTime);
    }
    // Turns the failed id into its full resource name, for example one ending in id/leftTime when
    // only the last lookup fails, and throws a NullPointerException carrying it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
