package com.prirevex.jxs.utils;

import java.util.List;

/**
 * Logging facade; all output is disabled, so every method is a no-op.
 */

public final class LogUtil {

    /**
     * Every method here has an empty body, so nothing is logged and arguments are ignored.
     */
    public static void d(String tag, String msg) {
    }

    public static <T> void d(String tag, List<T> msg) {
    }

    public static void json(String t, String json) {
    }


    public static void printRequest(String method, String url, String body) {
    }


    public static void printResponse(String method, String url, String body) {
    }


    public static void e(String tag, String msg) {
    }

    public static void e(String tag, Throwable tr) {
    }


}
