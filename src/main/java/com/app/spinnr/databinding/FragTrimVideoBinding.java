/*
 * Binds the frag_trim_video layout, rooted in a LinearLayout, and exposes eight of its descendants
 * as non-null fields: media player views, a custom ATrim view, a RecyclerView and text and image
 * views. Inflation passes the new tree to bind, which resolves each child by id in declaration
 * order and throws at the first one missing; otherwise it builds the binding. After that the
 * object only holds the references.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.app.spinnr.custom.ATrim;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

public final class FragTrimVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView play;

  /**
   * Comes from the ExoPlayer 2 UI library, as does the AspectRatioFrameLayout in playerContainer.
   */
  @NonNull
  public final PlayerView player;

  @NonNull
  public final AspectRatioFrameLayout playerContainer;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView time;

  /**
   * Typed as the app's own ATrim class, so the view under R.id.trim must be that class or a
   * subclass.
   */
  @NonNull
  public final ATrim trim;

  @NonNull
  public final TextView upload;

  private FragTrimVideoBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ImageView play, @NonNull PlayerView player,
      @NonNull AspectRatioFrameLayout playerContainer, @NonNull RecyclerView rv,
      @NonNull TextView time, @NonNull ATrim trim, @NonNull TextView upload) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.play = play;
    this.player = player;
    this.playerContainer = playerContainer;
    this.rv = rv;
    this.time = time;
    this.trim = trim;
    this.upload = upload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragTrimVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragTrimVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can supply layout parameters for the root, with attaching handled
    // separately below.
    View root = inflater.inflate(R.layout.frag_trim_video, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragTrimVideoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search so that breaking out leaves it on the first absent view;
    // the order is cancel, play, player, playerContainer, rv, time, trim, upload.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.player;
      PlayerView player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      AspectRatioFrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.trim;
      // The lookup result is cast to ATrim; a view with this id of another class throws
      // ClassCastException instead of breaking out.
      ATrim trim = ViewBindings.findChildViewById(rootView, id);
      if (trim == null) {
        break missingId;
      }

      id = R.id.upload;
      TextView upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      // Reached only when all eight children were found; casting the root throws
      // ClassCastException if the view handed in is not a LinearLayout.
      return new FragTrimVideoBinding((LinearLayout) rootView, cancel, play, player, playerContainer,
          rv, time, trim, upload);
    }
    // For example, with upload absent but the other seven present, id is R.id.upload and the
    // message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
