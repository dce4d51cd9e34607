/*
 * Wraps the frag_manage_coin layout in an object with final, typed references to its ten named
 * views under a ConstraintLayout root, including a Material TabLayout and a RecyclerView. Both
 * inflate overloads end in bind. bind resolves the ids in alphabetical order, from back to tabs,
 * and constructs the object only when every lookup succeeded. A missing view stops binding with a
 * NullPointerException naming the first missing id, so no instance with null fields can exist.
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

public final class FragManageCoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as plain View, so any kind of view carrying the div1 id satisfies the binding; the same
   * holds for div2.
   */
  @NonNull
  public final View div1;

  @NonNull
  public final View div2;

  @NonNull
  public final TextView msg;

  @NonNull
  public final LinearLayout noDataPurchase;

  @NonNull
  public final TextView noSpent;

  @NonNull
  public final TextView purchase;

  @NonNull
  public final TextView purchaseMore;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TabLayout tabs;

  /**
   * msg, noSpent, purchase and purchaseMore are all TextView, and div1 and div2 are both View, so
   * swapping any of them in the call from bind still compiles but assigns the wrong views.
   */
  private FragManageCoinBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull View div1, @NonNull View div2, @NonNull TextView msg,
      @NonNull LinearLayout noDataPurchase, @NonNull TextView noSpent, @NonNull TextView purchase,
      @NonNull TextView purchaseMore, @NonNull RecyclerView rv, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.back = back;
    this.div1 = div1;
    this.div2 = div2;
    this.msg = msg;
    this.noDataPurchase = noDataPurchase;
    this.noSpent = noSpent;
    this.purchase = purchase;
    this.purchaseMore = purchaseMore;
    this.rv = rv;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragManageCoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragManageCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that the returned view is the layout's root, not
    // parent. When parent is given it still supplies LayoutParams, and it must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.frag_manage_coin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragManageCoinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.div1;
      View div1 = ViewBindings.findChildViewById(rootView, id);
      if (div1 == null) {
        break missingId;
      }

      id = R.id.div2;
      View div2 = ViewBindings.findChildViewById(rootView, id);
      if (div2 == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.noDataPurchase;
      LinearLayout noDataPurchase = ViewBindings.findChildViewById(rootView, id);
      if (noDataPurchase == null) {
        break missingId;
      }

      id = R.id.noSpent;
      TextView noSpent = ViewBindings.findChildViewById(rootView, id);
      if (noSpent == null) {
        break missingId;
      }

      id = R.id.purchase;
      TextView purchase = ViewBindings.findChildViewById(rootView, id);
      if (purchase == null) {
        break missingId;
      }

      id = R.id.purchaseMore;
      TextView purchaseMore = ViewBindings.findChildViewById(rootView, id);
      if (purchaseMore == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tabs;
      // TabLayout comes from the Material Components library; a view with this id of any other
      // class fails the assignment with ClassCastException.
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the cast needs the inflated root to be a
      // ConstraintLayout.
      return new FragManageCoinBinding((ConstraintLayout) rootView, back, div1, div2, msg,
          noDataPurchase, noSpent, purchase, purchaseMore, rv, tabs);
    }
    // If purchase and tabs were both missing, for example, the search stops at purchase, the
    // seventh lookup, so only its name appears in the message and tabs is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
