/*
 * Holds typed references to the child views of the frag_profile_view layout, so callers reach them
 * as fields instead of searching by id. Control enters through either inflate overload, which
 * builds the view tree and hands its root to bind, or through bind directly when a tree already
 * exists. bind resolves each id beneath the root and calls the private constructor only after
 * every lookup succeeds. The fields are final and set once, so an instance stays tied to one
 * inflated tree and a new tree needs a new binding. If any child is absent, construction stops
 * with a NullPointerException that names the missing id.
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
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Implements ViewBinding, so generic code can get the layout root through getRoot without knowing
 * the concrete layout type.
 */
public final class FragProfileViewBinding implements ViewBinding {
  /**
   * The inflated root itself. It is a CoordinatorLayout because bind casts the passed view to that
   * type, and it is exposed only through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * One of three RecyclerView fields, with dailyVideosRV and videosRV. This class sets no adapter
   * or layout manager on any of them.
   */
  @NonNull
  public final RecyclerView artistsRV;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView card;

  /**
   * Declared as plain View rather than a widget subclass, so only View methods can be called on it
   * without a cast. The same holds for videoFg.
   */
  @NonNull
  public final View curve;

  @NonNull
  public final TextView dailyVideos;

  @NonNull
  public final RecyclerView dailyVideosRV;

  @NonNull
  public final TextView ethnicity;

  /**
   * One of four FlexboxLayout fields, with identityFL, interestsFL and lookingForFL. Each shares
   * its stem with a TextView field: ethnicity, identity, interests and lookingFor.
   */
  @NonNull
  public final FlexboxLayout ethnicityFL;

  @NonNull
  public final ImageView favorite;

  @NonNull
  public final TextView identity;

  @NonNull
  public final FlexboxLayout identityFL;

  @NonNull
  public final TextView interests;

  @NonNull
  public final FlexboxLayout interestsFL;

  @NonNull
  public final TextView location;

  @NonNull
  public final TextView locationTV;

  @NonNull
  public final TextView lookingFor;

  @NonNull
  public final FlexboxLayout lookingForFL;

  @NonNull
  public final LinearLayout lytSpotifyArtistsHeading;

  @NonNull
  public final ImageView more;

  @NonNull
  public final TextView moreInterest;

  @NonNull
  public final TextView moreInterest2;

  @NonNull
  public final TextView online;

  @NonNull
  public final ImageView profile;

  @NonNull
  public final CardView profileVideoParent;

  @NonNull
  public final TextView religion;

  @NonNull
  public final TextView religionTV;

  @NonNull
  public final ImageView sendMessage;

  @NonNull
  public final ImageView sendVideo;

  @NonNull
  public final ImageView spotify;

  @NonNull
  public final TextView topArtists;

  @NonNull
  public final TextView username;

  @NonNull
  public final ImageView video;

  @NonNull
  public final View videoFg;

  @NonNull
  public final TextView videos;

  @NonNull
  public final RecyclerView videosRV;

