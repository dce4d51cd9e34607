/*
 * Binds the frag_tab_home_page layout, whose root is a FrameLayout, and exposes nine of its
 * descendants, including a ViewPager2, as non-null fields. Inflation and binding of an existing
 * view both end in bind, which searches for each child by id, stops at the first absent one and
 * throws, or otherwise passes everything to the private constructor. The resulting object is a
 * fixed set of references.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.app.spinnr.R;

public final class FragTabHomePageBinding implements ViewBinding {
  /**
   * Private root, handed out by getRoot() as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final LinearLayout noInternet;

  /**
   * Imported from androidx.viewpager2, so the layout must declare this exact class under the pager
   * id for the assignment in bind to succeed.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView refresh;

  @NonNull
  public final ImageView refreshNew;

  @NonNull
  public final TextView retry;

  @NonNull
  public final ImageView swipeUp;

  private FragTabHomePageBinding(@NonNull FrameLayout rootView, @NonNull TextView desc,
      @NonNull ImageView noCollection, @NonNull LinearLayout noData,
      @NonNull LinearLayout noInternet, @NonNull ViewPager2 pager, @NonNull TextView refresh,
      @NonNull ImageView refreshNew, @NonNull TextView retry, @NonNull ImageView swipeUp) {
    this.rootView = rootView;
    this.desc = desc;
    this.noCollection = noCollection;
    this.noData = noData;
    this.noInternet = noInternet;
    this.pager = pager;
    this.refresh = refresh;
    this.refreshNew = refreshNew;
    this.retry = retry;
    this.swipeUp = swipeUp;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragTabHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTabHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root, but the inflater does not attach it;
    // attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.frag_tab_home_page, parent, false);
    if (attachToParent) {
      // parent must be non-null here; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragTabHomePageBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id on the first view not found; views
    // are checked in the order desc, noCollection, noData, noInternet, pager, refresh, refreshNew,
    // retry, swipeUp.
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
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

      id = R.id.noInternet;
      LinearLayout noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }

      id = R.id.pager;
      // The result is cast to the declared variable type, so a view that has this id but is not a
      // ViewPager2 throws ClassCastException rather than breaking out.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.refresh;
      TextView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.refreshNew;
      ImageView refreshNew = ViewBindings.findChildViewById(rootView, id);
      if (refreshNew == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.swipeUp;
      ImageView swipeUp = ViewBindings.findChildViewById(rootView, id);
      if (swipeUp == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the root cast fails with ClassCastException
      // for any root other than a FrameLayout.
      return new FragTabHomePageBinding((FrameLayout) rootView, desc, noCollection, noData,
          noInternet, pager, refresh, refreshNew, retry, swipeUp);
    }
    // For example, with refreshNew absent, id is R.id.refreshNew and the message names that view
    // by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
