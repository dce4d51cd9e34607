/*
 * Binds the act_tutorial_videos layout: a ConstraintLayout root holding a back image, an ExoPlayer
 * PlayerView, an AspectRatioFrameLayout and a title text view, all required. Inflate creates the
 * views and hands the root to bind. Bind looks each child up by id in field order and builds the
 * binding only when all four are found.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActTutorialVideosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final PlayerView player;

  @NonNull
  public final AspectRatioFrameLayout playerContainer;

  @NonNull
  public final TextView title;

  private ActTutorialVideosBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull PlayerView player, @NonNull AspectRatioFrameLayout playerContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.player = player;
    this.playerContainer = playerContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActTutorialVideosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActTutorialVideosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. A true attachToParent then adds the root to parent explicitly, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.act_tutorial_videos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActTutorialVideosBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Any failed lookup breaks out of this block with id still holding the id that failed,
    // skipping the constructor call.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.player;
      // The found view must be a PlayerView. findChildViewById is generic, so a view of a
      // different type throws ClassCastException here instead of returning null.
      PlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      AspectRatioFrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when back, player, playerContainer and title all exist; a root that is not a
      // ConstraintLayout fails with ClassCastException at this cast.
      return new ActTutorialVideosBinding((ConstraintLayout) rootView, back, player, playerContainer,
          title);
    }
    // The message carries the resource name rather than the numeric id; for example, it names the
    // entry playerContainer when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