  /**
   * Private, so instances come only from bind, which guarantees every argument was found.
   * Parameters follow the field order and the lookup order in bind, so adding a view means
   * updating fields, parameters, assignments and lookups together.
   */
  private FragProfileViewBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView age,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView artistsRV, @NonNull ImageView back,
      @NonNull CardView card, @NonNull View curve, @NonNull TextView dailyVideos,
      @NonNull RecyclerView dailyVideosRV, @NonNull TextView ethnicity,
      @NonNull FlexboxLayout ethnicityFL, @NonNull ImageView favorite, @NonNull TextView identity,
      @NonNull FlexboxLayout identityFL, @NonNull TextView interests,
      @NonNull FlexboxLayout interestsFL, @NonNull TextView location,
      @NonNull TextView locationTV, @NonNull TextView lookingFor,
      @NonNull FlexboxLayout lookingForFL, @NonNull LinearLayout lytSpotifyArtistsHeading,
      @NonNull ImageView more, @NonNull TextView moreInterest, @NonNull TextView moreInterest2,
      @NonNull TextView online, @NonNull ImageView profile, @NonNull CardView profileVideoParent,
      @NonNull TextView religion, @NonNull TextView religionTV, @NonNull ImageView sendMessage,
      @NonNull ImageView sendVideo, @NonNull ImageView spotify, @NonNull TextView topArtists,
      @NonNull TextView username, @NonNull ImageView video, @NonNull View videoFg,
      @NonNull TextView videos, @NonNull RecyclerView videosRV) {
    // Stores the root first. The remaining assignments copy each found child into its matching
    // public field with no further checks.
    this.rootView = rootView;
    this.age = age;
    this.appBarLayout = appBarLayout;
    this.artistsRV = artistsRV;
    this.back = back;
    this.card = card;
    this.curve = curve;
    this.dailyVideos = dailyVideos;
    this.dailyVideosRV = dailyVideosRV;
    this.ethnicity = ethnicity;
    this.ethnicityFL = ethnicityFL;
    this.favorite = favorite;
    this.identity = identity;
    this.identityFL = identityFL;
    this.interests = interests;
    this.interestsFL = interestsFL;
    this.location = location;
    this.locationTV = locationTV;
    this.lookingFor = lookingFor;
    this.lookingForFL = lookingForFL;
    this.lytSpotifyArtistsHeading = lytSpotifyArtistsHeading;
    this.more = more;
    this.moreInterest = moreInterest;
    this.moreInterest2 = moreInterest2;
    this.online = online;
    this.profile = profile;
    this.profileVideoParent = profileVideoParent;
    this.religion = religion;
    this.religionTV = religionTV;
    this.sendMessage = sendMessage;
    this.sendVideo = sendVideo;
    this.spotify = spotify;
    this.topArtists = topArtists;
    this.username = username;
    this.video = video;
    this.videoFg = videoFg;
    this.videos = videos;
    this.videosRV = videosRV;
  }

  /**
   * The return type narrows View to CoordinatorLayout through a covariant override of
   * ViewBinding.getRoot, so callers get the concrete root type without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the new tree is left detached and its root carries no
   * layout params derived from a parent.
   */
  @NonNull
  public static FragProfileViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it in one step. When attachToParent is true, parent must be
   * non-null because it is dereferenced to add the root.
   */
  @NonNull
  public static FragProfileViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets LayoutInflater build layout params
    // suited to parent without attaching. The returned view is therefore the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.frag_profile_view, parent, false);
    // Attachment is done by hand after inflation, which keeps root as the view handed to bind in
    // both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so if a child is missing the exception is raised with
    // the root already added to parent.
    return bind(root);
  }

  /**
   * Builds a binding over an existing tree, and rootView must be the layout's root. Children are
   * looked up beneath it and it is cast to CoordinatorLayout only after every lookup succeeds. A
   * wrong root type therefore surfaces as ClassCastException, while a missing child surfaces as
   * NullPointerException.
   */
  @NonNull
  public static FragProfileViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out and is reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. The block
    // ends in a return, so control reaches the lines after it only through a break.
    missingId: {
      // id is written before each lookup, so after a break it still holds the id that was not
      // found. Lookups run in alphabetical id order, so only the first missing one is reported: if
      // both age and username are absent, the message names age.
      id = R.id.age;
      // findChildViewById returns null instead of throwing when no view with that id exists
      // beneath rootView, which is why each null check serves as the failure signal.
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.artistsRV;
      RecyclerView artistsRV = ViewBindings.findChildViewById(rootView, id);
      if (artistsRV == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.curve;
      View curve = ViewBindings.findChildViewById(rootView, id);
      if (curve == null) {
        break missingId;
      }

      id = R.id.dailyVideos;
      TextView dailyVideos = ViewBindings.findChildViewById(rootView, id);
      if (dailyVideos == null) {
        break missingId;
      }

      id = R.id.dailyVideosRV;
      RecyclerView dailyVideosRV = ViewBindings.findChildViewById(rootView, id);
      if (dailyVideosRV == null) {
        break missingId;
      }

      id = R.id.ethnicity;
      TextView ethnicity = ViewBindings.findChildViewById(rootView, id);
      if (ethnicity == null) {
        break missingId;
      }

      id = R.id.ethnicityFL;
      FlexboxLayout ethnicityFL = ViewBindings.findChildViewById(rootView, id);
      if (ethnicityFL == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.identity;
      TextView identity = ViewBindings.findChildViewById(rootView, id);
      if (identity == null) {
        break missingId;
      }

      id = R.id.identityFL;
      FlexboxLayout identityFL = ViewBindings.findChildViewById(rootView, id);
      if (identityFL == null) {
        break missingId;
      }

      id = R.id.interests;
      TextView interests = ViewBindings.findChildViewById(rootView, id);
      if (interests == null) {
        break missingId;
      }

      id = R.id.interestsFL;
      FlexboxLayout interestsFL = ViewBindings.findChildViewById(rootView, id);
      if (interestsFL == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.locationTV;
      TextView locationTV = ViewBindings.findChildViewById(rootView, id);
      if (locationTV == null) {
        break missingId;
      }

      id = R.id.lookingFor;
      TextView lookingFor = ViewBindings.findChildViewById(rootView, id);
      if (lookingFor == null) {
        break missingId;
      }

      id = R.id.lookingForFL;
      FlexboxLayout lookingForFL = ViewBindings.findChildViewById(rootView, id);
      if (lookingForFL == null) {
        break missingId;
      }

      // The generic lookup takes its return type from the declared variable. A view of a different
      // class under this id would fail here with ClassCastException, not with the missing-view
      // error.
      id = R.id.lytSpotifyArtistsHeading;
      LinearLayout lytSpotifyArtistsHeading = ViewBindings.findChildViewById(rootView, id);
      if (lytSpotifyArtistsHeading == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.moreInterest;
      TextView moreInterest = ViewBindings.findChildViewById(rootView, id);
      if (moreInterest == null) {
        break missingId;
      }

      id = R.id.moreInterest2;
      TextView moreInterest2 = ViewBindings.findChildViewById(rootView, id);
      if (moreInterest2 == null) {
        break missingId;
      }

      id = R.id.online;
      TextView online = ViewBindings.findChildViewById(rootView, id);
      if (online == null) {
        break missingId;
      }

      id = R.id.profile;
      ImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.profileVideoParent;
      CardView profileVideoParent = ViewBindings.findChildViewById(rootView, id);
      if (profileVideoParent == null) {
        break missingId;
      }

      id = R.id.religion;
      TextView religion = ViewBindings.findChildViewById(rootView, id);
      if (religion == null) {
        break missingId;
      }

      id = R.id.religionTV;
      TextView religionTV = ViewBindings.findChildViewById(rootView, id);
      if (religionTV == null) {
        break missingId;
      }

      id = R.id.sendMessage;
      ImageView sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.sendVideo;
      ImageView sendVideo = ViewBindings.findChildViewById(rootView, id);
      if (sendVideo == null) {
        break missingId;
      }

      id = R.id.spotify;
      ImageView spotify = ViewBindings.findChildViewById(rootView, id);
      if (spotify == null) {
        break missingId;
      }

      id = R.id.topArtists;
      TextView topArtists = ViewBindings.findChildViewById(rootView, id);
      if (topArtists == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      id = R.id.video;
      ImageView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      id = R.id.videoFg;
      View videoFg = ViewBindings.findChildViewById(rootView, id);
      if (videoFg == null) {
        break missingId;
      }

      id = R.id.videos;
      TextView videos = ViewBindings.findChildViewById(rootView, id);
      if (videos == null) {
        break missingId;
      }

      id = R.id.videosRV;
      RecyclerView videosRV = ViewBindings.findChildViewById(rootView, id);
      if (videosRV == null) {
        break missingId;
      }

      // Reached only when all 37 lookups returned views. The cast on rootView is not checked
      // beforehand.
      return new FragProfileViewBinding((CoordinatorLayout) rootView, age, appBarLayout, artistsRV,
          back, card, curve, dailyVideos, dailyVideosRV, ethnicity, ethnicityFL, favorite, identity,
          identityFL, interests, interestsFL, location, locationTV, lookingFor, lookingForFL,
          lytSpotifyArtistsHeading, more, moreInterest, moreInterest2, online, profile,
          profileVideoParent, religion, religionTV, sendMessage, sendVideo, spotify, topArtists,
          username, video, videoFg, videos, videosRV);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // its own exception instead if the id cannot be resolved through rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a missing view as a NullPointerException whose message ends with the resource
    // name, for example one ending in ':id/age' when age is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
