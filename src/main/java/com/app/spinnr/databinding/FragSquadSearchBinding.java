/*
 * Binds the frag_squad_search layout, rooted in a RelativeLayout, and exposes eleven of its
 * descendants as typed, non-null fields. Either inflate overload produces the tree and hands it to
 * bind, which resolves every child by id in declaration order and builds the object only if none
 * is missing. A missing child stops the search and raises an exception naming its id. After
 * construction the binding only holds references and does no further lookups.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragSquadSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RecyclerView chipList;

  @NonNull
  public final EditText edtSearchSquad;

  @NonNull
  public final ImageView imgConfirm;

  @NonNull
  public final ImageView imgExpand;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final LinearLayout noSquad;

  /**
   * A second RelativeLayout below the root; it is a descendant field, distinct from rootView,
   * which getRoot() returns.
   */
  @NonNull
  public final RelativeLayout relativeTop;

  /**
   * chipList and squadList share the RecyclerView type and are told apart only by their ids, so
   * swapping those ids in the layout would swap the fields without any error.
   */
  @NonNull
  public final RecyclerView squadList;

  @NonNull
  public final TextView title;

  private FragSquadSearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull RecyclerView chipList, @NonNull EditText edtSearchSquad,
      @NonNull ImageView imgConfirm, @NonNull ImageView imgExpand,
      @NonNull LinearLayout layoutSearch, @NonNull ImageView noCollection,
      @NonNull LinearLayout noSquad, @NonNull RelativeLayout relativeTop,
      @NonNull RecyclerView squadList, @NonNull TextView title) {
    this.rootView = rootView;
    this.back = back;
    this.chipList = chipList;
    this.edtSearchSquad = edtSearchSquad;
    this.imgConfirm = imgConfirm;
    this.imgExpand = imgExpand;
    this.layoutSearch = layoutSearch;
    this.noCollection = noCollection;
    this.noSquad = noSquad;
    this.relativeTop = relativeTop;
    this.squadList = squadList;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragSquadSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSquadSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root, while attaching is decided separately
    // just below.
    View root = inflater.inflate(R.layout.frag_squad_search, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes this call throw NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSquadSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so the throw below names the first view that is absent,
    // checked in field order from back to title.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.chipList;
      RecyclerView chipList = ViewBindings.findChildViewById(rootView, id);
      if (chipList == null) {
        break missingId;
      }

      id = R.id.edtSearchSquad;
      EditText edtSearchSquad = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchSquad == null) {
        break missingId;
      }

      id = R.id.imgConfirm;
      ImageView imgConfirm = ViewBindings.findChildViewById(rootView, id);
      if (imgConfirm == null) {
        break missingId;
      }

      id = R.id.imgExpand;
      ImageView imgExpand = ViewBindings.findChildViewById(rootView, id);
      if (imgExpand == null) {
        break missingId;
      }

      // The resource id uses underscores, so R.id.layout_search fills the camel-case field
      // layoutSearch; relative_top and relativeTop follow the same rule.
      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.noCollection;
      ImageView noCollection = ViewBindings.findChildViewById(rootView, id);
      if (noCollection == null) {
        break missingId;
      }

      id = R.id.noSquad;
      LinearLayout noSquad = ViewBindings.findChildViewById(rootView, id);
      if (noSquad == null) {
        break missingId;
      }

      id = R.id.relative_top;
      RelativeLayout relativeTop = ViewBindings.findChildViewById(rootView, id);
      if (relativeTop == null) {
        break missingId;
      }

      id = R.id.squadList;
      RecyclerView squadList = ViewBindings.findChildViewById(rootView, id);
      if (squadList == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the root cast throws ClassCastException if
      // the view handed in is not a RelativeLayout.
      return new FragSquadSearchBinding((RelativeLayout) rootView, back, chipList, edtSearchSquad,
          imgConfirm, imgExpand, layoutSearch, noCollection, noSquad, relativeTop, squadList,
          title);
    }
    // For example, with noSquad absent but the first seven views present, id is R.id.noSquad and
    // the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
