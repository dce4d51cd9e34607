// Stand-in for the emoji library (dev.leonardpark.emoji, a vanniktech Emoji fork): emojicompat.EmojiImageView, the emoji view of the layouts.
package dev.leonardpark.emoji.emojicompat;

import android.content.Context;
import android.util.AttributeSet;

/** The layouts' emoji view: shows the emoji given by setEmoji, as the base view does. */
public class EmojiImageView extends dev.leonardpark.emoji.EmojiImageView {
    public EmojiImageView(Context context) {
        super(context);
    }

    public EmojiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
