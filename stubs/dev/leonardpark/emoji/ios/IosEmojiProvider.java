// Stand-in for the emoji library (dev.leonardpark.emoji, a vanniktech Emoji fork): ios.IosEmojiProvider, a small emoji table.
package dev.leonardpark.emoji.ios;

import dev.leonardpark.emoji.EmojiProvider;
import dev.leonardpark.emoji.emoji.Emoji;

/**
 * A small table: the chat's quick reactions (thumbs up, heart, laughing, astonished, sad, angry)
 * first, then common faces, hands and hearts for the picker. Drawn as text, not as images.
 */
public class IosEmojiProvider implements EmojiProvider {
    private static final int[][] CODE_POINTS = {
        {0x1F44D}, {0x2764, 0xFE0F}, {0x2764}, {0x1F606}, {0x1F632}, {0x1F625}, {0x1F621},
        {0x1F600}, {0x1F603}, {0x1F604}, {0x1F601}, {0x1F605}, {0x1F923}, {0x1F602}, {0x1F642},
        {0x1F609}, {0x1F60A}, {0x1F607}, {0x1F60D}, {0x1F618}, {0x1F60B}, {0x1F61C}, {0x1F914},
        {0x1F610}, {0x1F644}, {0x1F60F}, {0x1F62E}, {0x1F62F}, {0x1F634}, {0x1F60E}, {0x1F622},
        {0x1F62D}, {0x1F631}, {0x1F620}, {0x1F624}, {0x1F633}, {0x1F97A}, {0x1F973}, {0x1F929},
        {0x1F44E}, {0x1F44F}, {0x1F64C}, {0x1F64F}, {0x1F44B}, {0x270C, 0xFE0F}, {0x1F44C},
        {0x1F4AA}, {0x1F525}, {0x2728}, {0x1F389}, {0x1F4AF}, {0x1F49C}, {0x1F499}, {0x1F49A},
        {0x1F49B}, {0x1F9E1}, {0x1F5A4}, {0x1F494}, {0x1F495}, {0x2B50}, {0x1F440}, {0x1F480},
    };

    @Override
    public Emoji[] getEmojis() {
        Emoji[] emojis = new Emoji[CODE_POINTS.length];
        for (int i = 0; i < CODE_POINTS.length; i++) emojis[i] = new Emoji(CODE_POINTS[i]);
        return emojis;
    }
}
