/*
 * Gives typed access to the cancel, footer and title texts and the next container of a
 * FrameLayout-rooted call-accept layout. Both inflate overloads build the hierarchy and delegate
 * to bind. bind resolves the four children by id in a fixed order and returns a binding only when
 * all of them exist. Otherwise it throws NullPointerException naming the first absent id, so a
 * caller never receives a binding with a null field.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

/**
 * View binding for the {@code video_call_accept} layout, rooted at a {@link FrameLayout}.
 */
public final class VideoCallAcceptBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView footer;

  @NonNull
  public final LinearLayout next;

  @NonNull
  public final TextView title;

  private VideoCallAcceptBinding(@NonNull FrameLayout rootView, @NonNull TextView cancel,
      @NonNull TextView footer, @NonNull LinearLayout next, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.footer = footer;
    this.next = next;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCallAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCallAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while passing false sizes the root with that parent's layout params without
    // adding it. Adding it is done below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.video_call_accept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCallAcceptBinding bind(@NonNull View rootView) {
    // id holds the view currently being looked up, so a missing one can be reported by name.
    int id;
    // A break from any lookup leaves id set to the view that was not found; the order cancel,
    // footer, next, title decides which one is named.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      // next is a LinearLayout here, not a TextView; because findChildViewById is generic, a view
      // of another class under this id fails with ClassCastException at this assignment.
      id = R.id.next;
      LinearLayout next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so bind accepts only a FrameLayout root.
      return new VideoCallAcceptBinding((FrameLayout) rootView, cancel, footer, next, title);
    }
    // The message carries the full resource name, including package and type, of the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
