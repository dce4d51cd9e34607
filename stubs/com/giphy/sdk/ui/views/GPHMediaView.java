// Stand-in for the Giphy SDK's com.giphy.sdk.ui.views.GPHMediaView: a Fresco drawee view with rounded corners.
package com.giphy.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a GIF through Fresco (the caller sets the hierarchy and controller). Fresco is set up on
 * the first view if nobody has set it up yet, as the Giphy SDK's own set-up does.
 */
public class GPHMediaView extends SimpleDraweeView {
    private float cornerRadius;

    public GPHMediaView(Context context) {
        super(withFresco(context));
    }

    public GPHMediaView(Context context, AttributeSet attrs) {
        super(withFresco(context), attrs);
    }

    public GPHMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(withFresco(context), attrs, defStyle);
    }

    private static Context withFresco(Context context) {
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(context.getApplicationContext());
        return context;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /** Rounds the corners of what the view shows, in pixels. */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        if (hasHierarchy()) getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius));
    }
}
