/*
 * Gives typed access to three children of the frag_manage_account layout (a RecyclerView, a
 * TextView and a NestedScrollView) under a FrameLayout root. inflate produces the view tree and
 * hands it to bind. bind must find all three ids before the private constructor runs. The first id
 * it cannot find is reported by resource name in a NullPointerException.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragManageAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listAccountsTabs;

  @NonNull
  public final TextView logout;

  @NonNull
  public final NestedScrollView scrollLyt;

  private FragManageAccountBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView listAccountsTabs, @NonNull TextView logout,
      @NonNull NestedScrollView scrollLyt) {
    this.rootView = rootView;
    this.listAccountsTabs = listAccountsTabs;
    this.logout = logout;
    this.scrollLyt = scrollLyt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind needs the inflated root, not parent, so attaching is done by hand afterwards; parent
    // must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.frag_manage_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragManageAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.listAccountsTabs;
      RecyclerView listAccountsTabs = ViewBindings.findChildViewById(rootView, id);
      if (listAccountsTabs == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = ViewBindings.findChildViewById(rootView, id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.scrollLyt;
      NestedScrollView scrollLyt = ViewBindings.findChildViewById(rootView, id);
      if (scrollLyt == null) {
        break missingId;
      }

      // Casting to FrameLayout throws ClassCastException if the layout's root element is of
      // another type.
      return new FragManageAccountBinding((FrameLayout) rootView, listAccountsTabs, logout,
          scrollLyt);
    }
    // The message ends with the resource name of the missing id, for example :id/logout when
    // listAccountsTabs was found but logout was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
