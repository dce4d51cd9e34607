/*
 * Binds the frag_support layout, a FrameLayout root with one required RecyclerView child, by
 * inflating it and then passing it through bind. bind throws naming that child's id if it is
 * absent, and otherwise returns a binding holding both views.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragSupportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listSupportTabs;

  private FragSupportBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView listSupportTabs) {
    this.rootView = rootView;
    this.listSupportTabs = listSupportTabs;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragSupportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root its layout parameters; the addView
    // below attaches it only on request and needs a non-null parent when it does.
    View root = inflater.inflate(R.layout.frag_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSupportBinding bind(@NonNull View rootView) {
    int id;
    // With only one required child, a missing listSupportTabs is the only way to reach the throw
    // below; a root that is not a FrameLayout fails at the cast instead.
    missingId: {
      id = R.id.listSupportTabs;
      RecyclerView listSupportTabs = ViewBindings.findChildViewById(rootView, id);
      if (listSupportTabs == null) {
        break missingId;
      }

      return new FragSupportBinding((FrameLayout) rootView, listSupportTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
