/*
 * Shows or hides the on-screen keyboard through the InputMethodManager obtained from the
 * application context. Both methods do nothing when either argument is null.
 */
package com.prirevex.jxs.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SoftKeyboardUtil {

    public static void open(Context context, View editText) {
        if (context == null || editText == null)
            return;
        InputMethodManager im = (InputMethodManager) context.getApplicationContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags are 0, and the keyboard is shown for the given view, which normally needs to hold
        // focus.
        im.showSoftInput(editText, 0);
    }

    public static void close(Context context, View view) {
        if (context == null || view == null)
            return;
        InputMethodManager im = (InputMethodManager) context.getApplicationContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token, so the view must be attached to a window.
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
