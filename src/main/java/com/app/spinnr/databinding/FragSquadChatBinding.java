/*
 * Binds the frag_squad_chat layout. It either inflates the layout or takes a root that is already
 * inflated, looks up twenty-three child views by id, and holds them in public final fields beside
 * the root. Both inflate overloads end in bind, the one place where views are resolved. bind
 * either returns a complete binding or throws before any object is built, so a caller never
 * receives a binding with a missing view. The root must be a FrameLayout, because bind casts it to
 * one.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.google.android.material.imageview.ShapeableImageView;

public final class FragSquadChatBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and reached only through getRoot, which returns it
   * typed as FrameLayout instead of plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomParent;

  @NonNull
  public final FrameLayout fm;

  @NonNull
  public final ImageView gallery;

  @NonNull
  public final ImageView gif;

  @NonNull
  public final ImageView info;

  @NonNull
  public final EditText input;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final ImageView photos;

  @NonNull
  public final ImageView recordAudio;

  @NonNull
  public final ImageView recordVideo;

  @NonNull
  public final ImageView replyClose;

  @NonNull
  public final ConstraintLayout replyContainer;

  @NonNull
  public final TextView replyContent;

  @NonNull
  public final TextView replyOrigin;

  @NonNull
  public final ShapeableImageView replyPreview;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ImageView send;

  @NonNull
  public final ImageView spinny;

  @NonNull
  public final TextView spinnyMessage;

  @NonNull
  public final TextView title;

  @NonNull
  public final RecyclerView users;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. It stores the
   * references without checking them again.
   */
  private FragSquadChatBinding(@NonNull FrameLayout rootView, @NonNull ImageView back,
      @NonNull ConstraintLayout bottomParent, @NonNull FrameLayout fm, @NonNull ImageView gallery,
      @NonNull ImageView gif, @NonNull ImageView info, @NonNull EditText input,
      @NonNull ImageView iv, @NonNull LinearLayout ll, @NonNull ImageView photos,
      @NonNull ImageView recordAudio, @NonNull ImageView recordVideo,
      @NonNull ImageView replyClose, @NonNull ConstraintLayout replyContainer,
      @NonNull TextView replyContent, @NonNull TextView replyOrigin,
      @NonNull ShapeableImageView replyPreview, @NonNull RecyclerView rv, @NonNull ImageView send,
      @NonNull ImageView spinny, @NonNull TextView spinnyMessage, @NonNull TextView title,
      @NonNull RecyclerView users) {
    this.rootView = rootView;
    this.back = back;
    this.bottomParent = bottomParent;
    this.fm = fm;
    this.gallery = gallery;
    this.gif = gif;
    this.info = info;
    this.input = input;
    this.iv = iv;
    this.ll = ll;
    this.photos = photos;
    this.recordAudio = recordAudio;
    this.recordVideo = recordVideo;
    this.replyClose = replyClose;
    this.replyContainer = replyContainer;
    this.replyContent = replyContent;
    this.replyOrigin = replyOrigin;
    this.replyPreview = replyPreview;
    this.rv = rv;
    this.send = send;
    this.spinny = spinny;
    this.spinnyMessage = spinnyMessage;
    this.title = title;
    this.users = users;
  }

  /**
   * Narrows the View return type of ViewBinding to FrameLayout, so callers can use FrameLayout
   * methods without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). With no parent, the inflater cannot build LayoutParams
   * for the root's layout_ attributes, and the view stays detached until the caller adds it.
   */
  @NonNull
  public static FragSquadChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so it can build matching LayoutParams for the root, and
   * attach is always false there. The view is then added by addView when attachToParent is true,
   * so parent must be non-null in that case.
   */
  @NonNull
  public static FragSquadChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_squad_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. A missing view therefore throws while the root may already be a
    // child of parent.
    return bind(root);
  }

  /**
   * Resolves views in declaration order and stops at the first absent one. For example, if back
   * and bottomParent are found but fm is not, id stays at R.id.fm and the exception names fm, even
   * if later views are also absent.
   */
  @NonNull
  public static FragSquadChatBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Labeled block: break skips the return and falls through to the throw. The success path has
    // one exit, and every failure shares one error path.
    missingId: {
      id = R.id.back;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this id but a different class gives a ClassCastException here, not the
      // missing-view error.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomParent;
      ConstraintLayout bottomParent = ViewBindings.findChildViewById(rootView, id);
      if (bottomParent == null) {
        break missingId;
      }

      id = R.id.fm;
      FrameLayout fm = ViewBindings.findChildViewById(rootView, id);
      if (fm == null) {
        break missingId;
      }

      id = R.id.gallery;
      ImageView gallery = ViewBindings.findChildViewById(rootView, id);
      if (gallery == null) {
        break missingId;
      }

      id = R.id.gif;
      ImageView gif = ViewBindings.findChildViewById(rootView, id);
      if (gif == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.photos;
      ImageView photos = ViewBindings.findChildViewById(rootView, id);
      if (photos == null) {
        break missingId;
      }

      id = R.id.recordAudio;
      ImageView recordAudio = ViewBindings.findChildViewById(rootView, id);
      if (recordAudio == null) {
        break missingId;
      }

      id = R.id.recordVideo;
      ImageView recordVideo = ViewBindings.findChildViewById(rootView, id);
      if (recordVideo == null) {
        break missingId;
      }

      id = R.id.replyClose;
      ImageView replyClose = ViewBindings.findChildViewById(rootView, id);
      if (replyClose == null) {
        break missingId;
      }

      id = R.id.replyContainer;
      ConstraintLayout replyContainer = ViewBindings.findChildViewById(rootView, id);
      if (replyContainer == null) {
        break missingId;
      }

      id = R.id.replyContent;
      TextView replyContent = ViewBindings.findChildViewById(rootView, id);
      if (replyContent == null) {
        break missingId;
      }

      id = R.id.replyOrigin;
      TextView replyOrigin = ViewBindings.findChildViewById(rootView, id);
      if (replyOrigin == null) {
        break missingId;
      }

      id = R.id.replyPreview;
      ShapeableImageView replyPreview = ViewBindings.findChildViewById(rootView, id);
      if (replyPreview == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.send;
      ImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.spinny;
      ImageView spinny = ViewBindings.findChildViewById(rootView, id);
      if (spinny == null) {
        break missingId;
      }

      id = R.id.spinnyMessage;
      TextView spinnyMessage = ViewBindings.findChildViewById(rootView, id);
      if (spinnyMessage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.users;
      RecyclerView users = ViewBindings.findChildViewById(rootView, id);
      if (users == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the layout's root is another type,
      // even when every child was found.
      return new FragSquadChatBinding((FrameLayout) rootView, back, bottomParent, fm, gallery, gif,
          info, input, iv, ll, photos, recordAudio, recordVideo, replyClose, replyContainer,
          replyContent, replyOrigin, replyPreview, rv, send, spinny, spinnyMessage, title, users);
    }
    // getResourceName turns the numeric id back into its full resource name, of the form
    // package:id/name, so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
