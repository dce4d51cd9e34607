/*
 * Gives typed, non-null references to the views of the frag_home layout, so callers reach them
 * without repeated ID lookups. An instance comes either from inflate, which builds the layout from
 * R.layout.frag_home and hands its root to bind, or from bind called directly on a view tree that
 * is already inflated. bind looks up all twenty-nine required child views by ID in a fixed order,
 * and the private constructor then stores them, along with the FrameLayout root, in final fields.
 * A binding is built only after every lookup succeeds, so every public field of a returned binding
 * is non-null. A missing view instead ends in a NullPointerException that names the ID.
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

/**
 * Implementing ViewBinding lets generic code call getRoot without knowing which layout this class
 * wraps.
 */
public final class FragHomeBinding implements ViewBinding {
  /**
   * This is the top of the inflated tree, not one of the views found by ID; it is reachable only
   * through getRoot, which narrows the return type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout add;

  @NonNull
  public final RelativeLayout addFriends;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final RelativeLayout filterProfile;

  @NonNull
  public final FrameLayout imgTabHome;

  @NonNull
  public final RelativeLayout layoutSquadInfo;

  @NonNull
  public final LinearLayout noInternet;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView retry;

  @NonNull
  public final LinearLayout rightSideMenuContainer;

  @NonNull
  public final LinearLayout sideMenuContainer;

  @NonNull
  public final ImageView squadChat;

  @NonNull
  public final RelativeLayout squadChatContainer;

  @NonNull
  public final ImageView squadInfo;

  @NonNull
  public final LinearLayout squadMemberButtonsContainer;

  @NonNull
  public final LinearLayout squadNoMemberButtonsContainer;

  @NonNull
  public final CircleImageView tabProfilePhotos;

  @NonNull
  public final CircleImageView tabProfileVideos;

  @NonNull
  public final CircleImageView tabSquad;

  @NonNull
  public final TextView txtHomeCount;

  @NonNull
  public final ImageView userAddFriend;

  @NonNull
  public final RelativeLayout userAddFriendContainer;

  @NonNull
  public final ImageView userChat;

  @NonNull
  public final RelativeLayout userChatContainer;

  @NonNull
  public final LinearLayout userDefaultContainer;

  @NonNull
  public final ImageView userIntroVideo;

  @NonNull
  public final RelativeLayout userIntroVideoContainer;

  @NonNull
  public final ImageView userMoreOptions;

  @NonNull
  public final RelativeLayout userMoreOptionsContainer;

  /**
   * The constructor is private, so bind is the only way to build a binding. It only copies
   * references. Its argument order must match the call at the end of bind: many parameters share a
   * type, such as the RelativeLayout and ImageView ones, so two swapped arguments would still
   * compile and would bind the wrong views.
   */
  private FragHomeBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout add,
      @NonNull RelativeLayout addFriends, @NonNull CircleImageView avatar,
      @NonNull RelativeLayout filterProfile, @NonNull FrameLayout imgTabHome,
      @NonNull RelativeLayout layoutSquadInfo, @NonNull LinearLayout noInternet,
      @NonNull ViewPager2 pager, @NonNull TextView retry,
      @NonNull LinearLayout rightSideMenuContainer, @NonNull LinearLayout sideMenuContainer,
      @NonNull ImageView squadChat, @NonNull RelativeLayout squadChatContainer,
      @NonNull ImageView squadInfo, @NonNull LinearLayout squadMemberButtonsContainer,
      @NonNull LinearLayout squadNoMemberButtonsContainer,
      @NonNull CircleImageView tabProfilePhotos, @NonNull CircleImageView tabProfileVideos,
      @NonNull CircleImageView tabSquad, @NonNull TextView txtHomeCount,
      @NonNull ImageView userAddFriend, @NonNull RelativeLayout userAddFriendContainer,
      @NonNull ImageView userChat, @NonNull RelativeLayout userChatContainer,
      @NonNull LinearLayout userDefaultContainer, @NonNull ImageView userIntroVideo,
      @NonNull RelativeLayout userIntroVideoContainer, @NonNull ImageView userMoreOptions,
      @NonNull RelativeLayout userMoreOptionsContainer) {
    this.rootView = rootView;
    this.add = add;
    this.addFriends = addFriends;
    this.avatar = avatar;
    this.filterProfile = filterProfile;
    this.imgTabHome = imgTabHome;
    this.layoutSquadInfo = layoutSquadInfo;
    this.noInternet = noInternet;
    this.pager = pager;
    this.retry = retry;
    this.rightSideMenuContainer = rightSideMenuContainer;
    this.sideMenuContainer = sideMenuContainer;
    this.squadChat = squadChat;
    this.squadChatContainer = squadChatContainer;
    this.squadInfo = squadInfo;
    this.squadMemberButtonsContainer = squadMemberButtonsContainer;
    this.squadNoMemberButtonsContainer = squadNoMemberButtonsContainer;
    this.tabProfilePhotos = tabProfilePhotos;
    this.tabProfileVideos = tabProfileVideos;
    this.tabSquad = tabSquad;
    this.txtHomeCount = txtHomeCount;
    this.userAddFriend = userAddFriend;
    this.userAddFriendContainer = userAddFriendContainer;
    this.userChat = userChat;
    this.userChatContainer = userChatContainer;
    this.userDefaultContainer = userDefaultContainer;
    this.userIntroVideo = userIntroVideo;
    this.userIntroVideoContainer = userIntroVideoContainer;
    this.userMoreOptions = userMoreOptions;
    this.userMoreOptionsContainer = userMoreOptionsContainer;
  }

  /**
   * Returns exactly the view that was passed to bind. For a binding made by inflate, that is the
   * root of frag_home, not the parent it may have been added to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is not
    // attached anywhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because, with true, LayoutInflater returns the parent
    // rather than the layout's root, and bind with its FrameLayout cast would then get the wrong
    // view. Passing parent still lets the root receive layout parameters generated by that parent.
    View root = inflater.inflate(R.layout.frag_home, parent, false);
    // The root is attached by hand after inflation. If attachToParent is true, parent must not be
    // null, because a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the root is attached, so if a lookup fails, the root is already added to
    // parent when the exception leaves this method.
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a FrameLayout and whose descendants carry all of these
   * IDs, for example one inflated elsewhere. Lookups stop at the first ID that is not found.
   */
  @NonNull
  public static FragHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID so the error can name it.
    int id;
    // id is reassigned right before each lookup. After a break it therefore holds exactly the ID
    // that failed, never an earlier one that succeeded, and only a full pass reaches the return
    // inside the block.
    missingId: {
      id = R.id.add;
      RelativeLayout add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.addFriends;
      RelativeLayout addFriends = ViewBindings.findChildViewById(rootView, id);
      if (addFriends == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.filterProfile;
      RelativeLayout filterProfile = ViewBindings.findChildViewById(rootView, id);
      if (filterProfile == null) {
        break missingId;
      }

      id = R.id.imgTabHome;
      FrameLayout imgTabHome = ViewBindings.findChildViewById(rootView, id);
      if (imgTabHome == null) {
        break missingId;
      }

      id = R.id.layoutSquadInfo;
      RelativeLayout layoutSquadInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSquadInfo == null) {
        break missingId;
      }

      id = R.id.noInternet;
      LinearLayout noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }

      // Example: if the layout had no pager view, the seven lookups above would pass, the break
      // would fire here with id equal to R.id.pager, and the error message would end in id/pager.
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.rightSideMenuContainer;
      LinearLayout rightSideMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightSideMenuContainer == null) {
        break missingId;
      }

      id = R.id.sideMenuContainer;
      LinearLayout sideMenuContainer = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuContainer == null) {
        break missingId;
      }

      id = R.id.squadChat;
      ImageView squadChat = ViewBindings.findChildViewById(rootView, id);
      if (squadChat == null) {
        break missingId;
      }

      id = R.id.squadChatContainer;
      RelativeLayout squadChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (squadChatContainer == null) {
        break missingId;
      }

      id = R.id.squadInfo;
      ImageView squadInfo = ViewBindings.findChildViewById(rootView, id);
      if (squadInfo == null) {
        break missingId;
      }

      id = R.id.squadMemberButtonsContainer;
      LinearLayout squadMemberButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (squadMemberButtonsContainer == null) {
        break missingId;
      }

      id = R.id.squadNoMemberButtonsContainer;
      LinearLayout squadNoMemberButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (squadNoMemberButtonsContainer == null) {
        break missingId;
      }

      // The resource ID uses snake_case (tab_profile_photos), while the local variable and field
      // use the camelCase form; tab_profile_videos and tab_squad below follow the same pattern.
      id = R.id.tab_profile_photos;
      CircleImageView tabProfilePhotos = ViewBindings.findChildViewById(rootView, id);
      if (tabProfilePhotos == null) {
        break missingId;
      }

      id = R.id.tab_profile_videos;
      CircleImageView tabProfileVideos = ViewBindings.findChildViewById(rootView, id);
      if (tabProfileVideos == null) {
        break missingId;
      }

      id = R.id.tab_squad;
      CircleImageView tabSquad = ViewBindings.findChildViewById(rootView, id);
      if (tabSquad == null) {
        break missingId;
      }

      id = R.id.txtHomeCount;
      TextView txtHomeCount = ViewBindings.findChildViewById(rootView, id);
      if (txtHomeCount == null) {
        break missingId;
      }

      id = R.id.userAddFriend;
      ImageView userAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (userAddFriend == null) {
        break missingId;
      }

      id = R.id.userAddFriendContainer;
      RelativeLayout userAddFriendContainer = ViewBindings.findChildViewById(rootView, id);
      if (userAddFriendContainer == null) {
        break missingId;
      }

      id = R.id.userChat;
      ImageView userChat = ViewBindings.findChildViewById(rootView, id);
      if (userChat == null) {
        break missingId;
      }

      id = R.id.userChatContainer;
      RelativeLayout userChatContainer = ViewBindings.findChildViewById(rootView, id);
      if (userChatContainer == null) {
        break missingId;
      }

      id = R.id.userDefaultContainer;
      LinearLayout userDefaultContainer = ViewBindings.findChildViewById(rootView, id);
      if (userDefaultContainer == null) {
        break missingId;
      }

      id = R.id.userIntroVideo;
      ImageView userIntroVideo = ViewBindings.findChildViewById(rootView, id);
      if (userIntroVideo == null) {
        break missingId;
      }

      id = R.id.userIntroVideoContainer;
      RelativeLayout userIntroVideoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userIntroVideoContainer == null) {
        break missingId;
      }

      id = R.id.userMoreOptions;
      ImageView userMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (userMoreOptions == null) {
        break missingId;
      }

      id = R.id.userMoreOptionsContainer;
      RelativeLayout userMoreOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (userMoreOptionsContainer == null) {
        break missingId;
      }

      // Only a tree where all the child lookups succeeded gets here. The cast then requires the
      // root itself to be a FrameLayout; any other root type throws ClassCastException at this
      // point rather than the missing-view error.
      return new FragHomeBinding((FrameLayout) rootView, add, addFriends, avatar, filterProfile,
          imgTabHome, layoutSquadInfo, noInternet, pager, retry, rightSideMenuContainer,
          sideMenuContainer, squadChat, squadChatContainer, squadInfo, squadMemberButtonsContainer,
          squadNoMemberButtonsContainer, tabProfilePhotos, tabProfileVideos, tabSquad, txtHomeCount,
          userAddFriend, userAddFriendContainer, userChat, userChatContainer, userDefaultContainer,
          userIntroVideo, userIntroVideoContainer, userMoreOptions, userMoreOptionsContainer);
    }
    // This line is reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry resource name, so the message names the view as the layout declares it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
