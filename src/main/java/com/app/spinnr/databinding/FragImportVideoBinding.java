/*
 * Binds the frag_import_video layout to typed references for its back, loader, noData, rv and
 * title views. Both inflate overloads build the tree and pass its root to bind. bind checks the
 * five ids in that fixed order and builds the binding only when all are present; otherwise it
 * throws with the name of the first absent one.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

/**
 * The constructor is private, so instances come only from bind, either through inflate or by a
 * direct call on an existing view.
 */
public final class FragImportVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final TextView noData;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView title;

  private FragImportVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ProgressBar loader, @NonNull TextView noData, @NonNull RecyclerView rv,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.loader = loader;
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
  public static FragImportVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, so the returned root has no parent
    // until something adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragImportVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params; attaching is done below so that bind always receives
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.frag_import_video, parent, false);
    if (attachToParent) {
      // Calls addView directly, so a true flag with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragImportVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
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

      // Reached only after all five lookups succeed; the cast needs the layout's root element to
      // be a ConstraintLayout.
      return new FragImportVideoBinding((ConstraintLayout) rootView, back, loader, noData, rv,
          title);
    }
    // If back and loader exist but noData does not, id is R.id.noData here and the exception
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
