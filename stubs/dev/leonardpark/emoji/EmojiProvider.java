// Stand-in for the emoji library (dev.leonardpark.emoji, a vanniktech Emoji fork): the EmojiProvider that EmojiManager.install takes.
package dev.leonardpark.emoji;

import dev.leonardpark.emoji.emoji.Emoji;

/** A set of emoji: what EmojiManager finds in text and what EmojiPopup offers. */
public interface EmojiProvider {
    /**
     * A flat array in this stub, while the library's provider gives its emoji grouped into
     * categories.
     */
    Emoji[] getEmojis();
}
