/*
 * Binds the views of the fragment_frag_edit_event layout to typed final fields, so calling code
 * can reach each widget without its own findViewById calls. A caller either inflates the layout
 * through one of the two inflate overloads, both of which end in bind, or passes a root view it
 * has already inflated straight to bind. bind looks up every listed id below that root in a fixed
 * order. Only when all of them are present does it hand them to the private constructor, which
 * stores them. The first id not found aborts the whole binding with a NullPointerException that
 * names that id.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;
import com.app.spinnr.custom.EditLocation;
import com.google.android.flexbox.FlexboxLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds one reference per required view of the layout, plus the root. Instances come only from
 * bind, so every field is set exactly once and the fields are final, which means a binding always
 * describes the single view tree it was built from. A new tree, for example after a fragment
 * recreates its view, needs a new binding rather than an update of this one.
 */
public final class FragmentFragEditEventBinding implements ViewBinding {
    /**
     * The layout's top-level view, kept private and exposed only through getRoot; bind obtains it
     * by casting the view it was given, so it is the same object the caller passed in or the
     * inflater returned.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EditText address;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ConstraintLayout clHeader;

    @NonNull
    public final ConstraintLayout clPrivate;

    @NonNull
    public final ConstraintLayout clPublicInner;

    @NonNull
    public final ConstraintLayout clSave;

    @NonNull
    public final ScrollView container1;

    @NonNull
    public final CardView cv1;

    @NonNull
    public final CardView cvPage1;

    @NonNull
    public final CardView cvPage2;

    @NonNull
    public final CardView cvPage3;

    @NonNull
    public final CardView cvPage4;

    @NonNull
    public final CardView cvPage6;

    @NonNull
    public final EditText desc;

    @NonNull
    public final TextView descCount;

    @NonNull
    public final TextView endDate;

    @NonNull
    public final FlexboxLayout flex;

    @NonNull
    public final ImageView imageHolder;

    @NonNull
    public final ImageView imageInterests;

    @NonNull
    public final CircleImageView ivEventDetails;

    @NonNull
    public final ImageView ivPrivate;

    @NonNull
    public final ImageView ivPublic;

    @NonNull
    public final ImageView ivSave;

    @NonNull
    public final EditText link;

    @NonNull
    public final TextView linksquad;

    @NonNull
    public final EditText location;

    /**
     * Typed as plain View, so whatever class the layout gives this id satisfies the lookup in
     * bind; only its presence is checked.
     */
    @NonNull
    public final View locationSpace;

    /**
     * Declared with the app's own EditLocation type; bind requires the view under this id to be of
     * that class, otherwise the assignment in bind fails with a ClassCastException rather than a
     * missing-view error.
     */
    @NonNull
    public final EditLocation locations;

    @NonNull
    public final EditText name;

    @NonNull
    public final TextView nameCount;

    @NonNull
    public final NestedScrollView nestedScrollView;

    @NonNull
    public final TextView noLocation;

    @NonNull
    public final ConstraintLayout page1;

    @NonNull
    public final ConstraintLayout page2;

    @NonNull
    public final ConstraintLayout page3;

    @NonNull
    public final ConstraintLayout page4;

    @NonNull
    public final ConstraintLayout page6;

    @NonNull
    public final ImageView privacyPrivateIv;

    @NonNull
    public final ImageView privacyPublicIv;

    @NonNull
    public final ConstraintLayout privateRl;

    @NonNull
    public final ConstraintLayout publicRl;

    @NonNull
    public final TextView startDate;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tv1;

    @NonNull
    public final TextView tv2;

    @NonNull
    public final TextView tv3;

    @NonNull
    public final TextView tv4;

    @NonNull
    public final TextView tv5;

    @NonNull
    public final TextView tv6;

    @NonNull
    public final TextView tv7;

    @NonNull
    public final TextView tv8;

    @NonNull
    public final TextView tv9;

    @NonNull
    public final TextView tvEventDetails;

    @NonNull
    public final TextView tvEventLocation;

    @NonNull
    public final TextView tvEventTiming;

    @NonNull
    public final TextView tvEventVisibility;

    @NonNull
    public final TextView tvInterests;

    @NonNull
    public final TextView tvPrivate;

    @NonNull
    public final TextView tvPrivateDesc;

    @NonNull
    public final TextView tvPublic;

    @NonNull
    public final TextView tvPublicDesc;

    @NonNull
    public final TextView tvSave;

