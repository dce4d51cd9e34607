// Stand-in for the emoji library (dev.leonardpark.emoji, a vanniktech Emoji fork): EmojiManager.
package dev.leonardpark.emoji;

import dev.leonardpark.emoji.emoji.Emoji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Holds the installed provider's emoji and finds them in text. */
public final class EmojiManager {
    private static final EmojiManager INSTANCE = new EmojiManager();

    private List<Emoji> emojis = Collections.emptyList();
    private List<Emoji> longestFirst = Collections.emptyList();

    private EmojiManager() {
    }

    public static void install(EmojiProvider provider) {
        List<Emoji> list = new ArrayList<>();
        Collections.addAll(list, provider.getEmojis());
        // longest first, so that an emoji with a variation selector wins over its bare form
        List<Emoji> sorted = new ArrayList<>(list);
        Collections.sort(sorted, (a, b) -> b.getUnicode().length() - a.getUnicode().length());
        INSTANCE.emojis = list;
        INSTANCE.longestFirst = sorted;
    }

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    /** The first known emoji in the text (the longest one where it starts), or null if none. */
    public Emoji findEmoji(CharSequence candidate) {
        // Before install, this stub finds nothing and returns null; the library's EmojiManager
        // throws IllegalStateException when no provider is installed.
        if (candidate == null) return null;
        String text = candidate.toString();
        List<Emoji> known = longestFirst;
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            for (Emoji emoji : known) {
                if (text.startsWith(emoji.getUnicode(), i)) return emoji;
            }
        }
        return null;
    }

    /** Every installed emoji, in the provider's order (what the popup offers). */
    List<Emoji> getEmojis() {
        return emojis;
    }
}
