/*
 * Wraps the frag_profile_edit layout so callers reach its views through typed final fields instead
 * of repeated id lookups. Both inflate overloads build the view tree and hand its root to bind.
 * bind looks up all nineteen child views in a fixed order and calls the private constructor only
 * when every one is found, so each field of any instance is non-null. A layout that lacks any of
 * those ids fails inside bind with an exception naming the missing id, and no partly filled
 * binding is ever returned.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

/**
 * Instances come only from the static bind method, because the constructor is private.
 */
public final class FragProfileEditBinding implements ViewBinding {
    /**
     * The root is kept private and exposed through getRoot. It is typed as ConstraintLayout
     * because bind casts the root view to that class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Most fields below come in CardView/TextView pairs that share a prefix: age, ethnicity,
     * identity, interests, location, lookingFor and religion. bind requires both members of every
     * pair, as well as back, editVideos, profile, profileMC and save.
     */
    @NonNull
    public final CardView ageMC;

    @NonNull
    public final TextView ageTV;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView editVideos;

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
    public final CardView locationMC;

    @NonNull
    public final TextView locationTV;

    @NonNull
    public final CardView lookingForMC;

    @NonNull
    public final TextView lookingForTV;

    @NonNull
    public final ImageView profile;

    @NonNull
    public final CardView profileMC;

    @NonNull
    public final CardView religionMC;

    @NonNull
    public final TextView religionTV;

    @NonNull
    public final TextView save;

    /**
     * Only bind calls this, after it has checked every view against null, so nothing is checked
     * here. The argument order must match the call in bind exactly. Many arguments share a type,
     * so two swapped CardViews or TextViews would still compile and would bind each field to the
     * wrong view.
     */
    private FragProfileEditBinding(@NonNull ConstraintLayout rootView, @NonNull CardView ageMC,
            @NonNull TextView ageTV, @NonNull ImageView back, @NonNull TextView editVideos,
            @NonNull CardView ethnicityMC, @NonNull TextView ethnicityTV, @NonNull CardView identityMC,
            @NonNull TextView identityTV, @NonNull CardView interestsMC, @NonNull TextView interestsTV,
            @NonNull CardView locationMC, @NonNull TextView locationTV, @NonNull CardView lookingForMC,
            @NonNull TextView lookingForTV, @NonNull ImageView profile, @NonNull CardView profileMC,
            @NonNull CardView religionMC, @NonNull TextView religionTV, @NonNull TextView save) {
        this.rootView = rootView;
        this.ageMC = ageMC;
        this.ageTV = ageTV;
        this.back = back;
        this.editVideos = editVideos;
        this.ethnicityMC = ethnicityMC;
        this.ethnicityTV = ethnicityTV;
        this.identityMC = identityMC;
        this.identityTV = identityTV;
        this.interestsMC = interestsMC;
        this.interestsTV = interestsTV;
        this.locationMC = locationMC;
        this.locationTV = locationTV;
        this.lookingForMC = lookingForMC;
        this.lookingForTV = lookingForTV;
        this.profile = profile;
        this.profileMC = profileMC;
        this.religionMC = religionMC;
        this.religionTV = religionTV;
        this.save = save;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same view object that bind received, not a copy.
        return rootView;
    }

    @NonNull
    public static FragProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build LayoutParams from, so the root's
        // layout attributes get no parent-typed params, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragProfileEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while attachToRoot stays false lets the inflater create LayoutParams of
        // the parent's type without adding the view. Attaching is then done by hand just below.
        View root = inflater.inflate(R.layout.frag_profile_edit, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach. If a required view is missing, the exception is thrown after
        // root has already been added to parent.
        return bind(root);
    }

    @NonNull
    public static FragProfileEditBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error can name the first missing view.
        int id;
        // The labeled block lets any failed lookup jump past the constructor call straight to the
        // error code, with id still holding the id that was being searched.
        missingId: {
            id = R.id.ageMC;
            // findChildViewById searches the views under rootView and returns null when none has
            // the id. The result is cast to the declared type, so a view of another class under
            // this id throws ClassCastException here instead.
            CardView ageMC = ViewBindings.findChildViewById(rootView, id);
            if (ageMC == null) {
                break missingId;
            }

            id = R.id.ageTV;
            TextView ageTV = ViewBindings.findChildViewById(rootView, id);
            if (ageTV == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.editVideos;
            TextView editVideos = ViewBindings.findChildViewById(rootView, id);
            if (editVideos == null) {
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

            id = R.id.locationMC;
            CardView locationMC = ViewBindings.findChildViewById(rootView, id);
            if (locationMC == null) {
                break missingId;
            }

            id = R.id.locationTV;
            TextView locationTV = ViewBindings.findChildViewById(rootView, id);
            if (locationTV == null) {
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

            // The order of these checks decides which id the error names. If both profile and save
            // are absent, the block exits at profile and the message names profile.
            id = R.id.profile;
            ImageView profile = ViewBindings.findChildViewById(rootView, id);
            if (profile == null) {
                break missingId;
            }

            id = R.id.profileMC;
            CardView profileMC = ViewBindings.findChildViewById(rootView, id);
            if (profileMC == null) {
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

            // This is reached only when all nineteen lookups returned non-null, which is what
            // backs the NonNull marks on the fields.
            return new FragProfileEditBinding((ConstraintLayout) rootView, ageMC, ageTV, back, editVideos,
                    ethnicityMC, ethnicityTV, identityMC, identityTV, interestsMC, interestsTV, locationMC,
                    locationTV, lookingForMC, lookingForTV, profile, profileMC, religionMC, religionTV, save);
        }
        // getResourceName turns the numeric id into its full package:type/entry name. For a
        // missing save view, the name ends in id/save.
        String missingId = rootView.getResources().getResourceName(id);
        // The method ends by throwing, so no binding object exists for a tree with a missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
