/*
 * Binds the frag_squad_edit layout with the same flow. Either inflate overload inflates the layout
 * and hands the root to bind. bind finds fourteen child views by id in a fixed order and throws on
 * the first missing one; otherwise it wraps them with the ConstraintLayout root in one holder
 * whose fields never change. check and locationSpace are typed as plain View, so those two lookups
 * accept any view class, while the others require their declared widget class.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.app.spinnr.custom.LocationEditRv;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragSquadEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as View, so callers get only View methods on it and must cast for anything more.
   */
  @NonNull
  public final View check;

  @NonNull
  public final EditText desc;

  @NonNull
  public final TextView descCount;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final TextView gps;

  @NonNull
  public final EditText location;

  @NonNull
  public final View locationSpace;

  /**
   * Declared with the app's LocationEditRv class. The layout must place that class, or a subclass,
   * under this id, or the cast on lookup fails.
   */
  @NonNull
  public final LocationEditRv locations;

  @NonNull
  public final EditText name;

  @NonNull
  public final TextView nameCount;

  @NonNull
  public final TextView noLocation;

  @NonNull
  public final CircleImageView profile;

  @NonNull
  public final TextView save;

  /**
   * Reached only from bind, once all fourteen references are non-null.
   */
  private FragSquadEditBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull View check, @NonNull EditText desc, @NonNull TextView descCount,
      @NonNull ImageView edit, @NonNull TextView gps, @NonNull EditText location,
      @NonNull View locationSpace, @NonNull LocationEditRv locations, @NonNull EditText name,
      @NonNull TextView nameCount, @NonNull TextView noLocation, @NonNull CircleImageView profile,
      @NonNull TextView save) {
    this.rootView = rootView;
    this.back = back;
    this.check = check;
    this.desc = desc;
    this.descCount = descCount;
    this.edit = edit;
    this.gps = gps;
    this.location = location;
    this.locationSpace = locationSpace;
    this.locations = locations;
    this.name = name;
    this.nameCount = nameCount;
    this.noLocation = noLocation;
    this.profile = profile;
    this.save = save;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false). The root is detached and gets no LayoutParams
   * from a parent.
   */
  @NonNull
  public static FragSquadEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null. The inflater itself is never asked to
   * attach, so attaching happens only through addView.
   */
  @NonNull
  public static FragSquadEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_squad_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. A failed lookup therefore leaves the root attached to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FragSquadEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first null lookup breaks out with id naming that view. For example, a layout that lacks
    // gps stops right after edit and reports R.id.gps.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.check;
      View check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.desc;
      EditText desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.descCount;
      TextView descCount = ViewBindings.findChildViewById(rootView, id);
      if (descCount == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.gps;
      TextView gps = ViewBindings.findChildViewById(rootView, id);
      if (gps == null) {
        break missingId;
      }

      id = R.id.location;
      EditText location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.locationSpace;
      View locationSpace = ViewBindings.findChildViewById(rootView, id);
      if (locationSpace == null) {
        break missingId;
      }

      id = R.id.locations;
      LocationEditRv locations = ViewBindings.findChildViewById(rootView, id);
      if (locations == null) {
        break missingId;
      }

      id = R.id.name;
      EditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameCount;
      TextView nameCount = ViewBindings.findChildViewById(rootView, id);
      if (nameCount == null) {
        break missingId;
      }

      id = R.id.noLocation;
      TextView noLocation = ViewBindings.findChildViewById(rootView, id);
      if (noLocation == null) {
        break missingId;
      }

      id = R.id.profile;
      CircleImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout. Any other root type fails here with
      // ClassCastException.
      return new FragSquadEditBinding((ConstraintLayout) rootView, back, check, desc, descCount,
          edit, gps, location, locationSpace, locations, name, nameCount, noLocation, profile,
          save);
    }
    // Reached only via break, so id holds the id of the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