    /**
     * The last field and also the last id bind checks, so a missing spinner is reported only after
     * every other lookup has succeeded.
     */
    @NonNull
    public final Spinner type;

    private FragmentFragEditEventBinding(@NonNull ConstraintLayout rootView, @NonNull EditText address,
            @NonNull ImageView back, @NonNull ConstraintLayout clHeader, @NonNull ConstraintLayout clPrivate,
            @NonNull ConstraintLayout clPublicInner, @NonNull ConstraintLayout clSave,
            @NonNull ScrollView container1, @NonNull CardView cv1, @NonNull CardView cvPage1,
            @NonNull CardView cvPage2, @NonNull CardView cvPage3, @NonNull CardView cvPage4,
            @NonNull CardView cvPage6, @NonNull EditText desc, @NonNull TextView descCount,
            @NonNull TextView endDate, @NonNull FlexboxLayout flex, @NonNull ImageView imageHolder,
            @NonNull ImageView imageInterests, @NonNull CircleImageView ivEventDetails,
            @NonNull ImageView ivPrivate, @NonNull ImageView ivPublic, @NonNull ImageView ivSave,
            @NonNull EditText link, @NonNull TextView linksquad, @NonNull EditText location,
            @NonNull View locationSpace, @NonNull EditLocation locations, @NonNull EditText name,
            @NonNull TextView nameCount, @NonNull NestedScrollView nestedScrollView,
            @NonNull TextView noLocation, @NonNull ConstraintLayout page1, @NonNull ConstraintLayout page2,
            @NonNull ConstraintLayout page3, @NonNull ConstraintLayout page4,
            @NonNull ConstraintLayout page6, @NonNull ImageView privacyPrivateIv,
            @NonNull ImageView privacyPublicIv, @NonNull ConstraintLayout privateRl,
            @NonNull ConstraintLayout publicRl, @NonNull TextView startDate,
            @NonNull TextView title, @NonNull TextView tv1, @NonNull TextView tv2,
            @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tv5,
            @NonNull TextView tv6, @NonNull TextView tv7, @NonNull TextView tv8,
            @NonNull TextView tv9, @NonNull TextView tvEventDetails,
            @NonNull TextView tvEventLocation, @NonNull TextView tvEventTiming,
            @NonNull TextView tvEventVisibility, @NonNull TextView tvInterests,
            @NonNull TextView tvPrivate, @NonNull TextView tvPrivateDesc,
            @NonNull TextView tvPublic, @NonNull TextView tvPublicDesc, @NonNull TextView tvSave,
            @NonNull Spinner type) {
        // Plain assignments with no copying or checks; each field ends up pointing at the very
        // view object found in the tree, so changes made through a field show on screen
        // immediately.
        this.rootView = rootView;
        this.address = address;
        this.back = back;
        this.clHeader = clHeader;
        this.clPrivate = clPrivate;
        this.clPublicInner = clPublicInner;
        this.clSave = clSave;
        this.container1 = container1;
        this.cv1 = cv1;
        this.cvPage1 = cvPage1;
        this.cvPage2 = cvPage2;
        this.cvPage3 = cvPage3;
        this.cvPage4 = cvPage4;
        this.cvPage6 = cvPage6;
        this.desc = desc;
        this.descCount = descCount;
        this.endDate = endDate;
        this.flex = flex;
        this.imageHolder = imageHolder;
        this.imageInterests = imageInterests;
        this.ivEventDetails = ivEventDetails;
        this.ivPrivate = ivPrivate;
        this.ivPublic = ivPublic;
        this.ivSave = ivSave;
        this.link = link;
        this.linksquad = linksquad;
        this.location = location;
        this.locationSpace = locationSpace;
        this.locations = locations;
        this.name = name;
        this.nameCount = nameCount;
        this.nestedScrollView = nestedScrollView;
        this.noLocation = noLocation;
        this.page1 = page1;
        this.page2 = page2;
        this.page3 = page3;
        this.page4 = page4;
        this.page6 = page6;
        this.privacyPrivateIv = privacyPrivateIv;
        this.privacyPublicIv = privacyPublicIv;
        this.privateRl = privateRl;
        this.publicRl = publicRl;
        this.startDate = startDate;
        this.title = title;
        this.tv1 = tv1;
        this.tv2 = tv2;
        this.tv3 = tv3;
        this.tv4 = tv4;
        this.tv5 = tv5;
        this.tv6 = tv6;
        this.tv7 = tv7;
        this.tv8 = tv8;
        this.tv9 = tv9;
        this.tvEventDetails = tvEventDetails;
        this.tvEventLocation = tvEventLocation;
        this.tvEventTiming = tvEventTiming;
        this.tvEventVisibility = tvEventVisibility;
        this.tvInterests = tvInterests;
        this.tvPrivate = tvPrivate;
        this.tvPrivateDesc = tvPrivateDesc;
        this.tvPublic = tvPublic;
        this.tvPublicDesc = tvPublicDesc;
        this.tvSave = tvSave;
        this.type = type;
    }

