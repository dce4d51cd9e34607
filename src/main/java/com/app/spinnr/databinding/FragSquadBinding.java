/*
 * Holds typed references to twenty-four child views of the frag_squad layout: five layout
 * containers, three RecyclerViews, six ImageViews, nine TextViews and a ProgressBar. Creation
 * always runs through bind. inflate inflates the layout and passes the root to bind, which
 * resolves every ID in a fixed order and either builds the binding or throws naming the first ID
 * not found. The class changes no visibility or content itself; which views, such as noInternet,
 * noSquad or viewLoading, are shown at a time is left to the caller. Each field is final and stays
 * non-null for the life of the binding.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragSquadBinding implements ViewBinding {
  /**
   * The outer ConstraintLayout; dataLayout and popularsquadparent are separate ConstraintLayouts
   * found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView activeSquad;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView create;

  /**
   * A nested ConstraintLayout looked up by ID under the root; it is a different object from
   * rootView even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout dataLayout;

  @NonNull
  public final ImageView filter;

  @NonNull
  public final ImageView hideshow;

  @NonNull
  public final ImageView invite;

  @NonNull
  public final ImageView moreOption;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final LinearLayout noInternet;

  @NonNull
  public final LinearLayout noSquad;

  @NonNull
  public final TextView popularAll;

  @NonNull
  public final TextView popularAllN;

  @NonNull
  public final RecyclerView popularSquad;

  @NonNull
  public final ConstraintLayout popularsquadparent;

  @NonNull
  public final TextView requestCount;

  @NonNull
  public final TextView retry;

  @NonNull
  public final RelativeLayout squadRequest;

  @NonNull
  public final RecyclerView suggested;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  /**
   * Bound from the layout ID view_loading; the field uses the camel-case form, so searching the
   * layout for viewLoading will not find it.
   */
  @NonNull
  public final ProgressBar viewLoading;

  /**
   * Parameter order matches the lookup order in bind. Adding a view means extending this list, its
   * field, its lookup and the constructor call below together.
   */
  private FragSquadBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView activeSquad,
      @NonNull TextView cancel, @NonNull ImageView create, @NonNull ConstraintLayout dataLayout,
      @NonNull ImageView filter, @NonNull ImageView hideshow, @NonNull ImageView invite,
      @NonNull ImageView moreOption, @NonNull ImageView noCollection,
      @NonNull LinearLayout noInternet, @NonNull LinearLayout noSquad, @NonNull TextView popularAll,
      @NonNull TextView popularAllN, @NonNull RecyclerView popularSquad,
      @NonNull ConstraintLayout popularsquadparent, @NonNull TextView requestCount,
      @NonNull TextView retry, @NonNull RelativeLayout squadRequest, @NonNull RecyclerView suggested,
      @NonNull TextView title, @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull ProgressBar viewLoading) {
    this.rootView = rootView;
    this.activeSquad = activeSquad;
    this.cancel = cancel;
    this.create = create;
    this.dataLayout = dataLayout;
    this.filter = filter;
    this.hideshow = hideshow;
    this.invite = invite;
    this.moreOption = moreOption;
    this.noCollection = noCollection;
    this.noInternet = noInternet;
    this.noSquad = noSquad;
    this.popularAll = popularAll;
    this.popularAllN = popularAllN;
    this.popularSquad = popularSquad;
    this.popularsquadparent = popularsquadparent;
    this.requestCount = requestCount;
    this.retry = retry;
    this.squadRequest = squadRequest;
    this.suggested = suggested;
    this.title = title;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root detached; the caller must place getRoot in a
   * hierarchy.
   */
  @NonNull
  public static FragSquadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSquadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false for attaching, so the only attach path is the addView
    // below and the view cannot be added twice.
    View root = inflater.inflate(R.layout.frag_squad, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSquadBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // A null result from any of the twenty-four lookups breaks out here with id still set to that
    // lookup's ID, which skips the constructor. For example, if the layout contains every view up
    // to retry but lacks squadRequest, the first seventeen lookups succeed, id becomes
    // R.id.squadRequest, and the break carries that value to getResourceName.
    missingId: {
      id = R.id.activeSquad;
      RecyclerView activeSquad = ViewBindings.findChildViewById(rootView, id);
      if (activeSquad == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.create;
      ImageView create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.dataLayout;
      ConstraintLayout dataLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataLayout == null) {
        break missingId;
      }

      id = R.id.filter;
      ImageView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.hideshow;
      ImageView hideshow = ViewBindings.findChildViewById(rootView, id);
      if (hideshow == null) {
        break missingId;
      }

      id = R.id.invite;
      ImageView invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.moreOption;
      ImageView moreOption = ViewBindings.findChildViewById(rootView, id);
      if (moreOption == null) {
        break missingId;
      }

      id = R.id.noCollection;
      ImageView noCollection = ViewBindings.findChildViewById(rootView, id);
      if (noCollection == null) {
        break missingId;
      }

      id = R.id.noInternet;
      LinearLayout noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }

      id = R.id.noSquad;
      LinearLayout noSquad = ViewBindings.findChildViewById(rootView, id);
      if (noSquad == null) {
        break missingId;
      }

      id = R.id.popularAll;
      TextView popularAll = ViewBindings.findChildViewById(rootView, id);
      if (popularAll == null) {
        break missingId;
      }

      id = R.id.popularAllN;
      TextView popularAllN = ViewBindings.findChildViewById(rootView, id);
      if (popularAllN == null) {
        break missingId;
      }

      id = R.id.popularSquad;
      RecyclerView popularSquad = ViewBindings.findChildViewById(rootView, id);
      if (popularSquad == null) {
        break missingId;
      }

      id = R.id.popularsquadparent;
      ConstraintLayout popularsquadparent = ViewBindings.findChildViewById(rootView, id);
      if (popularsquadparent == null) {
        break missingId;
      }

      id = R.id.requestCount;
      TextView requestCount = ViewBindings.findChildViewById(rootView, id);
      if (requestCount == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.squadRequest;
      RelativeLayout squadRequest = ViewBindings.findChildViewById(rootView, id);
      if (squadRequest == null) {
        break missingId;
      }

      id = R.id.suggested;
      RecyclerView suggested = ViewBindings.findChildViewById(rootView, id);
      if (suggested == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      // The one ID in this list written with an underscore; it must still exist in the layout like
      // the others.
      id = R.id.view_loading;
      ProgressBar viewLoading = ViewBindings.findChildViewById(rootView, id);
      if (viewLoading == null) {
        break missingId;
      }

      // Reached only with all twenty-four views non-null. The cast throws ClassCastException if
      // the layout's root has another type.
      return new FragSquadBinding((ConstraintLayout) rootView, activeSquad, cancel, create,
          dataLayout, filter, hideshow, invite, moreOption, noCollection, noInternet, noSquad,
          popularAll, popularAllN, popularSquad, popularsquadparent, requestCount, retry,
          squadRequest, suggested, title, tv1, tv2, tv3, viewLoading);
    }
    // Converts the failing numeric ID into its resource name, so in the squadRequest case the
    // message ends with id/squadRequest rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
