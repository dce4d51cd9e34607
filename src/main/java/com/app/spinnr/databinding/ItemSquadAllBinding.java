/*
 * Holds typed references to the five child views of the item_squad_all layout, whose root is a
 * CardView, so callers can reach them without repeated id lookups. inflate builds the view tree
 * and passes it to bind; bind can also be called on a tree that already exists. bind looks up each
 * child by id and stops at the first one it cannot find, so it only returns a binding when every
 * field is non-null.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class ItemSquadAllBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView interest;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final ImageView profile;

  @NonNull
  public final TextView title;

  private ItemSquadAllBinding(@NonNull CardView rootView, @NonNull TextView count,
      @NonNull TextView interest, @NonNull LinearLayout ll, @NonNull ImageView profile,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.interest = interest;
    this.ll = ll;
    this.profile = profile;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSquadAllBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSquadAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand below, so the view passed to
    // bind is the layout's own root, not the parent. If the flag is true and parent is null,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_squad_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSquadAllBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. When a lookup returns null and the break leaves this block, id
    // still holds that view's id, and the code after the block reports it.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.interest;
      TextView interest = ViewBindings.findChildViewById(rootView, id);
      if (interest == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.profile;
      ImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a CardView, for example when bind is
      // given a tree from a different layout.
      return new ItemSquadAllBinding((CardView) rootView, count, interest, ll, profile, title);
    }
    // Converts the numeric id to its resource name (package:id/name), so a layout without the
    // title view gives a message ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
