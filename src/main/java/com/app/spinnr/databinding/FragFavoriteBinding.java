/*
 * Binds the frag_favorite layout's ConstraintLayout root and sixteen required children to final
 * fields. The children include two RecyclerViews, two TabLayouts, a SwipeRefreshLayout, an
 * EditText and one child typed only as View. Inflation goes through inflate, which passes the new
 * tree to bind. bind looks up each child by ID in declaration order, so with several IDs absent it
 * reports the earliest in that order. No binding exists unless every lookup succeeds, and each
 * field then keeps the same view for the binding's lifetime.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.google.android.material.tabs.TabLayout;

public final class FragFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as plain View, so any kind of view under R.id.below satisfies the lookup.
   */
  @NonNull
  public final View below;

  @NonNull
  public final ImageView clearSearchFriends;

  @NonNull
  public final EditText edtSearchFriends;

  @NonNull
  public final LinearLayout llRequest;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final TextView noDataTxt;

  /**
   * rv and rvRequests are both RecyclerViews; only their IDs tell them apart, so each field
   * follows whichever view carries its ID in the layout.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvRequests;

  @NonNull
  public final TextView searchFriends;

  @NonNull
  public final LinearLayout searchLL;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * tabs and tabsRequest share the TabLayout type and, like the two RecyclerViews, depend solely
   * on their IDs to reach the right field.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TabLayout tabsRequest;

  @NonNull
  public final TextView txtHomeCount;

  /**
   * Two RecyclerViews, two TabLayouts and several TextViews sit side by side in this list, so an
   * order change that is not mirrored in bind would still compile but would cross-wire fields.
   */
  private FragFavoriteBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull View below, @NonNull ImageView clearSearchFriends,
      @NonNull EditText edtSearchFriends, @NonNull LinearLayout llRequest,
      @NonNull ImageView noCollection, @NonNull LinearLayout noData, @NonNull TextView noDataTxt,
      @NonNull RecyclerView rv, @NonNull RecyclerView rvRequests, @NonNull TextView searchFriends,
      @NonNull LinearLayout searchLL, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull TabLayout tabs, @NonNull TabLayout tabsRequest, @NonNull TextView txtHomeCount) {
    this.rootView = rootView;
    this.back = back;
    this.below = below;
    this.clearSearchFriends = clearSearchFriends;
    this.edtSearchFriends = edtSearchFriends;
    this.llRequest = llRequest;
    this.noCollection = noCollection;
    this.noData = noData;
    this.noDataTxt = noDataTxt;
    this.rv = rv;
    this.rvRequests = rvRequests;
    this.searchFriends = searchFriends;
    this.searchLL = searchLL;
    this.swipeRefresh = swipeRefresh;
    this.tabs = tabs;
    this.tabsRequest = tabsRequest;
    this.txtHomeCount = txtHomeCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params only; attachment is decided by the flag below, which
    // keeps a null parent workable when attachToParent is false.
    View root = inflater.inflate(R.layout.frag_favorite, parent, false);
    // A true attachToParent needs a real parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragFavoriteBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The first lookup to fail breaks out of the labeled block; later IDs are not searched.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // Because the target type is View, this lookup can only fail by absence, never by
      // ClassCastException.
      id = R.id.below;
      View below = ViewBindings.findChildViewById(rootView, id);
      if (below == null) {
        break missingId;
      }

      id = R.id.clearSearchFriends;
      ImageView clearSearchFriends = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchFriends == null) {
        break missingId;
      }

      id = R.id.edtSearchFriends;
      EditText edtSearchFriends = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchFriends == null) {
        break missingId;
      }

      id = R.id.llRequest;
      LinearLayout llRequest = ViewBindings.findChildViewById(rootView, id);
      if (llRequest == null) {
        break missingId;
      }

      id = R.id.noCollection;
      ImageView noCollection = ViewBindings.findChildViewById(rootView, id);
      if (noCollection == null) {
        break missingId;
      }

      id = R.id.noData;
      LinearLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.noDataTxt;
      TextView noDataTxt = ViewBindings.findChildViewById(rootView, id);
      if (noDataTxt == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.rvRequests;
      RecyclerView rvRequests = ViewBindings.findChildViewById(rootView, id);
      if (rvRequests == null) {
        break missingId;
      }

      id = R.id.searchFriends;
      TextView searchFriends = ViewBindings.findChildViewById(rootView, id);
      if (searchFriends == null) {
        break missingId;
      }

      id = R.id.searchLL;
      LinearLayout searchLL = ViewBindings.findChildViewById(rootView, id);
      if (searchLL == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // A view under R.id.tabs that is not a TabLayout fails the typed assignment with
      // ClassCastException instead of taking the missing-view path.
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabsRequest;
      TabLayout tabsRequest = ViewBindings.findChildViewById(rootView, id);
      if (tabsRequest == null) {
        break missingId;
      }

      id = R.id.txtHomeCount;
      TextView txtHomeCount = ViewBindings.findChildViewById(rootView, id);
      if (txtHomeCount == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException when
      // the binding is built.
      return new FragFavoriteBinding((ConstraintLayout) rootView, back, below, clearSearchFriends,
          edtSearchFriends, llRequest, noCollection, noData, noDataTxt, rv, rvRequests, searchFriends,
          searchLL, swipeRefresh, tabs, tabsRequest, txtHomeCount);
    }
    // id holds the unmatched ID at this point, and its resource name is included in the thrown
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
