// Stand-in for the SimpleTooltip library (io.github.douglasjunior.androidSimpleTooltip): a small PopupWindow tooltip.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A tooltip below its anchor view: an arrow pointing up at the anchor, then the content view,
 * centred on the anchor. A touch outside dismisses it; a touch inside only if asked.
 */
public class SimpleTooltip implements PopupWindow.OnDismissListener {

    /** Told when the tooltip is gone, however it was dismissed. */
    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    private final View anchorView;
    private final float margin;
    private final OnDismissListener onDismissListener;
    private final LinearLayout container;
    private final PopupWindow popupWindow;
    private boolean dismissed;

    private SimpleTooltip(Builder builder) {
        anchorView = builder.anchorView;
        margin = builder.margin;
        onDismissListener = builder.onDismissListener;

        container = new LinearLayout(builder.context);
        container.setOrientation(LinearLayout.VERTICAL);
        // With no arrowDrawable given, the tooltip has no arrow at all, while the library draws an
        // arrow of its own by default unless it is turned off.
        if (builder.arrowDrawable != 0) {
            ImageView arrow = new ImageView(builder.context);
            arrow.setImageResource(builder.arrowDrawable);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            container.addView(arrow, lp);
        }
        if (builder.contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) builder.contentView.getParent()).removeView(builder.contentView);
        }
        container.addView(builder.contentView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this);
        if (builder.dismissOnInsideTouch) {
            container.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) dismiss();
                return false;
            });
        }
    }

    /** Shows the tooltip, once the anchor is in a window. */
    public void show() {
        if (dismissed) return;
        if (anchorView.getWindowToken() == null) {
            anchorView.post(this::show);
            return;
        }
        if (popupWindow.isShowing()) return;
        container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int xOff = (anchorView.getWidth() - container.getMeasuredWidth()) / 2;
        popupWindow.showAsDropDown(anchorView, xOff, Math.round(margin));
    }

    public void dismiss() {
        if (dismissed) return;
        dismissed = true;
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }

    /** The popup is gone (dismissed here or by a touch outside). */
    @Override
    public void onDismiss() {
        dismissed = true;
        if (onDismissListener != null) onDismissListener.onDismiss(this);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private View contentView;
        private boolean dismissOnInsideTouch = true;
        private float margin;
        private OnDismissListener onDismissListener;
        private int arrowDrawable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /** The view to show, and the id of its text view (this stand-in sets no text, so it is unused). */
        public Builder contentView(View contentView, int textViewId) {
            this.contentView = contentView;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        /** The gap between the anchor and the tooltip, in pixels. */
        public Builder margin(float margin) {
            this.margin = margin;
            return this;
        }

        public Builder onDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder arrowDrawable(int arrowDrawableRes) {
            this.arrowDrawable = arrowDrawableRes;
            return this;
        }

        public SimpleTooltip build() {
            if (anchorView == null) throw new IllegalArgumentException("Anchor view not specified.");
            if (contentView == null) throw new IllegalArgumentException("Content view not specified.");
            return new SimpleTooltip(this);
        }
    }
}
