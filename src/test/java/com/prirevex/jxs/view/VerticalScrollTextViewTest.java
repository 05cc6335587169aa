/*
 * Checks that VerticalScrollTextView shows a one-item list right away, and that size and colour
 * set after the contents reach the view already shown.
 */
package com.prirevex.jxs.view;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VerticalScrollTextViewTest {

    @Test
    public void aSingleItemIsShownAndSizeAndColorSetLaterApply() {
        VerticalScrollTextView view = new VerticalScrollTextView(RuntimeEnvironment.getApplication());
        view.setContents(Collections.singletonList("新人专享 0 元购"));
        TextView shown = (TextView) view.getCurrentView();
        assertEquals("新人专享 0 元购", shown.getText().toString());

        // setTextSize returns the view so the calls chain. 36 is expected back from getTextSize,
        // which is in pixels.
        view.setTextSize(36).setTextColor(Color.RED);
        assertEquals(36f, shown.getTextSize(), 0f);
        assertEquals(Color.RED, shown.getCurrentTextColor());
    }
}
