/*
 * Holds typed references to the views of the chat_event layout, whose root is a FrameLayout. bind
 * checks nine child ids in a fixed order, from back to title, and calls the private constructor
 * only when every one resolves. The first unresolved id is turned into its resource name and
 * thrown in a NullPointerException. The inflate overloads create the view tree and delegate to
 * bind, and getRoot returns the same FrameLayout.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class ChatEventBinding implements ViewBinding {
  /**
   * The root passed to bind. It is not one of the child lookups, so it is never searched for by
   * id.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * All public fields are final and non-null, set once by the constructor after bind has found
   * every view.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView clearSearchFriends;

  @NonNull
  public final EditText edtSearchFriends;

  /**
   * The lookup result is assigned by type, so the view under R.id.items must be a RecyclerView, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final RecyclerView items;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final TextView searchFriends;

  @NonNull
  public final LinearLayout searchLL;

  @NonNull
  public final TextView title;

  /**
   * Several parameters share a type (three ImageView, two LinearLayout and two TextView), so
   * bind's argument order alone decides which view lands in which field.
   */
  private ChatEventBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull ImageView clearSearchFriends, @NonNull EditText edtSearchFriends,
      @NonNull RecyclerView items, @NonNull ImageView noCollection, @NonNull LinearLayout noData,
      @NonNull TextView searchFriends, @NonNull LinearLayout searchLL, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.clearSearchFriends = clearSearchFriends;
    this.edtSearchFriends = edtSearchFriends;
    this.items = items;
    this.noCollection = noCollection;
    this.noData = noData;
    this.searchFriends = searchFriends;
    this.searchLL = searchLL;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, no layout params come from a container and nothing is attached.
   */
  @NonNull
  public static ChatEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps the returned view as the layout root that bind expects,
    // while parent still shapes its layout params.
    View root = inflater.inflate(R.layout.chat_event, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatEventBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Lookups stop at the first gap. If noData and title are both missing, the message names
    // noData, because it is checked first.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      // ClassCastException here if the layout root is not a FrameLayout.
      return new ChatEventBinding((FrameLayout) rootView, back, clearSearchFriends, edtSearchFriends,
          items, noCollection, noData, searchFriends, searchLL, title);
    }
    // Resolves the numeric id to a readable name such as com.app.spinnr:id/noData.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
