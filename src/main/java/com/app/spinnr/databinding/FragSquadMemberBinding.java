/*
 * Binds the frag_squad_member layout, rooted in a ConstraintLayout, and exposes nine of its
 * descendants as public final fields. inflate creates the tree and always ends in bind. bind
 * resolves the children one at a time, in the order the fields are declared, and builds the object
 * only when every one is present; otherwise it throws, naming the first absent id. The instance
 * keeps no state beyond these references.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragSquadMemberBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot() with its concrete ConstraintLayout type, so callers
   * need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView filter;

  @NonNull
  public final ImageView filterClose;

  @NonNull
  public final EditText filterEdt;

  @NonNull
  public final LinearLayout filterLL;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView title;

  private FragSquadMemberBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView filter, @NonNull ImageView filterClose, @NonNull EditText filterEdt,
      @NonNull LinearLayout filterLL, @NonNull ImageView noCollection,
      @NonNull LinearLayout noData, @NonNull RecyclerView rv, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.filter = filter;
    this.filterClose = filterClose;
    this.filterEdt = filterEdt;
    this.filterLL = filterLL;
    this.noCollection = noCollection;
    this.noData = noData;
    this.rv = rv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragSquadMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and is left detached; the
    // caller adds it to a parent later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSquadMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here, so the inflater never adds the root itself; the
    // explicit addView below does that once, when asked.
    View root = inflater.inflate(R.layout.frag_squad_member, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSquadMemberBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order; the first one that returns null breaks out with id still
    // set to that view's id, so later views are not searched. If both filter and rv were absent,
    // the error would name filter, because it is checked first.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.filter;
      ImageView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filterClose;
      ImageView filterClose = ViewBindings.findChildViewById(rootView, id);
      if (filterClose == null) {
        break missingId;
      }

      id = R.id.filterEdt;
      EditText filterEdt = ViewBindings.findChildViewById(rootView, id);
      if (filterEdt == null) {
        break missingId;
      }

      id = R.id.filterLL;
      LinearLayout filterLL = ViewBindings.findChildViewById(rootView, id);
      if (filterLL == null) {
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

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast holds only when the view passed in is a ConstraintLayout; any other root type
      // throws ClassCastException here, after all nine lookups have passed.
      return new FragSquadMemberBinding((ConstraintLayout) rootView, back, filter, filterClose,
          filterEdt, filterLL, noCollection, noData, rv, title);
    }
    // Turns the numeric id into its full resource name so the message says which view is missing;
    // the exception is thrown instead of returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
