/*
 * Gives typed access to the frag_event_list layout: a ConstraintLayout root and eleven required
 * children. Among them are a RecyclerView, a SwipeRefreshLayout, an EditText, two LinearLayouts,
 * three TextViews and three ImageViews. A caller either inflates the layout through one of the two
 * inflate methods or passes an existing tree to bind. bind resolves each child by ID and throws on
 * the first one it cannot find, so a returned binding always has every field set. All fields are
 * final and are assigned once in the private constructor.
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

public final class FragEventListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView clearSearchFriends;

  @NonNull
  public final EditText edtSearchFriends;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView searchFriends;

  @NonNull
  public final LinearLayout searchLL;

  @NonNull
  public final TextView title;

  /**
   * Parameters are matched by position; several share a type, so the order must stay in step with
   * the constructor call at the end of bind.
   */
  private FragEventListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView cancel, @NonNull ImageView clearSearchFriends,
      @NonNull EditText edtSearchFriends, @NonNull RecyclerView items,
      @NonNull ImageView noCollection, @NonNull LinearLayout noData,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView searchFriends,
      @NonNull LinearLayout searchLL, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.cancel = cancel;
    this.clearSearchFriends = clearSearchFriends;
    this.edtSearchFriends = edtSearchFriends;
    this.items = items;
    this.noCollection = noCollection;
    this.noData = noData;
    this.refreshLayout = refreshLayout;
    this.searchFriends = searchFriends;
    this.searchLL = searchLL;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragEventListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragEventListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater only uses parent for layout params; parent can be null on
    // this path.
    View root = inflater.inflate(R.layout.frag_event_list, parent, false);
    // If attachToParent is true and parent is null, addView throws, so callers asking for
    // attachment must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragEventListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup skip the constructor call and fall to the error
    // path with id still holding the failing ID.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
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

      // The generic lookup is assigned to a RecyclerView, so a view of another type under this ID
      // fails with ClassCastException rather than being reported as missing.
      id = R.id.items;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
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

      // Same typed assignment: a view found under R.id.refreshLayout must be a SwipeRefreshLayout
      // or the cast fails here.
      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; bind on a tree with a different root type throws
      // ClassCastException at this point.
      return new FragEventListBinding((ConstraintLayout) rootView, back, cancel, clearSearchFriends,
          edtSearchFriends, items, noCollection, noData, refreshLayout, searchFriends, searchLL,
          title);
    }
    // getResourceName gives the full name of the missing ID, which is appended to the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
