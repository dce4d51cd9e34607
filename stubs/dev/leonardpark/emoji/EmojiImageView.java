// Stand-in for the emoji library (dev.leonardpark.emoji, a vanniktech Emoji fork): EmojiImageView, the view of one emoji.
package dev.leonardpark.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import dev.leonardpark.emoji.emoji.Emoji;

/** An image view that shows one emoji, drawn as its characters scaled to the view. */
public class EmojiImageView extends ImageView {
    public EmojiImageView(Context context) {
        super(context);
    }

    public EmojiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmoji(Emoji emoji) {
        // The emoji is drawn as text in the device's font, while the library's view shows the
        // provider's image of the emoji.
        setImageDrawable(new EmojiDrawable(emoji.getUnicode()));
        setContentDescription(emoji.getUnicode());
    }

    /** The emoji's characters, as large as the bounds allow. */
    private static final class EmojiDrawable extends Drawable {
        private final String text;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect measured = new Rect();

        EmojiDrawable(String text) {
            this.text = text;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            if (b.isEmpty()) return;
            paint.setTextSize(Math.min(b.width(), b.height()) * 0.8f);
            paint.getTextBounds(text, 0, text.length(), measured);
            canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - measured.exactCenterY(), paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
