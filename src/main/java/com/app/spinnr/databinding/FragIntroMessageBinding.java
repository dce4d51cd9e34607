/*
 * Binds the frag_intro_message layout to typed references for seven views: add, back,
 * noCollection, noData, noDataMsg, rv and tabs. Both inflate overloads build the tree and hand its
 * root to bind. bind looks each id up in that order and returns a binding with the root cast to
 * ConstraintLayout. The first absent id stops the lookup and becomes an exception, so a binding is
 * never returned with a missing view.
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
import com.google.android.material.tabs.TabLayout;

/**
 * Instances come only from bind, since the constructor is private; every field is final and set
 * once.
 */
public final class FragIntroMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final TextView noDataMsg;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TabLayout tabs;

  private FragIntroMessageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView add,
      @NonNull ImageView back, @NonNull ImageView noCollection, @NonNull LinearLayout noData,
      @NonNull TextView noDataMsg, @NonNull RecyclerView rv, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.add = add;
    this.back = back;
    this.noCollection = noCollection;
    this.noData = noData;
    this.noDataMsg = noDataMsg;
    this.rv = rv;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragIntroMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragIntroMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the new root; when attaching is
    // asked for, the explicit addView below does it.
    View root = inflater.inflate(R.layout.frag_intro_message, parent, false);
    // A true flag with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragIntroMessageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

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

      // Lookups run in this fixed order, so if both noData and tabs were missing, only noData, the
      // earlier one, would be reported.
      id = R.id.noData;
      LinearLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.noDataMsg;
      TextView noDataMsg = ViewBindings.findChildViewById(rootView, id);
      if (noDataMsg == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a ConstraintLayout.
      return new FragIntroMessageBinding((ConstraintLayout) rootView, add, back, noCollection,
          noData, noDataMsg, rv, tabs);
    }
    // id is the one whose lookup just returned null; this turns that null into an exception naming
    // the view instead of a binding with an empty field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
