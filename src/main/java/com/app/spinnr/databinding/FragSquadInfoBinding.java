/*
 * Binds the frag_squad_info layout, whose twenty-six child views include text and image views, a
 * NestedScrollView, a CardView, two RecyclerViews, a SwitchCompat and a TabLayout. The two inflate
 * overloads inflate the layout without attaching, optionally add it to a parent, and pass the root
 * to bind. bind checks every id in a fixed order and either builds the binding with a
 * ConstraintLayout root or throws, naming the first absent view. Fields are final and set once, so
 * a binding keeps pointing at the views of the tree it was built from.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragSquadInfoBinding implements ViewBinding {
  /**
   * Held privately. getRoot exposes it as ConstraintLayout, the type bind casts to.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final ImageView add;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView chat;

  /**
   * Typed as NestedScrollView, so the view under this id must be that class or a subclass for the
   * lookup to succeed.
   */
  @NonNull
  public final NestedScrollView contentNSV;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView desc;

  /**
   * A TextView here, while the edit-layout binding declares its edit as an ImageView. Each binding
   * types a field by its own layout, so equal names across bindings do not mean equal types.
   */
  @NonNull
  public final TextView edit;

  @NonNull
  public final CardView eventll;

  @NonNull
  public final RecyclerView events;

  @NonNull
  public final ImageView exit;

  @NonNull
  public final TextView interest;

  @NonNull
  public final LinearLayout letsChat;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final LinearLayout noInternet;

  @NonNull
  public final LinearLayout noRequest;

  /**
   * SwitchCompat extends CompoundButton, so its checked state is read and set through the usual
   * CompoundButton methods.
   */
  @NonNull
  public final SwitchCompat notification;

  @NonNull
  public final TextView photo;

  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final TextView retry;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView viewAll;

  /**
   * Takes the root plus twenty-six views in field order, and bind passes them in that same order.
   * Adding a view means changing the field list, this parameter list and the call in bind
   * together.
   */
  private FragSquadInfoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
      @NonNull ImageView add, @NonNull TextView address, @NonNull ImageView back,
      @NonNull ImageView chat, @NonNull NestedScrollView contentNSV, @NonNull TextView count,
      @NonNull TextView desc, @NonNull TextView edit, @NonNull CardView eventll,
      @NonNull RecyclerView events, @NonNull ImageView exit, @NonNull TextView interest,
      @NonNull LinearLayout letsChat, @NonNull ImageView noCollection,
      @NonNull LinearLayout noInternet, @NonNull LinearLayout noRequest,
      @NonNull SwitchCompat notification, @NonNull TextView photo,
      @NonNull CircleImageView profile, @NonNull TextView retry, @NonNull RecyclerView rv,
      @NonNull ImageView share, @NonNull TabLayout tabs, @NonNull TextView title,
      @NonNull TextView viewAll) {
    this.rootView = rootView;
    this.action = action;
    this.add = add;
    this.address = address;
    this.back = back;
    this.chat = chat;
    this.contentNSV = contentNSV;
    this.count = count;
    this.desc = desc;
    this.edit = edit;
    this.eventll = eventll;
    this.events = events;
    this.exit = exit;
    this.interest = interest;
    this.letsChat = letsChat;
    this.noCollection = noCollection;
    this.noInternet = noInternet;
    this.noRequest = noRequest;
    this.notification = notification;
    this.photo = photo;
    this.profile = profile;
    this.retry = retry;
    this.rv = rv;
    this.share = share;
    this.tabs = tabs;
    this.title = title;
    this.viewAll = viewAll;
  }

  /**
   * Returns the stored root typed as ConstraintLayout instead of the plain View of the interface.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The root is detached, and the layout's root layout_
   * attributes get no parent LayoutParams.
   */
  @NonNull
  public static FragSquadInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSquadInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. Here parent only supplies LayoutParams
    // for the root.
    View root = inflater.inflate(R.layout.frag_squad_info, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    // A missing view throws after the optional addView, so the parent may already hold the root
    // when bind fails.
    return bind(root);
  }

  /**
   * Twenty-six lookups run in field order. The first one that returns null ends the search, so ids
   * after it are never checked.
   */
  @NonNull
  public static FragSquadInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.action;
      // The generic lookup is cast to TextView on assignment. A view of another class under this
      // id throws ClassCastException instead of reaching the missing-view message.
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.chat;
      ImageView chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = R.id.contentNSV;
      NestedScrollView contentNSV = ViewBindings.findChildViewById(rootView, id);
      if (contentNSV == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.eventll;
      CardView eventll = ViewBindings.findChildViewById(rootView, id);
      if (eventll == null) {
        break missingId;
      }

      id = R.id.events;
      RecyclerView events = ViewBindings.findChildViewById(rootView, id);
      if (events == null) {
        break missingId;
      }

      id = R.id.exit;
      ImageView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.interest;
      TextView interest = ViewBindings.findChildViewById(rootView, id);
      if (interest == null) {
        break missingId;
      }

      id = R.id.letsChat;
      LinearLayout letsChat = ViewBindings.findChildViewById(rootView, id);
      if (letsChat == null) {
        break missingId;
      }

      id = R.id.noCollection;
      ImageView noCollection = ViewBindings.findChildViewById(rootView, id);
      if (noCollection == null) {
        break missingId;
      }

      id = R.id.noInternet;
      LinearLayout noInternet = ViewBindings.findChildViewById(rootView, id);
      if (noInternet == null) {
        break missingId;
      }

      id = R.id.noRequest;
      LinearLayout noRequest = ViewBindings.findChildViewById(rootView, id);
      if (noRequest == null) {
        break missingId;
      }

      id = R.id.notification;
      SwitchCompat notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.photo;
      TextView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.viewAll;
      TextView viewAll = ViewBindings.findChildViewById(rootView, id);
      if (viewAll == null) {
        break missingId;
      }

      // Every child was found. The remaining failure is a root that is not a ConstraintLayout,
      // which throws ClassCastException on this cast.
      return new FragSquadInfoBinding((ConstraintLayout) rootView, action, add, address, back, chat,
          contentNSV, count, desc, edit, eventll, events, exit, interest, letsChat, noCollection,
          noInternet, noRequest, notification, photo, profile, retry, rv, share, tabs, title,
          viewAll);
    }
    // Converts the saved id to its package:id/name form for the message. Code that handles a
    // missing view here must catch NullPointerException, the type thrown below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
