/*
 * Wraps an inflated outgoing chat message row and hands callers typed references to its child
 * views under the androidx ViewBinding contract. inflate inflates the row layout and passes the
 * root to bind, which looks up each required child by id in a fixed order and constructs the
 * object only when all are found. Every public field is therefore non-null once an instance
 * exists, and the instance holds nothing else.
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

public final class ItemSquadChatMessageOutgoingBinding implements ViewBinding {
  /**
   * bind casts the inflated root to ConstraintLayout, so the layout's top element must be one, or
   * bind throws ClassCastException after all child lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These fields repeat, with the same names and types, the first twelve child fields of the
   * incoming binding, so code written against those names can work with either row's views.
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
   * Private, so only bind creates instances; the argument order must match the call in bind, since
   * several parameters share a type and a swapped pair would still compile.
   */
  private ItemSquadChatMessageOutgoingBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemSquadChatMessageOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, since addView is then
   * called on it.
   */
  @NonNull
  public static ItemSquadChatMessageOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches inside the inflater, which would make it return the parent rather than the
    // row root; parent is still passed so the root gets layout params built from it.
    View root = inflater.inflate(R.layout.item_squad_chat_message_outgoing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a complete binding or throws; it never returns null, and it works on any root inflated
   * from this layout.
   */
  @NonNull
  public static ItemSquadChatMessageOutgoingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of the checks fixes which id is reported: if leftGif and leftTime are both
      // absent, the exception names leftGif because it is checked first.
      id = R.id.gifContainer;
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

      return new ItemSquadChatMessageOutgoingBinding((ConstraintLayout) rootView, gifContainer,
          ivLeftPoweredByGiphy, leftBubble, leftGif, leftLinkPreviewContainer, leftMsg,
          leftReactionText, leftReplyContainer, leftReplyContent, leftReplyOrigin,
          leftReplyPreview, leftTime);
    }
    // The full resource name, for example com.app.spinnr:id/leftTime, makes the exception name the
    // missing view rather than a numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
