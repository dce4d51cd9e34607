/*
 * Holds final references to the frag_demo_video layout's ConstraintLayout root and its four child
 * views: an ImageView, a loading indicator, a TextView and a VideoView. Both inflate overloads
 * build the view tree and pass it to bind. A caller that already has the tree can call bind
 * directly. bind finds each child by ID and either returns a complete binding or throws, so no
 * field is ever left null.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.wang.avi.AVLoadingIndicatorView;

public final class FragDemoVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView done;

  @NonNull
  public final AVLoadingIndicatorView loader;

  @NonNull
  public final TextView title;

  @NonNull
  public final VideoView video;

  private FragDemoVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView done,
      @NonNull AVLoadingIndicatorView loader, @NonNull TextView title,
      @NonNull VideoView video) {
    this.rootView = rootView;
    this.done = done;
    this.loader = loader;
    this.title = title;
    this.video = video;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDemoVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDemoVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent shape the layout params while
    // attaching is left to the next step, so parent may be null here.
    View root = inflater.inflate(R.layout.frag_demo_video, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDemoVideoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.loader;
      AVLoadingIndicatorView loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree whose root is another type fails here with
      // ClassCastException.
      return new FragDemoVideoBinding((ConstraintLayout) rootView, done, loader, title, video);
    }
    // Only reached through a break, so id still holds the ID that was not found; getResourceName
    // turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