    /**
     * Satisfies the ViewBinding contract with the narrower ConstraintLayout return type, so
     * callers such as a fragment returning its content view get the layout root without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form for callers with no parent: it passes a null parent and no attachment. With
     * a null parent the inflater creates no layout params for the root, so the root's own layout_
     * attributes from the XML are not applied until some container adds the view.
     */
    @NonNull
    public static FragmentFragEditEventBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and then binds it; the parent, when given, is used to build the root's
     * layout params, and attachToParent decides whether the root is also added to that parent
     * here.
     */
    @NonNull
    public static FragmentFragEditEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachment turned off, even when attachToParent is true. Inflating
        // with attachment on would return the parent instead of the layout root, and bind must
        // receive the layout root. Passing parent here still lets the inflater generate matching
        // layout params for the root.
        View root = inflater.inflate(R.layout.fragment_frag_edit_event, parent, false);
        // Attaches by hand so the returned binding still wraps the layout root. With
        // attachToParent true and a null parent, the addView call throws a NullPointerException
        // before any binding happens.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding after attaching means the returned object is fully built only once the root
        // already sits in the parent when attachment was requested; if a required view is missing,
        // the root stays attached even though bind throws.
        return bind(root);
    }

    /**
     * Resolves every required id under rootView and builds the binding; the caller must pass the
     * root of this layout, since the ids are searched below it and the root itself is cast to
     * ConstraintLayout at the end.
     */
    @NonNull
    public static FragmentFragEditEventBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is not found.
        int id;
        // Labeled block used as an early exit: each failed lookup breaks out with id still holding
        // the id just tried, so the code after the block knows which view was missing. Reaching
        // the return inside the block means no lookup failed, so the throwing code below runs only
        // after a break.
        missingId: {
            id = R.id.address;
            // findChildViewById searches the descendants of rootView and returns null when nothing
            // carries the id, which is what the null check tests. The result is assigned to the
            // declared type, so a view of the wrong class fails with a ClassCastException here
            // instead of a break.
            EditText address = ViewBindings.findChildViewById(rootView, id);
            if (address == null) {
                // Stops at the first gap, so when several views are missing only the first in this
                // order is reported. Example: if address is found but back is not, id is R.id.back
                // at the break and the message names back, even if later ids are missing too.
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.cl_header;
            ConstraintLayout clHeader = ViewBindings.findChildViewById(rootView, id);
            if (clHeader == null) {
                break missingId;
            }

            id = R.id.clPrivate;
            ConstraintLayout clPrivate = ViewBindings.findChildViewById(rootView, id);
            if (clPrivate == null) {
                break missingId;
            }

            id = R.id.clPublicInner;
            ConstraintLayout clPublicInner = ViewBindings.findChildViewById(rootView, id);
            if (clPublicInner == null) {
                break missingId;
            }

            id = R.id.clSave;
            ConstraintLayout clSave = ViewBindings.findChildViewById(rootView, id);
            if (clSave == null) {
                break missingId;
            }

            id = R.id.container1;
            // Both this ScrollView and the NestedScrollView further down are required, so the
            // layout must contain both ids; removing either from the XML makes every bind call
            // throw.
            ScrollView container1 = ViewBindings.findChildViewById(rootView, id);
            if (container1 == null) {
                break missingId;
            }

            id = R.id.cv1;
            CardView cv1 = ViewBindings.findChildViewById(rootView, id);
            if (cv1 == null) {
                break missingId;
            }

            id = R.id.cvPage1;
            // The card lookups cover cvPage1 through cvPage4 and then cvPage6, matching the
            // fields; there is no cvPage5 or page5 lookup, so a view with such an id would be left
            // unbound and not checked.
            CardView cvPage1 = ViewBindings.findChildViewById(rootView, id);
            if (cvPage1 == null) {
                break missingId;
            }

            id = R.id.cvPage2;
            CardView cvPage2 = ViewBindings.findChildViewById(rootView, id);
            if (cvPage2 == null) {
                break missingId;
            }

            id = R.id.cvPage3;
            CardView cvPage3 = ViewBindings.findChildViewById(rootView, id);
            if (cvPage3 == null) {
                break missingId;
            }

            id = R.id.cvPage4;
            CardView cvPage4 = ViewBindings.findChildViewById(rootView, id);
            if (cvPage4 == null) {
                break missingId;
            }

            id = R.id.cvPage6;
            CardView cvPage6 = ViewBindings.findChildViewById(rootView, id);
            if (cvPage6 == null) {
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

            id = R.id.endDate;
            TextView endDate = ViewBindings.findChildViewById(rootView, id);
            if (endDate == null) {
                break missingId;
            }

            id = R.id.flex;
            FlexboxLayout flex = ViewBindings.findChildViewById(rootView, id);
            if (flex == null) {
                break missingId;
            }

            id = R.id.imageHolder;
            ImageView imageHolder = ViewBindings.findChildViewById(rootView, id);
            if (imageHolder == null) {
                break missingId;
            }

            id = R.id.imageInterests;
            ImageView imageInterests = ViewBindings.findChildViewById(rootView, id);
            if (imageInterests == null) {
                break missingId;
            }

            id = R.id.iv_event_details;
            // Requires the third-party CircleImageView class for this id; an ordinary ImageView
            // under the same id would pass the null check but fail the typed assignment with a
            // ClassCastException.
            CircleImageView ivEventDetails = ViewBindings.findChildViewById(rootView, id);
            if (ivEventDetails == null) {
                break missingId;
            }

            id = R.id.iv_private;
            ImageView ivPrivate = ViewBindings.findChildViewById(rootView, id);
            if (ivPrivate == null) {
                break missingId;
            }

            id = R.id.iv_public;
            ImageView ivPublic = ViewBindings.findChildViewById(rootView, id);
            if (ivPublic == null) {
                break missingId;
            }

            id = R.id.ivSave;
            ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
            if (ivSave == null) {
                break missingId;
            }

            id = R.id.link;
            EditText link = ViewBindings.findChildViewById(rootView, id);
            if (link == null) {
                break missingId;
            }

            id = R.id.linksquad;
            TextView linksquad = ViewBindings.findChildViewById(rootView, id);
            if (linksquad == null) {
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
            // Typed lookup of the app's EditLocation view; like the others, it must be a
            // descendant of rootView and of that class for binding to proceed.
            EditLocation locations = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.nestedScrollView;
            // Second scrolling container, looked up the same way as container1; nesting between
            // the two is set by the layout file, not checked here.
            NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollView == null) {
                break missingId;
            }

            id = R.id.noLocation;
            TextView noLocation = ViewBindings.findChildViewById(rootView, id);
            if (noLocation == null) {
                break missingId;
            }

            id = R.id.page1;
            ConstraintLayout page1 = ViewBindings.findChildViewById(rootView, id);
            if (page1 == null) {
                break missingId;
            }

            id = R.id.page2;
            ConstraintLayout page2 = ViewBindings.findChildViewById(rootView, id);
            if (page2 == null) {
                break missingId;
            }

            id = R.id.page3;
            ConstraintLayout page3 = ViewBindings.findChildViewById(rootView, id);
            if (page3 == null) {
                break missingId;
            }

            id = R.id.page4;
            ConstraintLayout page4 = ViewBindings.findChildViewById(rootView, id);
            if (page4 == null) {
                break missingId;
            }

            id = R.id.page6;
            ConstraintLayout page6 = ViewBindings.findChildViewById(rootView, id);
            if (page6 == null) {
                break missingId;
            }

            id = R.id.privacyPrivateIv;
            ImageView privacyPrivateIv = ViewBindings.findChildViewById(rootView, id);
            if (privacyPrivateIv == null) {
                break missingId;
            }

            id = R.id.privacyPublicIv;
            ImageView privacyPublicIv = ViewBindings.findChildViewById(rootView, id);
            if (privacyPublicIv == null) {
                break missingId;
            }

            id = R.id.privateRl;
            ConstraintLayout privateRl = ViewBindings.findChildViewById(rootView, id);
            if (privateRl == null) {
                break missingId;
            }

            id = R.id.publicRl;
            ConstraintLayout publicRl = ViewBindings.findChildViewById(rootView, id);
            if (publicRl == null) {
                break missingId;
            }

            id = R.id.startDate;
            TextView startDate = ViewBindings.findChildViewById(rootView, id);
            if (startDate == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv1;
            // The numbered text views tv1 to tv9 are each required in turn, so a layout change
            // dropping any one of them stops binding at that id.
            TextView tv1 = ViewBindings.findChildViewById(rootView, id);
            if (tv1 == null) {
                break missingId;
            }

            id = R.id.tv2;
            TextView tv2 = ViewBindings.findChildViewById(rootView, id);
            if (tv2 == null) {
                break missingId;
            }

            id = R.id.tv3;
            TextView tv3 = ViewBindings.findChildViewById(rootView, id);
            if (tv3 == null) {
                break missingId;
            }

            id = R.id.tv4;
            TextView tv4 = ViewBindings.findChildViewById(rootView, id);
            if (tv4 == null) {
                break missingId;
            }

            id = R.id.tv5;
            TextView tv5 = ViewBindings.findChildViewById(rootView, id);
            if (tv5 == null) {
                break missingId;
            }

            id = R.id.tv6;
            TextView tv6 = ViewBindings.findChildViewById(rootView, id);
            if (tv6 == null) {
                break missingId;
            }

            id = R.id.tv7;
            TextView tv7 = ViewBindings.findChildViewById(rootView, id);
            if (tv7 == null) {
                break missingId;
            }

            id = R.id.tv8;
            TextView tv8 = ViewBindings.findChildViewById(rootView, id);
            if (tv8 == null) {
                break missingId;
            }

            id = R.id.tv9;
            TextView tv9 = ViewBindings.findChildViewById(rootView, id);
            if (tv9 == null) {
                break missingId;
            }

            id = R.id.tvEventDetails;
            TextView tvEventDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvEventDetails == null) {
                break missingId;
            }

            id = R.id.tvEventLocation;
            TextView tvEventLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvEventLocation == null) {
                break missingId;
            }

            id = R.id.tvEventTiming;
            TextView tvEventTiming = ViewBindings.findChildViewById(rootView, id);
            if (tvEventTiming == null) {
                break missingId;
            }

            id = R.id.tvEventVisibility;
            TextView tvEventVisibility = ViewBindings.findChildViewById(rootView, id);
            if (tvEventVisibility == null) {
                break missingId;
            }

            id = R.id.tvInterests;
            TextView tvInterests = ViewBindings.findChildViewById(rootView, id);
            if (tvInterests == null) {
                break missingId;
            }

            id = R.id.tvPrivate;
            TextView tvPrivate = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivate == null) {
                break missingId;
            }

            id = R.id.tvPrivateDesc;
            TextView tvPrivateDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPrivateDesc == null) {
                break missingId;
            }

            id = R.id.tvPublic;
            TextView tvPublic = ViewBindings.findChildViewById(rootView, id);
            if (tvPublic == null) {
                break missingId;
            }

            id = R.id.tvPublicDesc;
            TextView tvPublicDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPublicDesc == null) {
                break missingId;
            }

            id = R.id.tvSave;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            id = R.id.type;
            // Final lookup; passing this check is what makes the constructor call below reachable.
            Spinner type = ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            // The cast of rootView happens only after every child was found, so a root that is not
            // a ConstraintLayout throws a ClassCastException here rather than the missing-view
            // exception. The argument order mirrors the constructor's parameter list one for one.
            return new FragmentFragEditEventBinding((ConstraintLayout) rootView, address, back, clHeader,
                    clPrivate, clPublicInner, clSave, container1, cv1, cvPage1, cvPage2, cvPage3, cvPage4,
                    cvPage6, desc, descCount, endDate, flex, imageHolder, imageInterests, ivEventDetails,
                    ivPrivate, ivPublic, ivSave, link, linksquad, location, locationSpace, locations, name,
                    nameCount, nestedScrollView, noLocation, page1, page2, page3, page4, page6,
                    privacyPrivateIv, privacyPublicIv, privateRl, publicRl, startDate, title, tv1, tv2, tv3,
                    tv4, tv5, tv6, tv7, tv8, tv9, tvEventDetails, tvEventLocation, tvEventTiming,
                    tvEventVisibility, tvInterests, tvPrivate, tvPrivateDesc, tvPublic, tvPublicDesc, tvSave,
                    type);
        }
        // Reached only through a break, with id set to the missing view's id. getResourceName
        // returns the full name in package:type/entry form, for example com.app.spinnr:id/back,
        // and would itself throw Resources.NotFoundException if the id were unknown to the
        // resources of rootView.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException signals the missing required view; with the example above the
        // message reads "Missing required view with ID: com.app.spinnr:id/back". No partial
        // binding is returned, so callers never see a binding with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
