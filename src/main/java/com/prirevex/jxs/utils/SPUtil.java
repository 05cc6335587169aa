/*
 * Wraps one SharedPreferences file named by CONFIG_NAME, opened in private mode through the
 * application context from AppContext. Each put or remove opens an editor and commits it with
 * apply. Each getter returns the supplied default when the key is absent.
 */
package com.prirevex.jxs.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirevex.jxs.application.AppContext;

public class SPUtil {
    private final static String CONFIG_NAME = "config";
    private static final int MODE = Context.MODE_PRIVATE;

    public static boolean contain(String key) {
        SharedPreferences sp = getSharedPreferences();
        return sp.contains(key);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background. A read
        // right after this call in the same process already sees the new value.
        editor.apply();
    }

    public static void putFloat(String key, float value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static void remove(String key) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * The Boolean default is unboxed for getBoolean, so passing null throws NullPointerException.
     */
    public static boolean getBoolean(String key, Boolean value) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getBoolean(key, value);
    }

    /**
     * A key stored under another type makes these getters throw ClassCastException. For example, a
     * putInt followed by getLong on the same key fails.
     */
    public static int getInt(String key, int value) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getInt(key, value);
    }

    public static String getString(String key, String value) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getString(key, value);
    }

    public static long getLong(String key, long value) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getLong(key, value);
    }

    public static float getFloat(String key, float value) {
        SharedPreferences sp = getSharedPreferences();
        return sp.getFloat(key, value);
    }

    /**
     * The file is looked up on every call. Context returns the same SharedPreferences object for
     * the same name, so all methods share one set of values.
     */
    private static SharedPreferences getSharedPreferences() {
        Context context = AppContext.getContext();
        return context.getSharedPreferences(CONFIG_NAME, MODE);
    }
}
