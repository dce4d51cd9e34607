/*
 * Binds the views of the fragment_frag_event_detail layout to typed, final fields, so callers
 * reach each child without doing their own lookups. A caller either inflates the layout through
 * one of the two inflate methods, both of which end in bind, or passes an already inflated root
 * straight to bind. bind looks up every child by its resource id in a fixed order. It calls the
 * private constructor only when all of them are found, so an instance never holds a null field.
 * getRoot hands back the CoordinatorLayout that bind was given.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements ViewBinding so that generic code can call getRoot without knowing the concrete
 * layout; the constructor is private, so instances come only from bind.
 */
public final class FragmentFragEventDetailBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot; the cast in bind fixes its type to
   * CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field is final and set once by the constructor, so a caller may read it any time
   * after bind returns but cannot replace it with another view.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout calendar;

  @NonNull
  public final TextView calendar1;

  @NonNull
  public final TextView calendar2;

  @NonNull
  public final TextView calendar3;

  @NonNull
  public final TextView calendar4;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView create;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView exitChat;

  @NonNull
  public final ImageView fab;

  @NonNull
  public final ImageView favs;

  @NonNull
  public final TextView fullContent;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView interest1;

  @NonNull
  public final TextView interest2;

  @NonNull
  public final TextView interest3;

  @NonNull
  public final TextView link;

  @NonNull
  public final CardView linkparent;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView location;

  @NonNull
  public final CardView locationCV;

  /**
   * The three CircleImageView fields use the de.hdodenhof library type; bind treats them like any
   * other required child and fails if one is absent.
   */
  @NonNull
  public final CircleImageView mImage1;

  @NonNull
  public final CircleImageView mImage2;

  @NonNull
  public final CircleImageView mImage3;

  @NonNull
  public final TextView memberCount;

  @NonNull
  public final CardView members;

  /**
   * Declared as SwitchCompat, so the element with this id must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat notification;

  @NonNull
  public final CardView notificationLL;

  @NonNull
  public final TextView photos;

  @NonNull
  public final CardView photosParent;

  @NonNull
  public final TextView rsvp;

  /**
   * This class only locates the RecyclerView and sets no adapter or layout manager on it, so the
   * caller must attach those.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ImageView share;

  @NonNull
  public final ImageView share2;

  @NonNull
  public final NestedScrollView sv;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalMembers;

  @NonNull
  public final TextView totalMembersDesc;

  /**
   * Receives every view already resolved by bind, in field order. The argument order must match
   * the call at the end of bind, because many parameters share a type and a swapped pair would
   * still compile while wiring the wrong view.
   */
  private FragmentFragEventDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout calendar, @NonNull TextView calendar1, @NonNull TextView calendar2,
      @NonNull TextView calendar3, @NonNull TextView calendar4, @NonNull TextView content,
      @NonNull TextView create, @NonNull ImageView delete, @NonNull ImageView exitChat,
      @NonNull ImageView fab, @NonNull ImageView favs, @NonNull TextView fullContent,
      @NonNull ImageView image, @NonNull TextView interest1, @NonNull TextView interest2,
      @NonNull TextView interest3, @NonNull TextView link, @NonNull CardView linkparent,
      @NonNull LinearLayout ll, @NonNull TextView location, @NonNull CardView locationCV,
      @NonNull CircleImageView mImage1, @NonNull CircleImageView mImage2,
      @NonNull CircleImageView mImage3, @NonNull TextView memberCount, @NonNull CardView members,
      @NonNull SwitchCompat notification, @NonNull CardView notificationLL, @NonNull TextView photos,
      @NonNull CardView photosParent, @NonNull TextView rsvp, @NonNull RecyclerView rv,
      @NonNull ImageView share, @NonNull ImageView share2, @NonNull NestedScrollView sv,
      @NonNull TextView title, @NonNull TextView totalMembers,
      @NonNull TextView totalMembersDesc) {
    this.rootView = rootView;
    this.back = back;
    this.calendar = calendar;
    this.calendar1 = calendar1;
    this.calendar2 = calendar2;
    this.calendar3 = calendar3;
    this.calendar4 = calendar4;
    this.content = content;
    this.create = create;
    this.delete = delete;
    this.exitChat = exitChat;
    this.fab = fab;
    this.favs = favs;
    this.fullContent = fullContent;
    this.image = image;
    this.interest1 = interest1;
    this.interest2 = interest2;
    this.interest3 = interest3;
    this.link = link;
    this.linkparent = linkparent;
    this.ll = ll;
    this.location = location;
    this.locationCV = locationCV;
    this.mImage1 = mImage1;
    this.mImage2 = mImage2;
    this.mImage3 = mImage3;
    this.memberCount = memberCount;
    this.members = members;
    this.notification = notification;
    this.notificationLL = notificationLL;
    this.photos = photos;
    this.photosParent = photosParent;
    this.rsvp = rsvp;
    this.rv = rv;
    this.share = share;
    this.share2 = share2;
    this.sv = sv;
    this.title = title;
    this.totalMembers = totalMembers;
    this.totalMembersDesc = totalMembersDesc;
  }

  /**
   * Returns the same object on every call: the view that was passed to bind, not a fresh
   * inflation.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater cannot create layout parameters for the root, so its layout_
   * attributes are not applied until the caller adds the view to a container.
   */
  @NonNull
  public static FragmentFragEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFragEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root rather than the parent; a
    // non-null parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.fragment_frag_event_detail, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly; the view is added before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Inflates nothing; it works on any view whose subtree holds these ids, including one inflated
   * elsewhere.
   */
  @NonNull
  public static FragmentFragEventDetailBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it names the child that was missing.
    int id;
    // Labeled block: any missing child jumps past the constructor call to the error code below,
    // and only falling through to the return yields a binding.
    missingId: {
      id = R.id.back;
      // findChildViewById searches the views under rootView for the id and returns null when none
      // matches; the result is cast to the declared local type.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.calendar;
      LinearLayout calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      // For example, if back and calendar are found but calendar1 is not, the block breaks with id
      // equal to R.id.calendar1, and the views already found are discarded.
      id = R.id.calendar1;
      TextView calendar1 = ViewBindings.findChildViewById(rootView, id);
      if (calendar1 == null) {
        break missingId;
      }

      id = R.id.calendar2;
      TextView calendar2 = ViewBindings.findChildViewById(rootView, id);
      if (calendar2 == null) {
        break missingId;
      }

      id = R.id.calendar3;
      TextView calendar3 = ViewBindings.findChildViewById(rootView, id);
      if (calendar3 == null) {
        break missingId;
      }

      id = R.id.calendar4;
      TextView calendar4 = ViewBindings.findChildViewById(rootView, id);
      if (calendar4 == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.create;
      TextView create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.exitChat;
      ImageView exitChat = ViewBindings.findChildViewById(rootView, id);
      if (exitChat == null) {
        break missingId;
      }

      id = R.id.fab;
      ImageView fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.favs;
      ImageView favs = ViewBindings.findChildViewById(rootView, id);
      if (favs == null) {
        break missingId;
      }

      id = R.id.fullContent;
      TextView fullContent = ViewBindings.findChildViewById(rootView, id);
      if (fullContent == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.interest1;
      TextView interest1 = ViewBindings.findChildViewById(rootView, id);
      if (interest1 == null) {
        break missingId;
      }

      id = R.id.interest2;
      TextView interest2 = ViewBindings.findChildViewById(rootView, id);
      if (interest2 == null) {
        break missingId;
      }

      id = R.id.interest3;
      TextView interest3 = ViewBindings.findChildViewById(rootView, id);
      if (interest3 == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.linkparent;
      CardView linkparent = ViewBindings.findChildViewById(rootView, id);
      if (linkparent == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.locationCV;
      CardView locationCV = ViewBindings.findChildViewById(rootView, id);
      if (locationCV == null) {
        break missingId;
      }

      id = R.id.mImage1;
      CircleImageView mImage1 = ViewBindings.findChildViewById(rootView, id);
      if (mImage1 == null) {
        break missingId;
      }

      id = R.id.mImage2;
      CircleImageView mImage2 = ViewBindings.findChildViewById(rootView, id);
      if (mImage2 == null) {
        break missingId;
      }

      id = R.id.mImage3;
      CircleImageView mImage3 = ViewBindings.findChildViewById(rootView, id);
      if (mImage3 == null) {
        break missingId;
      }

      id = R.id.memberCount;
      TextView memberCount = ViewBindings.findChildViewById(rootView, id);
      if (memberCount == null) {
        break missingId;
      }

      id = R.id.members;
      CardView members = ViewBindings.findChildViewById(rootView, id);
      if (members == null) {
        break missingId;
      }

      id = R.id.notification;
      SwitchCompat notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.notificationLL;
      CardView notificationLL = ViewBindings.findChildViewById(rootView, id);
      if (notificationLL == null) {
        break missingId;
      }

      id = R.id.photos;
      TextView photos = ViewBindings.findChildViewById(rootView, id);
      if (photos == null) {
        break missingId;
      }

      id = R.id.photosParent;
      CardView photosParent = ViewBindings.findChildViewById(rootView, id);
      if (photosParent == null) {
        break missingId;
      }

      id = R.id.rsvp;
      TextView rsvp = ViewBindings.findChildViewById(rootView, id);
      if (rsvp == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.share2;
      ImageView share2 = ViewBindings.findChildViewById(rootView, id);
      if (share2 == null) {
        break missingId;
      }

      id = R.id.sv;
      NestedScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totalMembers;
      TextView totalMembers = ViewBindings.findChildViewById(rootView, id);
      if (totalMembers == null) {
        break missingId;
      }

      id = R.id.totalMembersDesc;
      TextView totalMembersDesc = ViewBindings.findChildViewById(rootView, id);
      if (totalMembersDesc == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; a root of another type throws
      // ClassCastException here, after all child lookups have succeeded.
      return new FragmentFragEventDetailBinding((CoordinatorLayout) rootView, back, calendar,
          calendar1, calendar2, calendar3, calendar4, content, create, delete, exitChat, fab, favs,
          fullContent, image, interest1, interest2, interest3, link, linkparent, ll, location,
          locationCV, mImage1, mImage2, mImage3, memberCount, members, notification,
          notificationLL, photos, photosParent, rsvp, rv, share, share2, sv, title, totalMembers,
          totalMembersDesc);
    }
    // getResourceName turns the id into its package:type/entry name, so the message names the view
    // rather than a bare number. The exception is thrown rather than returned, so a caller never
    // receives a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
