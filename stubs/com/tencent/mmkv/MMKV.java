// Stand-in for MMKV (the served one loads Android native code, which the desktop JVM can't):
// setting up and the default store, which the code only holds.
package com.tencent.mmkv;

import android.content.Context;

public class MMKV {
    private static MMKV defaultInstance;

    public static void initialize(Context context) {
    }

    public static synchronized MMKV defaultMMKV() {
        // This hands out the store even if initialize was never called; MMKV itself throws
        // IllegalStateException until initialize has run.
        if (defaultInstance == null) {
            defaultInstance = new MMKV();
        }
        return defaultInstance;
    }
}
