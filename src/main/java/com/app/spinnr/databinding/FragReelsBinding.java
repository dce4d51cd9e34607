/*
 * Binds the frag_reels layout, whose root is a FrameLayout, to final fields for its 21 child
 * views. These include a ViewPager2, a CircleImageView from the circleimageview library and four
 * plain View fields. Either inflate overload builds the tree and passes its root to bind. bind
 * resolves every id beneath that root and calls the private constructor only when none is missing.
 * Each binding stays tied to the one tree it was built from.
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
import androidx.viewpager2.widget.ViewPager2;

import com.app.spinnr.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragReelsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Field names copy the ids as written, so Chat and Video are capitalized. They are separate ids
   * from btnChat and btnVideo and refer to other views.
   */
  @NonNull
  public final ImageView Chat;

  @NonNull
  public final ImageView Video;

  @NonNull
  public final ImageView addFriend;

  @NonNull
  public final ImageView back;

  /**
   * The four btn fields are plain View, so listeners and visibility can be set on them directly,
   * but any widget-specific call needs a cast.
   */
  @NonNull
  public final View btnAddFriend;

  @NonNull
  public final View btnChat;

  @NonNull
  public final View btnProfileMenu;

  @NonNull
  public final View btnVideo;

  @NonNull
  public final ImageView dailySpin;

  @NonNull
  public final RelativeLayout layoutAddFriend;

  @NonNull
  public final RelativeLayout layoutChat;

  @NonNull
  public final RelativeLayout layoutProfile;

  @NonNull
  public final RelativeLayout layoutProfileMenu;

  @NonNull
  public final LinearLayout layoutSlide;

  @NonNull
  public final RelativeLayout layoutVideo;

  @NonNull
  public final LinearLayout noInternet;

  /**
   * Held as ViewPager2. This class sets no adapter on it, so it shows no pages until the caller
   * supplies one.
   */
  @NonNull
  public final ViewPager2 pager;

  /**
   * Typed as CircleImageView, so the layout must use that library class under this id, or the
   * lookup in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final ImageView profileMenu;

  @NonNull
  public final RelativeLayout reportReelsContent;

  @NonNull
  public final TextView retry;

  private FragReelsBinding(@NonNull FrameLayout rootView, @NonNull ImageView Chat,
      @NonNull ImageView Video, @NonNull ImageView addFriend, @NonNull ImageView back,
      @NonNull View btnAddFriend, @NonNull View btnChat, @NonNull View btnProfileMenu,
      @NonNull View btnVideo, @NonNull ImageView dailySpin,
      @NonNull RelativeLayout layoutAddFriend, @NonNull RelativeLayout layoutChat,
      @NonNull RelativeLayout layoutProfile, @NonNull RelativeLayout layoutProfileMenu,
      @NonNull LinearLayout layoutSlide, @NonNull RelativeLayout layoutVideo,
      @NonNull LinearLayout noInternet, @NonNull ViewPager2 pager, @NonNull CircleImageView profile,
      @NonNull ImageView profileMenu, @NonNull RelativeLayout reportReelsContent,
      @NonNull TextView retry) {
    // Assignments mirror the parameter order, which also matches the lookup order in bind. A view
    // added to the layout needs matching changes to the fields, parameters, assignments and
    // lookups.
    this.rootView = rootView;
    this.Chat = Chat;
    this.Video = Video;
    this.addFriend = addFriend;
    this.back = back;
    this.btnAddFriend = btnAddFriend;
    this.btnChat = btnChat;
    this.btnProfileMenu = btnProfileMenu;
    this.btnVideo = btnVideo;
    this.dailySpin = dailySpin;
    this.layoutAddFriend = layoutAddFriend;
    this.layoutChat = layoutChat;
    this.layoutProfile = layoutProfile;
    this.layoutProfileMenu = layoutProfileMenu;
    this.layoutSlide = layoutSlide;
    this.layoutVideo = layoutVideo;
    this.noInternet = noInternet;
    this.pager = pager;
    this.profile = profile;
    this.profileMenu = profileMenu;
    this.reportReelsContent = reportReelsContent;
    this.retry = retry;
  }

  /**
   * Returns the root that bind received, typed as FrameLayout through a covariant override of
   * ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragReelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, the root is added to parent before bind runs, and parent must
   * then be non-null. With false, the returned binding's root is detached.
   */
  @NonNull
  public static FragReelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_reels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's FrameLayout root. Children are searched beneath it, and the
   * root's own type is checked only by the cast after all lookups.
   */
  @NonNull
  public static FragReelsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported.
    int id;
    missingId: {
      // Lookups run in character-code order of the id names, so Chat and Video, which start with
      // uppercase letters, are checked before addFriend. If Video and retry are both missing, the
      // error names Video.
      id = R.id.Chat;
      ImageView Chat = ViewBindings.findChildViewById(rootView, id);
      if (Chat == null) {
        break missingId;
      }

      id = R.id.Video;
      ImageView Video = ViewBindings.findChildViewById(rootView, id);
      if (Video == null) {
        break missingId;
      }

      id = R.id.addFriend;
      ImageView addFriend = ViewBindings.findChildViewById(rootView, id);
      if (addFriend == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.btnAddFriend;
      View btnAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (btnAddFriend == null) {
        break missingId;
      }

      id = R.id.btnChat;
      View btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btnProfileMenu;
      View btnProfileMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileMenu == null) {
        break missingId;
      }

      id = R.id.btnVideo;
      View btnVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnVideo == null) {
        break missingId;
      }

      id = R.id.dailySpin;
      ImageView dailySpin = ViewBindings.findChildViewById(rootView, id);
      if (dailySpin == null) {
        break missingId;
      }

      id = R.id.layoutAddFriend;
      RelativeLayout layoutAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddFriend == null) {
        break missingId;
      }

      id = R.id.layoutChat;
      RelativeLayout layoutChat = ViewBindings.findChildViewById(rootView, id);
      if (layoutChat == null) {
        break missingId;
      }

      id = R.id.layoutProfile;
      RelativeLayout layoutProfile = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfile == null) {
        break missingId;
      }

      id = R.id.layoutProfileMenu;
      RelativeLayout layoutProfileMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileMenu == null) {
        break missingId;
      }

      id = R.id.layoutSlide;
      LinearLayout layoutSlide = ViewBindings.findChildViewById(rootView, id);
      if (layoutSlide == null) {
        break missingId;
      }

      id = R.id.layoutVideo;
      RelativeLayout layoutVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideo == null) {
        break missingId;
      }

      id = R.id.noInternet;
      LinearLayout noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }

      // pager and profile are looked up with their library types. A same-id view of another class
      // throws ClassCastException here instead of reaching the missing-view error.
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.profileMenu;
      ImageView profileMenu = ViewBindings.findChildViewById(rootView, id);
      if (profileMenu == null) {
        break missingId;
      }

      id = R.id.reportReelsContent;
      RelativeLayout reportReelsContent = ViewBindings.findChildViewById(rootView, id);
      if (reportReelsContent == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // Reached only after all 21 lookups returned non-null views.
      return new FragReelsBinding((FrameLayout) rootView, Chat, Video, addFriend, back,
          btnAddFriend, btnChat, btnProfileMenu, btnVideo, dailySpin, layoutAddFriend, layoutChat,
          layoutProfile, layoutProfileMenu, layoutSlide, layoutVideo, noInternet, pager, profile,
          profileMenu, reportReelsContent, retry);
    }
    // id still holds the last id tried, which is the missing one. Its resource name, for example
    // one ending in ':id/noInternet', goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
