/*
 * Binds the frag_squad_request layout, whose root is a LinearLayout, and exposes five of its
 * descendants as non-null fields. Inflation always goes through bind, which finds each child by id
 * and either builds the binding or throws naming the first missing one. Binding an existing view
 * with bind skips inflation but applies the same checks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragSquadRequestBinding implements ViewBinding {
  /**
   * The root is private and reachable only through getRoot(), which returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final LinearLayout noRequest;

  @NonNull
  public final RecyclerView requestList;

  @NonNull
  public final TextView title;

  private FragSquadRequestBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull ImageView noCollection, @NonNull LinearLayout noRequest,
      @NonNull RecyclerView requestList, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.noCollection = noCollection;
    this.noRequest = noRequest;
    this.requestList = requestList;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragSquadRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSquadRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout parameters from that parent without adding
    // it yet.
    View root = inflater.inflate(R.layout.frag_squad_request, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSquadRequestBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so that a break leaves it holding the id of the first view not
    // found; the order is back, noCollection, noRequest, requestList, title.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.noCollection;
      ImageView noCollection = ViewBindings.findChildViewById(rootView, id);
      if (noCollection == null) {
        break missingId;
      }

      id = R.id.noRequest;
      LinearLayout noRequest = ViewBindings.findChildViewById(rootView, id);
      if (noRequest == null) {
        break missingId;
      }

      id = R.id.requestList;
      RecyclerView requestList = ViewBindings.findChildViewById(rootView, id);
      if (requestList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five children were found; casting the root throws ClassCastException if the view
      // handed in is not a LinearLayout.
      return new FragSquadRequestBinding((LinearLayout) rootView, back, noCollection, noRequest,
          requestList, title);
    }
    // For example, with requestList absent, this resolves R.id.requestList to its resource name
    // and the message reports that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
