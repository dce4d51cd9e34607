/*
 * Gives typed, non-null references to the twenty-five required child views of the frag_image_audio
 * layout, whose root is a ConstraintLayout. inflate builds the layout from
 * R.layout.frag_image_audio and passes its root to bind, and bind can also be called directly on a
 * tree inflated elsewhere. bind looks up each view by ID in a fixed order and stops at the first
 * one it cannot find, throwing a NullPointerException that names that ID. Only when every lookup
 * succeeds does the private constructor store the views in final fields, so a returned binding
 * never has a null field.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragImageAudioBinding implements ViewBinding {
  /**
   * This is the root of the tree passed to bind, kept separate from the views found by ID and
   * exposed through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout imageButton;

  @NonNull
  public final ImageView imageButtonIcon;

  @NonNull
  public final TextView imageButtonText;

  @NonNull
  public final CardView imageParent;

  @NonNull
  public final FrameLayout placeHolder;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final FrameLayout playParent;

  @NonNull
  public final ImageView playState;

  @NonNull
  public final ConstraintLayout player;

  @NonNull
  public final LinearLayout question;

  @NonNull
  public final LinearLayout recorder;

  @NonNull
  public final ImageView recordingIcon;

  @NonNull
  public final TextView recordingMessage;

  @NonNull
  public final FrameLayout recordingParent;

  @NonNull
  public final ImageView recordingStart;

  @NonNull
  public final ImageView recordingStop;

  @NonNull
  public final TextView recordingTimer;

  @NonNull
  public final LinearLayout redo;

  @NonNull
  public final CardView selectImage;

  @NonNull
  public final LinearLayout submit;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so bind is the only caller. It copies twenty-six references, the
   * root and one per view, and its parameter order must match the call at the end of bind, because
   * many neighbouring parameters share a type and a swap would still compile.
   */
  private FragImageAudioBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull TextView desc, @NonNull ConstraintLayout header, @NonNull ImageView image,
      @NonNull LinearLayout imageButton, @NonNull ImageView imageButtonIcon,
      @NonNull TextView imageButtonText, @NonNull CardView imageParent,
      @NonNull FrameLayout placeHolder, @NonNull ImageView playIcon,
      @NonNull FrameLayout playParent, @NonNull ImageView playState,
      @NonNull ConstraintLayout player, @NonNull LinearLayout question,
      @NonNull LinearLayout recorder, @NonNull ImageView recordingIcon,
      @NonNull TextView recordingMessage, @NonNull FrameLayout recordingParent,
      @NonNull ImageView recordingStart, @NonNull ImageView recordingStop,
      @NonNull TextView recordingTimer, @NonNull LinearLayout redo,
      @NonNull CardView selectImage, @NonNull LinearLayout submit, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.desc = desc;
    this.header = header;
    this.image = image;
    this.imageButton = imageButton;
    this.imageButtonIcon = imageButtonIcon;
    this.imageButtonText = imageButtonText;
    this.imageParent = imageParent;
    this.placeHolder = placeHolder;
    this.playIcon = playIcon;
    this.playParent = playParent;
    this.playState = playState;
    this.player = player;
    this.question = question;
    this.recorder = recorder;
    this.recordingIcon = recordingIcon;
    this.recordingMessage = recordingMessage;
    this.recordingParent = recordingParent;
    this.recordingStart = recordingStart;
    this.recordingStop = recordingStop;
    this.recordingTimer = recordingTimer;
    this.redo = redo;
    this.selectImage = selectImage;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragImageAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragImageAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that LayoutInflater returns the layout's own root; with true it
    // would return parent, and the ConstraintLayout cast in bind would apply to the wrong view.
    View root = inflater.inflate(R.layout.frag_image_audio, parent, false);
    // Attaching is done by hand, and a true flag needs a non-null parent; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the declared order and stop at the first miss, so when several views are
   * missing, the error reports only the earliest one in this sequence.
   */
  @NonNull
  public static FragImageAudioBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID so the error can name it.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      // header, and player below, are ConstraintLayouts nested inside the root. They are found by
      // ID like any other child and are separate objects from rootView, which is never looked up.
      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageButton;
      LinearLayout imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.imageButtonIcon;
      ImageView imageButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonIcon == null) {
        break missingId;
      }

      id = R.id.imageButtonText;
      TextView imageButtonText = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonText == null) {
        break missingId;
      }

      id = R.id.imageParent;
      CardView imageParent = ViewBindings.findChildViewById(rootView, id);
      if (imageParent == null) {
        break missingId;
      }

      id = R.id.placeHolder;
      FrameLayout placeHolder = ViewBindings.findChildViewById(rootView, id);
      if (placeHolder == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.playParent;
      FrameLayout playParent = ViewBindings.findChildViewById(rootView, id);
      if (playParent == null) {
        break missingId;
      }

      id = R.id.playState;
      ImageView playState = ViewBindings.findChildViewById(rootView, id);
      if (playState == null) {
        break missingId;
      }

      id = R.id.player;
      ConstraintLayout player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.question;
      LinearLayout question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.recorder;
      LinearLayout recorder = ViewBindings.findChildViewById(rootView, id);
      if (recorder == null) {
        break missingId;
      }

      id = R.id.recordingIcon;
      ImageView recordingIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingIcon == null) {
        break missingId;
      }

      id = R.id.recordingMessage;
      TextView recordingMessage = ViewBindings.findChildViewById(rootView, id);
      if (recordingMessage == null) {
        break missingId;
      }

      id = R.id.recordingParent;
      FrameLayout recordingParent = ViewBindings.findChildViewById(rootView, id);
      if (recordingParent == null) {
        break missingId;
      }

      id = R.id.recordingStart;
      ImageView recordingStart = ViewBindings.findChildViewById(rootView, id);
      if (recordingStart == null) {
        break missingId;
      }

      id = R.id.recordingStop;
      ImageView recordingStop = ViewBindings.findChildViewById(rootView, id);
      if (recordingStop == null) {
        break missingId;
      }

      id = R.id.recordingTimer;
      TextView recordingTimer = ViewBindings.findChildViewById(rootView, id);
      if (recordingTimer == null) {
        break missingId;
      }

      id = R.id.redo;
      LinearLayout redo = ViewBindings.findChildViewById(rootView, id);
      if (redo == null) {
        break missingId;
      }

      id = R.id.selectImage;
      CardView selectImage = ViewBindings.findChildViewById(rootView, id);
      if (selectImage == null) {
        break missingId;
      }

      id = R.id.submit;
      LinearLayout submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      // title is the last lookup. A layout that lacks only title passes the twenty-four earlier
      // checks and fails here with id equal to R.id.title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only a full pass reaches this line. The cast requires the root to be a ConstraintLayout;
      // any other root type throws ClassCastException here after all the lookups have succeeded.
      return new FragImageAudioBinding((ConstraintLayout) rootView, close, desc, header, image,
          imageButton, imageButtonIcon, imageButtonText, imageParent, placeHolder, playIcon,
          playParent, playState, player, question, recorder, recordingIcon, recordingMessage,
          recordingParent, recordingStart, recordingStop, recordingTimer, redo, selectImage, submit,
          title);
    }
    // Reached only through a break. getResourceName turns the failed numeric ID into its
    // package:type/entry name, so the message names the view as the layout declares it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
