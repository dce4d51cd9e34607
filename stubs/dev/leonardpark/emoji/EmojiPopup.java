// Stand-in for the emoji library (dev.leonardpark.emoji, a vanniktech Emoji fork): EmojiPopup, the emoji picker.
package dev.leonardpark.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;

import dev.leonardpark.emoji.emoji.Emoji;
import dev.leonardpark.emoji.listeners.OnEmojiClickListener;

import java.util.List;

/**
 * A picker of the installed emoji in a grid, shown at the bottom of the root view's window; a tap
 * on an emoji goes to the click listener. A touch outside or Back dismisses it.
 */
public final class EmojiPopup {
    private static final int COLUMNS = 8;

    private final View rootView;
    private final PopupWindow popupWindow;

    private EmojiPopup(View rootView, OnEmojiClickListener listener) {
        this.rootView = rootView;
        Context context = rootView.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        List<Emoji> emojis = EmojiManager.getInstance().getEmojis();
        int cell = (int) (44 * density);

        // One flat grid of every installed emoji, with none of the category tabs, recent emoji or
        // backspace key that the library's picker has.
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return emojis.size();
            }

            @Override
            public Emoji getItem(int position) {
                return emojis.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                EmojiImageView view = convertView instanceof EmojiImageView
                        ? (EmojiImageView) convertView : new EmojiImageView(parent.getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cell));
                Emoji emoji = getItem(position);
                view.setEmoji(emoji);
                view.setOnClickListener(v -> {
                    if (listener != null) listener.onEmojiClick((EmojiImageView) v, emoji);
                });
                return view;
            }
        });

        popupWindow = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, (int) (260 * density), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public void showAtBottom() {
        if (!popupWindow.isShowing()) popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** Builds a popup for the window that holds the root view. */
    public static final class Builder {
        private final View rootView;
        private OnEmojiClickListener onEmojiClickListener;

        private Builder(View rootView) {
            this.rootView = rootView;
        }

        public static Builder fromRootView(View rootView) {
            return new Builder(rootView);
        }

        public Builder setOnEmojiClickListener(OnEmojiClickListener listener) {
            onEmojiClickListener = listener;
            return this;
        }

        public EmojiPopup build() {
            return new EmojiPopup(rootView, onEmojiClickListener);
        }
    }
}
