/*
 * Binds the frag_profile_options layout, whose FrameLayout root holds one required RecyclerView.
 * Both inflate overloads build the tree and pass its root to bind. bind either builds the binding
 * or throws naming the missing id, and getRoot returns that same root.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.spinnr.R;

public final class FragProfileOptionsBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView listProfileTabs;

    private FragProfileOptionsBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView listProfileTabs) {
        this.rootView = rootView;
        this.listProfileTabs = listProfileTabs;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragProfileOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no parent-derived LayoutParams and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragProfileOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_profile_options, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragProfileOptionsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error can name the first missing view.
        int id;
        missingId: {
            id = R.id.listProfileTabs;
            RecyclerView listProfileTabs = ViewBindings.findChildViewById(rootView, id);
            if (listProfileTabs == null) {
                break missingId;
            }

            // The layout root must be a FrameLayout. Otherwise this cast throws ClassCastException
            // even though the lookup succeeded.
            return new FragProfileOptionsBinding((FrameLayout) rootView, listProfileTabs);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
