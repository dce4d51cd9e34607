/*
 * Binds the act_home layout: a FrameLayout root and 23 required child views. These are a tab bar
 * layout, a content container, six tab layouts with an icon each, a back icon, a title, five count
 * text views, a toolbar layout and a CardView. Inflate builds the tree and hands its root to bind,
 * which looks up every child in a fixed order and passes them to the private constructor, so every
 * public field is non-null once a binding exists. A missing child aborts binding with a
 * NullPointerException naming it.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class ActHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Tab bar layout. Like every field below it, it is final and filled once in the constructor from
   * bind's lookups.
   */
  @NonNull
  public final LinearLayout bottomTab;

  @NonNull
  public final FrameLayout containerHome;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgTabChat;

  @NonNull
  public final ImageView imgTabEvent;

  @NonNull
  public final ImageView imgTabHome;

  @NonNull
  public final ImageView imgTabProfile;

  @NonNull
  public final ImageView imgTabReels;

  @NonNull
  public final ImageView imgTabSquad;

  /**
   * Six tab layouts named like the six imgTab icons; of the matching count views, only Reels has
   * none.
   */
  @NonNull
  public final RelativeLayout layoutTabChat;

  @NonNull
  public final RelativeLayout layoutTabEvent;

  @NonNull
  public final RelativeLayout layoutTabHome;

  @NonNull
  public final RelativeLayout layoutTabProfile;

  @NonNull
  public final RelativeLayout layoutTabReels;

  @NonNull
  public final RelativeLayout layoutTabSquad;

  @NonNull
  public final CardView spinny;

  @NonNull
  public final RelativeLayout toolbarParent;

  @NonNull
  public final TextView tvTitle;

  /**
   * Five count text views, one for every tab except Reels.
   */
  @NonNull
  public final TextView txtChatCount;

  @NonNull
  public final TextView txtEventCount;

  @NonNull
  public final TextView txtHomeCount;

  @NonNull
  public final TextView txtProfileCount;

  @NonNull
  public final TextView txtSquadCount;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   * The argument order must match the call in bind, since many neighbours share a type and a swap
   * would still compile.
   */
  private ActHomeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout bottomTab,
      @NonNull FrameLayout containerHome, @NonNull ImageView imgBack, @NonNull ImageView imgTabChat,
      @NonNull ImageView imgTabEvent, @NonNull ImageView imgTabHome,
      @NonNull ImageView imgTabProfile, @NonNull ImageView imgTabReels,
      @NonNull ImageView imgTabSquad, @NonNull RelativeLayout layoutTabChat,
      @NonNull RelativeLayout layoutTabEvent, @NonNull RelativeLayout layoutTabHome,
      @NonNull RelativeLayout layoutTabProfile, @NonNull RelativeLayout layoutTabReels,
      @NonNull RelativeLayout layoutTabSquad, @NonNull CardView spinny,
      @NonNull RelativeLayout toolbarParent, @NonNull TextView tvTitle,
      @NonNull TextView txtChatCount, @NonNull TextView txtEventCount,
      @NonNull TextView txtHomeCount, @NonNull TextView txtProfileCount,
      @NonNull TextView txtSquadCount) {
    this.rootView = rootView;
    this.bottomTab = bottomTab;
    this.containerHome = containerHome;
    this.imgBack = imgBack;
    this.imgTabChat = imgTabChat;
    this.imgTabEvent = imgTabEvent;
    this.imgTabHome = imgTabHome;
    this.imgTabProfile = imgTabProfile;
    this.imgTabReels = imgTabReels;
    this.imgTabSquad = imgTabSquad;
    this.layoutTabChat = layoutTabChat;
    this.layoutTabEvent = layoutTabEvent;
    this.layoutTabHome = layoutTabHome;
    this.layoutTabProfile = layoutTabProfile;
    this.layoutTabReels = layoutTabReels;
    this.layoutTabSquad = layoutTabSquad;
    this.spinny = spinny;
    this.toolbarParent = toolbarParent;
    this.tvTitle = tvTitle;
    this.txtChatCount = txtChatCount;
    this.txtEventCount = txtEventCount;
    this.txtHomeCount = txtHomeCount;
    this.txtProfileCount = txtProfileCount;
    this.txtSquadCount = txtSquadCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attach, so the root's layout attributes from
    // XML are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attached to parent only when asked. The inflate call itself only takes layout params from
    // parent, which may be null when attachToParent is false.
    View root = inflater.inflate(R.layout.act_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActHomeBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Each lookup breaks out of this labelled block on failure, skipping the return below and
    // falling through to the error path.
    missingId: {
      // id is assigned before every lookup so that, after a break, it holds the id of the view
      // that was not found.
      id = R.id.bottomTab;
      LinearLayout bottomTab = ViewBindings.findChildViewById(rootView, id);
      if (bottomTab == null) {
        break missingId;
      }

      id = R.id.containerHome;
      FrameLayout containerHome = ViewBindings.findChildViewById(rootView, id);
      if (containerHome == null) {
        break missingId;
      }

      id = R.id.imgBack;
      // The lookups run in field order, so when several views are missing only the first is
      // reported. For example, if imgBack and tvTitle are both absent, the message names imgBack.
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.imgTabChat;
      ImageView imgTabChat = ViewBindings.findChildViewById(rootView, id);
      if (imgTabChat == null) {
        break missingId;
      }

      id = R.id.imgTabEvent;
      ImageView imgTabEvent = ViewBindings.findChildViewById(rootView, id);
      if (imgTabEvent == null) {
        break missingId;
      }

      id = R.id.imgTabHome;
      ImageView imgTabHome = ViewBindings.findChildViewById(rootView, id);
      if (imgTabHome == null) {
        break missingId;
      }

      id = R.id.imgTabProfile;
      ImageView imgTabProfile = ViewBindings.findChildViewById(rootView, id);
      if (imgTabProfile == null) {
        break missingId;
      }

      id = R.id.imgTabReels;
      ImageView imgTabReels = ViewBindings.findChildViewById(rootView, id);
      if (imgTabReels == null) {
        break missingId;
      }

      id = R.id.imgTabSquad;
      ImageView imgTabSquad = ViewBindings.findChildViewById(rootView, id);
      if (imgTabSquad == null) {
        break missingId;
      }

      id = R.id.layoutTabChat;
      RelativeLayout layoutTabChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabChat == null) {
        break missingId;
      }

      id = R.id.layoutTabEvent;
      RelativeLayout layoutTabEvent = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabEvent == null) {
        break missingId;
      }

      id = R.id.layoutTabHome;
      RelativeLayout layoutTabHome = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabHome == null) {
        break missingId;
      }

      id = R.id.layoutTabProfile;
      RelativeLayout layoutTabProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabProfile == null) {
        break missingId;
      }

      id = R.id.layoutTabReels;
      RelativeLayout layoutTabReels = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabReels == null) {
        break missingId;
      }

      id = R.id.layoutTabSquad;
      RelativeLayout layoutTabSquad = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabSquad == null) {
        break missingId;
      }

      id = R.id.spinny;
      // findChildViewById is generic, so a view with this id that is not a CardView fails with
      // ClassCastException at this assignment instead of producing null.
      CardView spinny = ViewBindings.findChildViewById(rootView, id);
      if (spinny == null) {
        break missingId;
      }

      id = R.id.toolbarParent;
      RelativeLayout toolbarParent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarParent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txtChatCount;
      TextView txtChatCount = ViewBindings.findChildViewById(rootView, id);
      if (txtChatCount == null) {
        break missingId;
      }

      id = R.id.txtEventCount;
      TextView txtEventCount = ViewBindings.findChildViewById(rootView, id);
      if (txtEventCount == null) {
        break missingId;
      }

      id = R.id.txtHomeCount;
      TextView txtHomeCount = ViewBindings.findChildViewById(rootView, id);
      if (txtHomeCount == null) {
        break missingId;
      }

      id = R.id.txtProfileCount;
      TextView txtProfileCount = ViewBindings.findChildViewById(rootView, id);
      if (txtProfileCount == null) {
        break missingId;
      }

      // This is the last lookup. Binding one more view needs a new step here, a field, a
      // constructor parameter and an argument in the return below.
      id = R.id.txtSquadCount;
      TextView txtSquadCount = ViewBindings.findChildViewById(rootView, id);
      if (txtSquadCount == null) {
        break missingId;
      }

      // Reached only once all 23 lookups have succeeded. The root is cast here, so a
      // non-FrameLayout root fails after the child lookups, not before.
      return new ActHomeBinding((FrameLayout) rootView, bottomTab, containerHome, imgBack,
          imgTabChat, imgTabEvent, imgTabHome, imgTabProfile, imgTabReels, imgTabSquad,
          layoutTabChat, layoutTabEvent, layoutTabHome, layoutTabProfile, layoutTabReels,
          layoutTabSquad, spinny, toolbarParent, tvTitle, txtChatCount, txtEventCount, txtHomeCount,
          txtProfileCount, txtSquadCount);
    }
    // getResourceName turns the failing numeric id into its package:type/entry name for the
    // message; for example, a missing imgTabReels is reported by that name instead of an int.
    String missingId = rootView.getResources().getResourceName(id);
    // Although no argument was null, a missing view surfaces as a NullPointerException rather than
    // as a resource or state error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
