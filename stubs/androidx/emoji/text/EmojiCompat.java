// Stand-in for androidx.emoji (not served here; only emoji2 is, in another package): the platform
// draws emoji itself, so init reports the config's callbacks as initialised.
package androidx.emoji.text;

import java.util.ArrayList;
import java.util.List;

public class EmojiCompat {

    public static void init(Config config) {
        // Runs callbacks at once, with no font loaded.
        for (InitCallback callback : config.initCallbacks) {
            callback.onInitialized();
        }
    }

    public abstract static class Config {
        private final List<InitCallback> initCallbacks = new ArrayList<>();

        public Config registerInitCallback(InitCallback callback) {
            initCallbacks.add(callback);
            return this;
        }
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }
    }
}
