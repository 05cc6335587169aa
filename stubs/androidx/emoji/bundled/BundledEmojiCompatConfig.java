// Stand-in for androidx.emoji (not served here): the config with the bundled emoji font, which the
// platform's own emoji make unneeded.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    /**
     * Ignores the context and loads no font.
     */
    public BundledEmojiCompatConfig(Context context) {
    }
}
