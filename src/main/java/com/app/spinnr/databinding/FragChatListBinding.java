/*
 * Wraps the chat-list layout so callers reach its nineteen child views through typed final fields
 * instead of repeated id lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind resolves every child by id, stops at the first one absent, and otherwise passes
 * all of them to the private constructor; it can also be called directly on a tree inflated
 * elsewhere. Instances hold references only and share no state, so each call yields a new wrapper
 * over the views it was given.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragChatListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, typed as RelativeLayout because bind casts the
   * supplied view to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView filter;

  @NonNull
  public final ImageView filterClose;

  @NonNull
  public final EditText filterEdt;

  @NonNull
  public final LinearLayout filterLL;

  @NonNull
  public final CircleImageView global;

  @NonNull
  public final ImageView intro;

  @NonNull
  public final LinearLayout intros;

  @NonNull
  public final LinearLayout intros1;

  @NonNull
  public final TextView introsCount;

  @NonNull
  public final TextView introsCount1;

  @NonNull
  public final ImageView noCollection;

  @NonNull
  public final ImageView noCollection2;

  @NonNull
  public final LinearLayout noData;

  @NonNull
  public final LinearLayout noSearchData;

  @NonNull
  public final RelativeLayout relHeader;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView spinnrCount;

  @NonNull
  public final CircleImageView spinny;

  @NonNull
  public final TextView spinnyCount;

  /**
   * Private so that bind is the only way to build an instance, which means every field was found
   * before the object exists; arguments must follow the order in which bind passes them.
   */
  private FragChatListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView filter,
      @NonNull ImageView filterClose, @NonNull EditText filterEdt,
      @NonNull LinearLayout filterLL, @NonNull CircleImageView global, @NonNull ImageView intro,
      @NonNull LinearLayout intros, @NonNull LinearLayout intros1, @NonNull TextView introsCount,
      @NonNull TextView introsCount1, @NonNull ImageView noCollection,
      @NonNull ImageView noCollection2, @NonNull LinearLayout noData,
      @NonNull LinearLayout noSearchData, @NonNull RelativeLayout relHeader,
      @NonNull RecyclerView rv, @NonNull TextView spinnrCount, @NonNull CircleImageView spinny,
      @NonNull TextView spinnyCount) {
    this.rootView = rootView;
    this.filter = filter;
    this.filterClose = filterClose;
    this.filterEdt = filterEdt;
    this.filterLL = filterLL;
    this.global = global;
    this.intro = intro;
    this.intros = intros;
    this.intros1 = intros1;
    this.introsCount = introsCount;
    this.introsCount1 = introsCount1;
    this.noCollection = noCollection;
    this.noCollection2 = noCollection2;
    this.noData = noData;
    this.noSearchData = noSearchData;
    this.relHeader = relHeader;
    this.rv = rv;
    this.spinnrCount = spinnrCount;
    this.spinny = spinny;
    this.spinnyCount = spinnyCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragChatListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to resolve the layout's root layout parameters
    // against, so they are dropped; use the three-argument form with a parent when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true, so the parent
    // only supplies layout parameters and the attach step below stays under this method's control.
    View root = inflater.inflate(R.layout.frag_chat_list, parent, false);
    // attachToParent true with a null parent fails here with a NullPointerException, so a non-null
    // parent is a precondition for attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing the root is already in the parent when
    // the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragChatListBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out with its ID.
    int id;
    // The labeled block gives every failed lookup one exit. Reaching the return at its end means
    // all nineteen views were found; leaving early means id still holds the id of the first one
    // that was not.
    missingId: {
      id = R.id.filter;
      // The result type is inferred from the variable, so a view with this id but of another class
      // fails with a ClassCastException at this assignment rather than yielding null.
      ImageView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filterClose;
      ImageView filterClose = ViewBindings.findChildViewById(rootView, id);
      if (filterClose == null) {
        break missingId;
      }

      id = R.id.filterEdt;
      EditText filterEdt = ViewBindings.findChildViewById(rootView, id);
      if (filterEdt == null) {
        break missingId;
      }

      id = R.id.filterLL;
      LinearLayout filterLL = ViewBindings.findChildViewById(rootView, id);
      if (filterLL == null) {
        break missingId;
      }

      id = R.id.global;
      CircleImageView global = ViewBindings.findChildViewById(rootView, id);
      if (global == null) {
        break missingId;
      }

      id = R.id.intro;
      ImageView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      id = R.id.intros;
      LinearLayout intros = ViewBindings.findChildViewById(rootView, id);
      if (intros == null) {
        break missingId;
      }

      id = R.id.intros1;
      LinearLayout intros1 = ViewBindings.findChildViewById(rootView, id);
      if (intros1 == null) {
        break missingId;
      }

      id = R.id.introsCount;
      TextView introsCount = ViewBindings.findChildViewById(rootView, id);
      if (introsCount == null) {
        break missingId;
      }

      id = R.id.introsCount1;
      TextView introsCount1 = ViewBindings.findChildViewById(rootView, id);
      if (introsCount1 == null) {
        break missingId;
      }

      id = R.id.noCollection;
      ImageView noCollection = ViewBindings.findChildViewById(rootView, id);
      if (noCollection == null) {
        break missingId;
      }

      id = R.id.noCollection2;
      ImageView noCollection2 = ViewBindings.findChildViewById(rootView, id);
      if (noCollection2 == null) {
        break missingId;
      }

      id = R.id.noData;
      LinearLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.noSearchData;
      LinearLayout noSearchData = ViewBindings.findChildViewById(rootView, id);
      if (noSearchData == null) {
        break missingId;
      }

      id = R.id.relHeader;
      RelativeLayout relHeader = ViewBindings.findChildViewById(rootView, id);
      if (relHeader == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.spinnrCount;
      TextView spinnrCount = ViewBindings.findChildViewById(rootView, id);
      if (spinnrCount == null) {
        break missingId;
      }

      id = R.id.spinny;
      CircleImageView spinny = ViewBindings.findChildViewById(rootView, id);
      if (spinny == null) {
        break missingId;
      }

      id = R.id.spinnyCount;
      TextView spinnyCount = ViewBindings.findChildViewById(rootView, id);
      if (spinnyCount == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout throws ClassCastException if bind is handed a root of
      // another class, even when all children were found.
      return new FragChatListBinding((RelativeLayout) rootView, filter, filterClose, filterEdt,
          filterLL, global, intro, intros, intros1, introsCount, introsCount1, noCollection,
          noCollection2, noData, noSearchData, relHeader, rv, spinnrCount, spinny, spinnyCount);
    }
    // Example: if filter and filterClose are found but filterEdt is not, id was last set to
    // R.id.filterEdt, so the message names that entry in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
