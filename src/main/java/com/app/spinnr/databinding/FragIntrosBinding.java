/*
 * Holds typed references to the five named views of the frag_intros layout under a
 * ConstraintLayout root. Both inflate overloads inflate that layout and pass the result to bind.
 * bind looks up back, noCollection, noData, refresh and rv in that order and builds an instance
 * only when all five exist; otherwise it throws, naming the first id it could not find.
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

public final class FragIntrosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final RecyclerView rv;

  private FragIntrosBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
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
  public static FragIntrosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragIntrosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and attaches afterwards by hand, so that the inflated
    // root, and not parent, reaches bind.
    View root = inflater.inflate(R.layout.frag_intros, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragIntrosBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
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
      // A view with id rv that is not a RecyclerView makes this assignment throw
      // ClassCastException instead of taking the missing-view path.
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; calling bind on any other
      // root type throws ClassCastException.
      return new FragIntrosBinding((ConstraintLayout) rootView, back, noCollection, noData, refresh,
          rv);
    }
    // If noData and rv were both absent, for example, the search stops at noData and the message
    // carries only its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
