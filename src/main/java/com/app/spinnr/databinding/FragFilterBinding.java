/*
 * Connects the frag_filter layout to typed references for its views. Either inflate overload
 * inflates the layout and hands the root to bind. bind resolves every required id under that root
 * in a fixed order, then either builds the binding or throws naming the first id it could not
 * find. The resulting object holds one final field per view, so callers reach views through fields
 * instead of repeated lookups, and getRoot returns the root to place in the screen. The
 * constructor is private, so every instance comes from bind with all fields non-null.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.app.spinnr.custom.ASeekBar;

public final class FragFilterBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot; it is the same
   * view bind searched, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ASeekBar ageRangeASB;

  @NonNull
  public final TextView ageRangeTV;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView cityClear;

  @NonNull
  public final TextView clear;

  @NonNull
  public final ASeekBar distanceASB;

  @NonNull
  public final TextView distanceTV;

  @NonNull
  public final ImageView done;

  /**
   * Typed as plain View, so bind accepts whatever view class carries this id, whereas the other
   * fields need their declared type or a subclass, since the generic lookup result is cast on
   * assignment and a wrong type throws ClassCastException.
   */
  @NonNull
  public final View doneBG;

  @NonNull
  public final EditText edtSearchCity;

  @NonNull
  public final EditText edtSearchUsername;

  /**
   * Fields ending in MC and TV (ethnicity, identity, interests, lookingFor, religion) are a
   * CardView and a TextView resolved separately, and bind fails if either half of a pair is absent
   * from the layout.
   */
  @NonNull
  public final CardView ethnicityMC;

  @NonNull
  public final TextView ethnicityTV;

  @NonNull
  public final CardView identityMC;

  @NonNull
  public final TextView identityTV;

  @NonNull
  public final CardView interestsMC;

  @NonNull
  public final TextView interestsTV;

  @NonNull
  public final TextView location;

  /**
   * Both locations and noLocations are always bound together; nothing here chooses which one is
   * visible, so that choice stays with the code using the binding.
   */
  @NonNull
  public final RecyclerView locations;

  @NonNull
  public final CardView locationsMC;

  @NonNull
  public final CardView lookingForMC;

  @NonNull
  public final TextView lookingForTV;

  @NonNull
  public final TextView noLocations;

  @NonNull
  public final CardView religionMC;

  @NonNull
  public final TextView religionTV;

  @NonNull
  public final TextView save;

  @NonNull
  public final CardView savedSearchMC;

  @NonNull
  public final TextView searchByCity;

  @NonNull
  public final TextView searchByUsername;

  @NonNull
  public final ImageView searchCityIcon;

  @NonNull
  public final ImageView searchUsernameIcon;

  @NonNull
  public final NestedScrollView sv;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView usernameClear;

  private FragFilterBinding(@NonNull ConstraintLayout rootView, @NonNull ASeekBar ageRangeASB,
      @NonNull TextView ageRangeTV, @NonNull ImageView back, @NonNull ImageView cityClear,
      @NonNull TextView clear, @NonNull ASeekBar distanceASB, @NonNull TextView distanceTV,
      @NonNull ImageView done, @NonNull View doneBG, @NonNull EditText edtSearchCity,
      @NonNull EditText edtSearchUsername, @NonNull CardView ethnicityMC,
      @NonNull TextView ethnicityTV, @NonNull CardView identityMC, @NonNull TextView identityTV,
      @NonNull CardView interestsMC, @NonNull TextView interestsTV, @NonNull TextView location,
      @NonNull RecyclerView locations, @NonNull CardView locationsMC,
      @NonNull CardView lookingForMC, @NonNull TextView lookingForTV, @NonNull TextView noLocations,
      @NonNull CardView religionMC, @NonNull TextView religionTV, @NonNull TextView save,
      @NonNull CardView savedSearchMC, @NonNull TextView searchByCity,
      @NonNull TextView searchByUsername, @NonNull ImageView searchCityIcon,
      @NonNull ImageView searchUsernameIcon, @NonNull NestedScrollView sv, @NonNull TextView title,
      @NonNull ImageView usernameClear) {
    this.rootView = rootView;
    this.ageRangeASB = ageRangeASB;
    this.ageRangeTV = ageRangeTV;
    this.back = back;
    this.cityClear = cityClear;
    this.clear = clear;
    this.distanceASB = distanceASB;
    this.distanceTV = distanceTV;
    this.done = done;
    this.doneBG = doneBG;
    this.edtSearchCity = edtSearchCity;
    this.edtSearchUsername = edtSearchUsername;
    this.ethnicityMC = ethnicityMC;
    this.ethnicityTV = ethnicityTV;
    this.identityMC = identityMC;
    this.identityTV = identityTV;
    this.interestsMC = interestsMC;
    this.interestsTV = interestsTV;
    this.location = location;
    this.locations = locations;
    this.locationsMC = locationsMC;
    this.lookingForMC = lookingForMC;
    this.lookingForTV = lookingForTV;
    this.noLocations = noLocations;
    this.religionMC = religionMC;
    this.religionTV = religionTV;
    this.save = save;
    this.savedSearchMC = savedSearchMC;
    this.searchByCity = searchByCity;
    this.searchByUsername = searchByUsername;
    this.searchCityIcon = searchCityIcon;
    this.searchUsernameIcon = searchUsernameIcon;
    this.sv = sv;
    this.title = title;
    this.usernameClear = usernameClear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, which after inflate is the freshly inflated
    // layout root.
    return rootView;
  }

  @NonNull
  public static FragFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and its layout_ attributes from the XML
    // get no LayoutParams from a container; the caller adds it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's LayoutParams for
    // parent's type while still returning the inflated root rather than parent, which bind needs
    // because it searches from the layout root.
    View root = inflater.inflate(R.layout.frag_filter, parent, false);
    // Attaching is done by hand after inflation, so a true attachToParent needs a non-null parent,
    // since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name below.
    int id;
    // Any break leaves this block with id still holding the failed id, so the code after the block
    // runs only on failure; a full pass returns from inside.
    missingId: {
      id = R.id.ageRangeASB;
      // Lookups run in field order and the first miss stops the search, so if both ageRangeTV and
      // back were absent, only ageRangeTV would be named in the error.
      ASeekBar ageRangeASB = ViewBindings.findChildViewById(rootView, id);
      if (ageRangeASB == null) {
        break missingId;
      }

      id = R.id.ageRangeTV;
      TextView ageRangeTV = ViewBindings.findChildViewById(rootView, id);
      if (ageRangeTV == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cityClear;
      ImageView cityClear = ViewBindings.findChildViewById(rootView, id);
      if (cityClear == null) {
        break missingId;
      }

      id = R.id.clear;
      TextView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.distanceASB;
      ASeekBar distanceASB = ViewBindings.findChildViewById(rootView, id);
      if (distanceASB == null) {
        break missingId;
      }

      id = R.id.distanceTV;
      TextView distanceTV = ViewBindings.findChildViewById(rootView, id);
      if (distanceTV == null) {
        break missingId;
      }

      id = R.id.done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.doneBG;
      View doneBG = ViewBindings.findChildViewById(rootView, id);
      if (doneBG == null) {
        break missingId;
      }

      id = R.id.edtSearchCity;
      EditText edtSearchCity = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchCity == null) {
        break missingId;
      }

      id = R.id.edtSearchUsername;
      EditText edtSearchUsername = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchUsername == null) {
        break missingId;
      }

      id = R.id.ethnicityMC;
      CardView ethnicityMC = ViewBindings.findChildViewById(rootView, id);
      if (ethnicityMC == null) {
        break missingId;
      }

      id = R.id.ethnicityTV;
      TextView ethnicityTV = ViewBindings.findChildViewById(rootView, id);
      if (ethnicityTV == null) {
        break missingId;
      }

      id = R.id.identityMC;
      CardView identityMC = ViewBindings.findChildViewById(rootView, id);
      if (identityMC == null) {
        break missingId;
      }

      id = R.id.identityTV;
      TextView identityTV = ViewBindings.findChildViewById(rootView, id);
      if (identityTV == null) {
        break missingId;
      }

      id = R.id.interestsMC;
      CardView interestsMC = ViewBindings.findChildViewById(rootView, id);
      if (interestsMC == null) {
        break missingId;
      }

      id = R.id.interestsTV;
      TextView interestsTV = ViewBindings.findChildViewById(rootView, id);
      if (interestsTV == null) {
        break missingId;
      }

      id = R.id.location;
      TextView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = R.id.locations;
      RecyclerView locations = ViewBindings.findChildViewById(rootView, id);
      if (locations == null) {
        break missingId;
      }

      id = R.id.locationsMC;
      CardView locationsMC = ViewBindings.findChildViewById(rootView, id);
      if (locationsMC == null) {
        break missingId;
      }

      id = R.id.lookingForMC;
      CardView lookingForMC = ViewBindings.findChildViewById(rootView, id);
      if (lookingForMC == null) {
        break missingId;
      }

      id = R.id.lookingForTV;
      TextView lookingForTV = ViewBindings.findChildViewById(rootView, id);
      if (lookingForTV == null) {
        break missingId;
      }

      id = R.id.noLocations;
      TextView noLocations = ViewBindings.findChildViewById(rootView, id);
      if (noLocations == null) {
        break missingId;
      }

      id = R.id.religionMC;
      CardView religionMC = ViewBindings.findChildViewById(rootView, id);
      if (religionMC == null) {
        break missingId;
      }

      id = R.id.religionTV;
      TextView religionTV = ViewBindings.findChildViewById(rootView, id);
      if (religionTV == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.savedSearchMC;
      CardView savedSearchMC = ViewBindings.findChildViewById(rootView, id);
      if (savedSearchMC == null) {
        break missingId;
      }

      id = R.id.searchByCity;
      TextView searchByCity = ViewBindings.findChildViewById(rootView, id);
      if (searchByCity == null) {
        break missingId;
      }

      id = R.id.searchByUsername;
      TextView searchByUsername = ViewBindings.findChildViewById(rootView, id);
      if (searchByUsername == null) {
        break missingId;
      }

      id = R.id.searchCityIcon;
      ImageView searchCityIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchCityIcon == null) {
        break missingId;
      }

      id = R.id.searchUsernameIcon;
      ImageView searchUsernameIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchUsernameIcon == null) {
        break missingId;
      }

      id = R.id.sv;
      NestedScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.usernameClear;
      ImageView usernameClear = ViewBindings.findChildViewById(rootView, id);
      if (usernameClear == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new FragFilterBinding((ConstraintLayout) rootView, ageRangeASB, ageRangeTV, back,
          cityClear, clear, distanceASB, distanceTV, done, doneBG, edtSearchCity, edtSearchUsername,
          ethnicityMC, ethnicityTV, identityMC, identityTV, interestsMC, interestsTV, location,
          locations, locationsMC, lookingForMC, lookingForTV, noLocations, religionMC, religionTV,
          save, savedSearchMC, searchByCity, searchByUsername, searchCityIcon, searchUsernameIcon,
          sv, title, usernameClear);
    }
    // getResourceName turns the numeric id into its full resource name of the form
    // package:id/entry, so the message names the view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an unchecked NullPointerException, so callers of bind or
    // inflate need not declare it, and it surfaces at inflation rather than on later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
