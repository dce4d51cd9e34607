/*
 * Binds the frag_audio layout to typed references: inflate builds the view tree and hands it to
 * bind, which finds each of the eleven required children by id before the private constructor
 * stores them. The root must be a LinearLayout and every child must be present under it, or bind
 * throws and no instance is created. The references are final, so a holder stays tied to the tree
 * it was bound to.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Instances come only from bind, so every public field holds a view that was actually found.
 */
public final class FragAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView instruction;

  @NonNull
  public final ImageView playPauseBtn;

  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final ImageView send;

  @NonNull
  public final ImageView start;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final ImageView stop;

  @NonNull
  public final TextView timer;

  @NonNull
  public final LinearLayout user;

  @NonNull
  public final TextView username;

  private FragAudioBinding(@NonNull LinearLayout rootView, @NonNull ImageView close,
      @NonNull TextView instruction, @NonNull ImageView playPauseBtn,
      @NonNull CircleImageView profile, @NonNull ImageView send, @NonNull ImageView start,
      @NonNull ImageView startIcon, @NonNull ImageView stop, @NonNull TextView timer,
      @NonNull LinearLayout user, @NonNull TextView username) {
    this.rootView = rootView;
    this.close = close;
    this.instruction = instruction;
    this.playPauseBtn = playPauseBtn;
    this.profile = profile;
    this.send = send;
    this.start = start;
    this.startIcon = startIcon;
    this.stop = stop;
    this.timer = timer;
    this.user = user;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching while still letting a non-null parent shape the
    // root's layout params; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.frag_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAudioBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups follow field order, so if both timer and user were absent the break happens at timer
    // and the message names it.
    missingId: {
      id = R.id.close;
      // The assignment to ImageView casts the result, so a view of another class under this id
      // throws ClassCastException instead of taking the break.
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.instruction;
      TextView instruction = ViewBindings.findChildViewById(rootView, id);
      if (instruction == null) {
        break missingId;
      }

      id = R.id.playPauseBtn;
      ImageView playPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (playPauseBtn == null) {
        break missingId;
      }

      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.send;
      ImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.startIcon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.stop;
      ImageView stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.user;
      LinearLayout user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragAudioBinding((LinearLayout) rootView, close, instruction, playPauseBtn,
          profile, send, start, startIcon, stop, timer, user, username);
    }
    // getResourceName gives the package:type/entry name, so a missing profile view yields a
    // message ending in id/profile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
