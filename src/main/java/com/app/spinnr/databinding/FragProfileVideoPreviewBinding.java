/*
 * Binds the frag_profile_video_preview layout: a LinearLayout root with an ImageView, a
 * FrameLayout, a ViewPager2 and a TextView under it. inflate builds the tree, and bind finds the
 * four views in the order back, download, pager, title. Only then does bind construct the
 * instance, so every field is non-null.
 */
package com.app.spinnr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.app.spinnr.R;

@SuppressWarnings("ALL")
public final class FragProfileVideoPreviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView back;

    /**
     * The view with id download must be a FrameLayout or a subclass of it. bind assigns the lookup
     * result to that type, and any other class fails with ClassCastException.
     */
    @NonNull
    public final FrameLayout download;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TextView title;

    /**
     * Receives views that bind has already found and checked. Both back and title are plain view
     * types that sit next to the two layout-specific ones.
     */
    private FragProfileVideoPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
            @NonNull FrameLayout download, @NonNull ViewPager2 pager, @NonNull TextView title) {
        this.rootView = rootView;
        this.back = back;
        this.download = download;
        this.pager = pager;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragProfileVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragProfileVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false gives the root LayoutParams suited to
        // parent. addView then attaches it only when asked, and it throws if parent is null.
        View root = inflater.inflate(R.layout.frag_profile_video_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragProfileVideoPreviewBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the error can name the first missing view.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.download;
            FrameLayout download = ViewBindings.findChildViewById(rootView, id);
            if (download == null) {
                break missingId;
            }

            id = R.id.pager;
            // If pager is the first absent id, id still equals R.id.pager when the block exits.
            // The message then names pager even when title is missing too.
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast to LinearLayout last, so a wrong root type surfaces only after all
            // four lookups have succeeded.
            return new FragProfileVideoPreviewBinding((LinearLayout) rootView, back, download, pager, title);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
