/*
 * Binds the frag_profile_videos layout, whose ConstraintLayout root holds twelve required views:
 * four ImageViews, two LinearLayouts, three TextViews, a RecyclerView and two TabLayouts. Either
 * inflate overload creates the tree and passes it to bind. bind checks the ids one by one and
 * stops at the first that is absent. Only a tree containing all twelve yields an instance, whose
 * getRoot returns the root it was bound from.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.google.android.material.tabs.TabLayout;

public final class FragProfileVideosBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView add;

    @NonNull
    public final ImageView back;

    /**
     * bind checks only that each id exists somewhere under the root. It does not check that
     * instructionIv and the two instruction text views sit inside instruction, or that
     * noCollection and noDataMsg sit inside noData.
     */
    @NonNull
    public final LinearLayout instruction;

    @NonNull
    public final ImageView instructionIv;

    @NonNull
    public final TextView instructionTv;

    @NonNull
    public final TextView instructionTv2;

    @NonNull
    public final ImageView noCollection;

    @NonNull
    public final LinearLayout noData;

    @NonNull
    public final TextView noDataMsg;

    @NonNull
    public final RecyclerView rv;

    /**
     * tabs and tabsIntro share the TabLayout type. If they were swapped in the constructor call,
     * the code would still compile and each field would hold the other's view.
     */
    @NonNull
    public final TabLayout tabs;

    @NonNull
    public final TabLayout tabsIntro;

    /**
     * The argument list mirrors the field order and the call in bind. A new view needs a field, a
     * parameter, an assignment and a lookup added in step.
     */
    private FragProfileVideosBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView add,
            @NonNull ImageView back, @NonNull LinearLayout instruction, @NonNull ImageView instructionIv,
            @NonNull TextView instructionTv, @NonNull TextView instructionTv2, @NonNull ImageView noCollection,
            @NonNull LinearLayout noData, @NonNull TextView noDataMsg, @NonNull RecyclerView rv,
            @NonNull TabLayout tabs, @NonNull TabLayout tabsIntro) {
        this.rootView = rootView;
        this.add = add;
        this.back = back;
        this.instruction = instruction;
        this.instructionIv = instructionIv;
        this.instructionTv = instructionTv;
        this.instructionTv2 = instructionTv2;
        this.noCollection = noCollection;
        this.noData = noData;
        this.noDataMsg = noDataMsg;
        this.rv = rv;
        this.tabs = tabs;
        this.tabsIntro = tabsIntro;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragProfileVideosBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so no parent LayoutParams are built and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragProfileVideosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_profile_videos, parent, false);
        // A true attachToParent with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any attach has already happened here, so a failing bind leaves root inside parent.
        return bind(root);
    }

    @NonNull
    public static FragProfileVideosBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error can name the first missing view.
        int id;
        missingId: {
            // Lookups run in a fixed order, and the first null result ends the block. Later views
            // are then never searched.
            id = R.id.add;
            ImageView add = ViewBindings.findChildViewById(rootView, id);
            if (add == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.instruction;
            // If the view with id instruction were a different layout class, the assignment here
            // would throw ClassCastException instead of producing the missing-view message.
            LinearLayout instruction = ViewBindings.findChildViewById(rootView, id);
            if (instruction == null) {
                break missingId;
            }

            id = R.id.instructionIv;
            ImageView instructionIv = ViewBindings.findChildViewById(rootView, id);
            if (instructionIv == null) {
                break missingId;
            }

            id = R.id.instructionTv;
            TextView instructionTv = ViewBindings.findChildViewById(rootView, id);
            if (instructionTv == null) {
                break missingId;
            }

            id = R.id.instructionTv2;
            TextView instructionTv2 = ViewBindings.findChildViewById(rootView, id);
            if (instructionTv2 == null) {
                break missingId;
            }

            id = R.id.noCollection;
            ImageView noCollection = ViewBindings.findChildViewById(rootView, id);
            if (noCollection == null) {
                break missingId;
            }

            id = R.id.noData;
            LinearLayout noData = ViewBindings.findChildViewById(rootView, id);
            if (noData == null) {
                break missingId;
            }

            id = R.id.noDataMsg;
            TextView noDataMsg = ViewBindings.findChildViewById(rootView, id);
            if (noDataMsg == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // tabsIntro is checked last, so it is named only when every other view was found.
            id = R.id.tabsIntro;
            TabLayout tabsIntro = ViewBindings.findChildViewById(rootView, id);
            if (tabsIntro == null) {
                break missingId;
            }

            // The ConstraintLayout cast applies only to the root. A different root class throws
            // ClassCastException here after all twelve lookups passed.
            return new FragProfileVideosBinding((ConstraintLayout) rootView, add, back, instruction, instructionIv,
                    instructionTv, instructionTv2, noCollection, noData, noDataMsg, rv, tabs, tabsIntro);
        }
        // id holds whichever lookup failed first. getResourceName turns it into a readable
        // package:id/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The method throws instead of returning, so callers never receive a binding with a null
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
