// Stand-in for the emoji library (dev.leonardpark.emoji, a vanniktech Emoji fork): listeners.OnEmojiClickListener.
package dev.leonardpark.emoji.listeners;

import dev.leonardpark.emoji.EmojiImageView;
import dev.leonardpark.emoji.emoji.Emoji;

/** Told which emoji was picked in the EmojiPopup. */
public interface OnEmojiClickListener {
    void onEmojiClick(EmojiImageView emojiView, Emoji emoji);
}
