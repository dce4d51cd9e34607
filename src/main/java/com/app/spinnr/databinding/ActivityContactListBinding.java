/*
 * Gives typed access to the views of the activity_contact_list layout. bind looks up nine child
 * ids in a fixed order and builds the binding only when all exist. Otherwise it throws a
 * NullPointerException that names the first missing resource. Both inflate overloads pass their
 * result to bind, and getRoot returns the ConstraintLayout that bind received. The lookup ids
 * mostly use snake_case names such as btn_send, while the fields use camelCase such as btnSend.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityContactListBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout and exposed only by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and non-null, and is filled from the id whose snake_case form
   * matches its name, e.g. btnSend from R.id.btn_send.
   */
  @NonNull
  public final AppCompatButton btnSend;

  /**
   * TextInputEditText and TextInputLayout come from the Material Components library. The views
   * under these ids must be of these classes or subclasses, or the typed assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextInputEditText etFilter;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivClearFilter;

  @NonNull
  public final RecyclerView rvContacts;

  /**
   * The id here is R.id.textView itself rather than a snake_case name, so the field keeps the same
   * name.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextInputLayout tilFilter;

  @NonNull
  public final AppCompatTextView tvContactHeader;

  @NonNull
  public final TextView tvInvite;

  /**
   * Private, so only bind can build it. The two AppCompatImageView and the two TextView parameters
   * depend on bind passing arguments in this exact order.
   */
  private ActivityContactListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSend, @NonNull TextInputEditText etFilter,
      @NonNull AppCompatImageView ivBack, @NonNull AppCompatImageView ivClearFilter,
      @NonNull RecyclerView rvContacts, @NonNull TextView textView,
      @NonNull TextInputLayout tilFilter, @NonNull AppCompatTextView tvContactHeader,
      @NonNull TextView tvInvite) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etFilter = etFilter;
    this.ivBack = ivBack;
    this.ivClearFilter = ivClearFilter;
    this.rvContacts = rvContacts;
    this.textView = textView;
    this.tilFilter = tilFilter;
    this.tvContactHeader = tvContactHeader;
    this.tvInvite = tvInvite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller must place getRoot() itself.
   */
  @NonNull
  public static ActivityContactListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the layout root for bind while parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_contact_list, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactListBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first view that is missing.
    int id;
    // Lookups run in the order below. The first null one leaves its id in id and jumps past the
    // return.
    missingId: {
      id = R.id.btn_send;
      AppCompatButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_filter;
      TextInputEditText etFilter = ViewBindings.findChildViewById(rootView, id);
      if (etFilter == null) {
        break missingId;
      }

      id = R.id.iv_back;
      AppCompatImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_clear_filter;
      AppCompatImageView ivClearFilter = ViewBindings.findChildViewById(rootView, id);
      if (ivClearFilter == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.til_filter;
      TextInputLayout tilFilter = ViewBindings.findChildViewById(rootView, id);
      if (tilFilter == null) {
        break missingId;
      }

      id = R.id.tv_contact_header;
      AppCompatTextView tvContactHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvContactHeader == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      // ClassCastException here if the layout root is not a ConstraintLayout.
      return new ActivityContactListBinding((ConstraintLayout) rootView, btnSend, etFilter, ivBack,
          ivClearFilter, rvContacts, textView, tilFilter, tvContactHeader, tvInvite);
    }
    // Produces a name like com.app.spinnr:id/btn_send for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
