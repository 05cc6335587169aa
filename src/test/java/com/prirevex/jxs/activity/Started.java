package com.prirevex.jxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.util.function.Consumer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Small helpers for the screen tests of this package.
 */
final class Started {

    /**
     * The intent that the caller's own code starts, run from a plain activity.
     */
    static Intent by(Consumer<Activity> caller) {
        // A plain activity is enough as caller. Its shadow records the intent the caller's code
        // starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Clicks and lets the main looper run: ButterKnife takes one click per looper turn.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text of view id in the list row at position (laid out first).
     */
    static String rowText(RecyclerView list, int position, int id) {
        // The list is not attached to a window, so it is measured and laid out by hand. At 1080 x
        // 20000 px the row at the given position is laid out and has a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // findViewHolderForAdapterPosition gives null for a row that was not laid out, and that
        // fails here with a NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
