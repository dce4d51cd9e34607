// Stand-in for the emoji library (dev.leonardpark.emoji, a vanniktech Emoji fork): emoji.Emoji.
package dev.leonardpark.emoji.emoji;

/** One emoji, as the characters that make it. */
public class Emoji {
    private final String unicode;

    /**
     * This stub holds only the characters, with no image or skin-tone variants, which the
     * library's Emoji carries.
     */
    public Emoji(int... codePoints) {
        this.unicode = new String(codePoints, 0, codePoints.length);
    }

    public String getUnicode() {
        return unicode;
    }

    @Override
    public String toString() {
        return unicode;
    }
}
