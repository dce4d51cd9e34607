/*
 * Wraps the location-chooser layout, exposing seven children including an EditText, a RecyclerView
 * and a LinearLayout. inflate builds the tree and passes its root to bind, which resolves each
 * child by id in a fixed order. The wrapper is built only if none is missing; the first absent id
 * is reported in a NullPointerException, so callers never receive a partly filled object.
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

public final class FragChooseLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView clear;

  @NonNull
  public final TextView gps;

  @NonNull
  public final EditText location;

  @NonNull
  public final LinearLayout locationLL;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView title;

  /**
   * Private so that only bind, after every lookup has succeeded, can create an instance; each
   * field is assigned once and never changes.
   */
  private FragChooseLocationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull TextView clear, @NonNull TextView gps, @NonNull EditText location,
      @NonNull LinearLayout locationLL, @NonNull RecyclerView rv, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.clear = clear;
    this.gps = gps;
    this.location = location;
    this.locationLL = locationLL;
    this.rv = rv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragChooseLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragChooseLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout parameters for the root here; whether it is attached
    // depends solely on attachToParent below.
    View root = inflater.inflate(R.layout.frag_choose_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragChooseLocationBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its ID.
    int id;
    // Example: with back, clear and gps found but location missing, id is R.id.location on exit,
    // and locationLL, rv and title are never searched.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clear;
      TextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.gps;
      TextView gps = ViewBindings.findChildViewById(rootView, id);
      if (gps == null) {
        break missingId;
      }

      id = R.id.location;
      EditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.locationLL;
      LinearLayout locationLL = ViewBindings.findChildViewById(rootView, id);
      if (locationLL == null) {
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

      // Fails with a ClassCastException if the root is not a ConstraintLayout, even after all
      // seven children were found.
      return new FragChooseLocationBinding((ConstraintLayout) rootView, back, clear, gps, location,
          locationLL, rv, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
