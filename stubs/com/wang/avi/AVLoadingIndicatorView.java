// Stand-in for the AVLoadingIndicatorView library (com.wang.avi): a plain view in place of the animated loading indicator.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A loading indicator; the app only shows and hides it, so it draws nothing. */
public class AVLoadingIndicatorView extends View {
    /**
     * This stub has none of the library's show, hide or indicator methods, so only View visibility
     * shows or hides it.
     */
    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
