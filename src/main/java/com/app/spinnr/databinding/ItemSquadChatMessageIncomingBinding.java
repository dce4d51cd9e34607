/*
 * Wraps an inflated incoming chat message row and gives callers typed references to its child
 * views, following the androidx ViewBinding contract. Callers usually go through inflate, which
 * inflates the row layout and passes its root to bind, or they call bind directly on a root that
 * is already inflated. bind looks up each required child by id in a fixed order and builds the
 * object only when every one is present, so once construction succeeds every public field is set
 * and non-null. The object holds no state beyond these final view references and the root.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.giphy.sdk.ui.views.GPHMediaView;
import com.google.android.material.imageview.ShapeableImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemSquadChatMessageIncomingBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the inflated root to RelativeLayout, so the layout's
   * top element must be a RelativeLayout or bind throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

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
   * profile and username exist only in this incoming binding; the outgoing row binding has neither
   * field.
   */
  @NonNull
  public final CircleImageView profile;

  /**
   * The containers, images and texts numbered 1 to 5 are separate fields, not arrays, so code that
   * fills one slot must name it directly, and a sixth slot would need a new field, constructor
   * parameter, assignment and lookup in bind.
   */
  @NonNull
  public final LinearLayout spinnyQueryResultsContainer1;

  @NonNull
  public final LinearLayout spinnyQueryResultsContainer2;

  @NonNull
  public final LinearLayout spinnyQueryResultsContainer3;

  @NonNull
  public final LinearLayout spinnyQueryResultsContainer4;

  @NonNull
  public final LinearLayout spinnyQueryResultsContainer5;

  @NonNull
  public final TextView username;

  @NonNull
  public final CircleImageView viewQueryImage1;

  @NonNull
  public final CircleImageView viewQueryImage2;

  @NonNull
  public final CircleImageView viewQueryImage3;

  @NonNull
  public final CircleImageView viewQueryImage4;

  @NonNull
  public final CircleImageView viewQueryImage5;

  @NonNull
  public final TextView viewQueryText1;

  @NonNull
  public final TextView viewQueryText2;

  @NonNull
  public final TextView viewQueryText3;

  @NonNull
  public final TextView viewQueryText4;

  @NonNull
  public final TextView viewQueryText5;

  /**
   * Private, so instances come only from bind after every lookup has returned non-null; the
   * argument order must match the call at the end of bind, because many parameters share a type
   * and a swapped pair would still compile.
   */
  private ItemSquadChatMessageIncomingBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout gifContainer, @NonNull ImageView ivLeftPoweredByGiphy,
      @NonNull LinearLayout leftBubble, @NonNull GPHMediaView leftGif,
      @NonNull LinearLayout leftLinkPreviewContainer, @NonNull TextView leftMsg,
      @NonNull TextView leftReactionText, @NonNull LinearLayout leftReplyContainer,
      @NonNull TextView leftReplyContent, @NonNull TextView leftReplyOrigin,
      @NonNull ShapeableImageView leftReplyPreview, @NonNull TextView leftTime,
      @NonNull CircleImageView profile, @NonNull LinearLayout spinnyQueryResultsContainer1,
      @NonNull LinearLayout spinnyQueryResultsContainer2,
      @NonNull LinearLayout spinnyQueryResultsContainer3,
      @NonNull LinearLayout spinnyQueryResultsContainer4,
      @NonNull LinearLayout spinnyQueryResultsContainer5, @NonNull TextView username,
      @NonNull CircleImageView viewQueryImage1, @NonNull CircleImageView viewQueryImage2,
      @NonNull CircleImageView viewQueryImage3, @NonNull CircleImageView viewQueryImage4,
      @NonNull CircleImageView viewQueryImage5, @NonNull TextView viewQueryText1,
      @NonNull TextView viewQueryText2, @NonNull TextView viewQueryText3,
      @NonNull TextView viewQueryText4, @NonNull TextView viewQueryText5) {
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
    this.profile = profile;
    this.spinnyQueryResultsContainer1 = spinnyQueryResultsContainer1;
    this.spinnyQueryResultsContainer2 = spinnyQueryResultsContainer2;
    this.spinnyQueryResultsContainer3 = spinnyQueryResultsContainer3;
    this.spinnyQueryResultsContainer4 = spinnyQueryResultsContainer4;
    this.spinnyQueryResultsContainer5 = spinnyQueryResultsContainer5;
    this.username = username;
    this.viewQueryImage1 = viewQueryImage1;
    this.viewQueryImage2 = viewQueryImage2;
    this.viewQueryImage3 = viewQueryImage3;
    this.viewQueryImage4 = viewQueryImage4;
    this.viewQueryImage5 = viewQueryImage5;
    this.viewQueryText1 = viewQueryText1;
    this.viewQueryText2 = viewQueryText2;
    this.viewQueryText3 = viewQueryText3;
    this.viewQueryText4 = viewQueryText4;
    this.viewQueryText5 = viewQueryText5;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to RelativeLayout and returns the
   * same object bind received, so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching; with a null parent the inflater has nothing to
   * build layout params from, so the root's layout_width and layout_height from the XML are not
   * applied.
   */
  @NonNull
  public static ItemSquadChatMessageIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because addView is then
   * called on it.
   */
  @NonNull
  public static ItemSquadChatMessageIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because with attaching it would return the parent
    // instead of the row root that bind needs; passing parent still lets it build the root's
    // layout params.
    View root = inflater.inflate(R.layout.item_squad_chat_message_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout, not only one from inflate; it either
   * returns a complete binding or throws, and never returns null.
   */
  @NonNull
  public static ItemSquadChatMessageIncomingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // Success returns from inside the labeled block, so the code after the block runs only when
    // some lookup failed.
    missingId: {
      // The lookup order decides which id is reported when several views are missing: if both
      // leftMsg and username are absent, the exception names leftMsg because it is checked first.
      id = R.id.gifContainer;
      // findChildViewById searches the views under rootView, and its result is typed by the
      // assignment target, so a view with this id but a different class fails with
      // ClassCastException instead of returning null.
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

      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.spinnyQueryResultsContainer1;
      LinearLayout spinnyQueryResultsContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (spinnyQueryResultsContainer1 == null) {
        break missingId;
      }

      id = R.id.spinnyQueryResultsContainer2;
      LinearLayout spinnyQueryResultsContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (spinnyQueryResultsContainer2 == null) {
        break missingId;
      }

      id = R.id.spinnyQueryResultsContainer3;
      LinearLayout spinnyQueryResultsContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (spinnyQueryResultsContainer3 == null) {
        break missingId;
      }

      id = R.id.spinnyQueryResultsContainer4;
      LinearLayout spinnyQueryResultsContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (spinnyQueryResultsContainer4 == null) {
        break missingId;
      }

      id = R.id.spinnyQueryResultsContainer5;
      LinearLayout spinnyQueryResultsContainer5 = ViewBindings.findChildViewById(rootView, id);
      if (spinnyQueryResultsContainer5 == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // These layout ids use underscores, as in view_query_image1, while the fields use camel
      // case; bind pairs each id with its field here.
      id = R.id.view_query_image1;
      CircleImageView viewQueryImage1 = ViewBindings.findChildViewById(rootView, id);
      if (viewQueryImage1 == null) {
        break missingId;
      }

      id = R.id.view_query_image2;
      CircleImageView viewQueryImage2 = ViewBindings.findChildViewById(rootView, id);
      if (viewQueryImage2 == null) {
        break missingId;
      }

      id = R.id.view_query_image3;
      CircleImageView viewQueryImage3 = ViewBindings.findChildViewById(rootView, id);
      if (viewQueryImage3 == null) {
        break missingId;
      }

      id = R.id.view_query_image4;
      CircleImageView viewQueryImage4 = ViewBindings.findChildViewById(rootView, id);
      if (viewQueryImage4 == null) {
        break missingId;
      }

      id = R.id.view_query_image5;
      CircleImageView viewQueryImage5 = ViewBindings.findChildViewById(rootView, id);
      if (viewQueryImage5 == null) {
        break missingId;
      }

      id = R.id.view_query_text1;
      TextView viewQueryText1 = ViewBindings.findChildViewById(rootView, id);
      if (viewQueryText1 == null) {
        break missingId;
      }

      id = R.id.view_query_text2;
      TextView viewQueryText2 = ViewBindings.findChildViewById(rootView, id);
      if (viewQueryText2 == null) {
        break missingId;
      }

      id = R.id.view_query_text3;
      TextView viewQueryText3 = ViewBindings.findChildViewById(rootView, id);
      if (viewQueryText3 == null) {
        break missingId;
      }

      id = R.id.view_query_text4;
      TextView viewQueryText4 = ViewBindings.findChildViewById(rootView, id);
      if (viewQueryText4 == null) {
        break missingId;
      }

      id = R.id.view_query_text5;
      TextView viewQueryText5 = ViewBindings.findChildViewById(rootView, id);
      if (viewQueryText5 == null) {
        break missingId;
      }

      // The cast of the root happens only after every child lookup has passed, so a layout whose
      // top element is not a RelativeLayout fails here with ClassCastException rather than with
      // the missing-view message.
      return new ItemSquadChatMessageIncomingBinding((RelativeLayout) rootView, gifContainer,
          ivLeftPoweredByGiphy, leftBubble, leftGif, leftLinkPreviewContainer, leftMsg,
          leftReactionText, leftReplyContainer, leftReplyContent, leftReplyOrigin,
          leftReplyPreview, leftTime, profile, spinnyQueryResultsContainer1,
          spinnyQueryResultsContainer2, spinnyQueryResultsContainer3, spinnyQueryResultsContainer4,
          spinnyQueryResultsContainer5, username, viewQueryImage1, viewQueryImage2,
          viewQueryImage3, viewQueryImage4, viewQueryImage5, viewQueryText1, viewQueryText2,
          viewQueryText3, viewQueryText4, viewQueryText5);
    }
    // getResourceName gives the full resource name, for example com.app.spinnr:id/leftMsg when
    // leftMsg is absent, so the message names the view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a partly bound row; it signals
    // that rootView did not come from a layout holding every required id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
