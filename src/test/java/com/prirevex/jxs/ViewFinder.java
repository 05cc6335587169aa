package com.prirevex.jxs;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevex.jxs.application.AppContext;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the user sees in tests: a view by its text, the latest dialog's views, the clipboard.
 */
public final class ViewFinder {

    /**
     * The view under root that shows exactly this text, or null.
     */
    public static View withText(View root, String text) {
        // An exact match, not a substring match. contentEquals compares against the CharSequence,
        // so styled text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Returns the first match in depth-first child order. Invisible views are searched
                // too.
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view of the latest shown dialog that shows this text (a button of a share dialog).
     */
    public static View inDialog(String text) {
        // Needs a dialog to have been shown in this test; the latest one is searched even if it is
        // already dismissed.
        View found = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        return found;
    }

    public static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when the clipboard is empty. Only the first item's text is read.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }
}
