/*
 * Binds the children of the fragment_frag_events layout, whose root is a ConstraintLayout, to
 * final fields in the same way as the event detail binding. Both inflate methods end in bind. bind
 * finds each child by id in a fixed order and builds the object only when every one exists;
 * otherwise it throws a NullPointerException naming the first missing id. getRoot returns the root
 * that was given to bind.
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

public final class FragmentFragEventsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clearSearchFriends;

  @NonNull
  public final ImageView create;

  @NonNull
  public final EditText edtSearchFriends;

  @NonNull
  public final ImageView events;

  @NonNull
  public final ImageView eventschat;

  @NonNull
  public final ImageView invite;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final ImageView myEvents;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final LinearLayout noData;

  /**
   * bind only finds the SwipeRefreshLayout; no refresh listener is set on it here.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView searchFriends;

  @NonNull
  public final LinearLayout searchLL;

  /**
   * TabLayout from the Material library; this class adds no tabs or listeners to it.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView txtEventCount;

  /**
   * Parameters follow field order and the single call at the end of bind. Several share ImageView,
   * so a swapped argument would compile but bind the wrong view to a field.
   */
  private FragmentFragEventsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clearSearchFriends, @NonNull ImageView create,
      @NonNull EditText edtSearchFriends, @NonNull ImageView events, @NonNull ImageView eventschat,
      @NonNull ImageView invite, @NonNull RecyclerView items, @NonNull ImageView myEvents,
      @NonNull ImageView noCollection, @NonNull LinearLayout noData,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView searchFriends,
      @NonNull LinearLayout searchLL, @NonNull TabLayout tabs, @NonNull TextView title,
      @NonNull TextView txtEventCount) {
    this.rootView = rootView;
    this.clearSearchFriends = clearSearchFriends;
    this.create = create;
    this.edtSearchFriends = edtSearchFriends;
    this.events = events;
    this.eventschat = eventschat;
    this.invite = invite;
    this.items = items;
    this.myEvents = myEvents;
    this.noCollection = noCollection;
    this.noData = noData;
    this.refreshLayout = refreshLayout;
    this.searchFriends = searchFriends;
    this.searchLL = searchLL;
    this.tabs = tabs;
    this.title = title;
    this.txtEventCount = txtEventCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFragEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFragEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout parameters. Attachment happens in the next step,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_frag_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFragEventsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null lookup breaks out with id set to that child, skipping the
    // constructor.
    missingId: {
      id = R.id.clearSearchFriends;
      ImageView clearSearchFriends = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchFriends == null) {
        break missingId;
      }

      id = R.id.create;
      ImageView create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      // For example, if clearSearchFriends and create are found but edtSearchFriends is missing,
      // the break leaves id equal to R.id.edtSearchFriends, and the error names that view.
      id = R.id.edtSearchFriends;
      EditText edtSearchFriends = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchFriends == null) {
        break missingId;
      }

      id = R.id.events;
      ImageView events = ViewBindings.findChildViewById(rootView, id);
      if (events == null) {
        break missingId;
      }

      id = R.id.eventschat;
      ImageView eventschat = ViewBindings.findChildViewById(rootView, id);
      if (eventschat == null) {
        break missingId;
      }

      id = R.id.invite;
      ImageView invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.items;
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.myEvents;
      ImageView myEvents = ViewBindings.findChildViewById(rootView, id);
      if (myEvents == null) {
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

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.txtEventCount;
      TextView txtEventCount = ViewBindings.findChildViewById(rootView, id);
      if (txtEventCount == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another root type throws
      // ClassCastException here.
      return new FragmentFragEventsBinding((ConstraintLayout) rootView, clearSearchFriends, create,
          edtSearchFriends, events, eventschat, invite, items, myEvents, noCollection, noData,
          refreshLayout, searchFriends, searchLL, tabs, title, txtEventCount);
    }
    // Resolves the failing id to its full resource name for the message; the thrown
    // NullPointerException means no binding object exists for a layout missing any listed child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
