/*
 * Gives typed access to the frag_hidden_user layout's back icon, its RecyclerView rv, and the
 * noData, noCollection and refresh views. inflate yields the layout root and passes it to bind,
 * which resolves the five ids in order and either builds the binding or throws naming the first
 * missing id. All five views are bound at once, so showing rv or the empty state is left to the
 * caller.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragHiddenUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView noCollection;

  /**
   * Typed as LinearLayout, so the view with this id must be a LinearLayout or subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final RecyclerView rv;

  private FragHiddenUserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ImageView noCollection, @NonNull LinearLayout noData, @NonNull TextView refresh,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.back = back;
    this.noCollection = noCollection;
    this.noData = noData;
    this.refresh = refresh;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragHiddenUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragHiddenUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the inflated root as the return value, so
    // bind receives the layout itself; a true attachToParent needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.frag_hidden_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragHiddenUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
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

      id = R.id.noData;
      LinearLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.refresh;
      TextView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root must also be a ConstraintLayout for the
      // cast to pass.
      return new FragHiddenUserBinding((ConstraintLayout) rootView, back, noCollection, noData,
          refresh, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
