/*
 * Opens the free-pick screen with an activity id and waits for its goods and countdown to load. It
 * then taps a row and checks the detail intent that the tap starts. The controller is kept in a
 * field so tearDown can destroy the activity after the test.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.bean.GoodsListItemBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoviceFreeActivityTest {

    private ActivityController<NoviceFreeActivity> controller;

    @After
    public void tearDown() {
        // Runs after each test and relies on the test having set controller.
        controller.destroy();
    }

    /**
     * Opened as the home page's free-pick entry opens it: the activity's goods under the free
     * period's countdown; a row opens the detail as a novice free pick.
     */
    @Test
    public void freePickGoodsShown() throws Exception {
        TestServer.use("goods.json");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoviceFreeActivity.class);
        // activityId is the extra the screen reads to know which activity's goods to request.
        intent.putExtra("activityId", "301");
        controller = Robolectric.buildActivity(NoviceFreeActivity.class, intent).setup();
        NoviceFreeActivity free = controller.get();
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<GoodsListItemBean, ?> goods = (BaseQuickAdapter<GoodsListItemBean, ?>)
                ((RecyclerView) free.findViewById(R.id.recyclerView)).getAdapter();
        View countDown = free.findViewById(R.id.count_down_timer_view);
        // Waits until both the two goods and the visible countdown are in place.
        TestServer.waitFor(() -> goods.getItemCount() == 2 && countDown.getVisibility() == View.VISIBLE);
        assertEquals("Free socks", goods.getData().get(0).itemTitle);

        // Position 1 is the second item, so its id 302 tells it apart from the activity id 301.
        goods.getOnItemClickListener().onItemClick(goods, null, 1);
        Intent detail = shadowOf(free).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.Source.ACTIVITY_NOVICE_FREE.name(), detail.getStringExtra("source"));
        // The detail intent carries the novice-free source and the tapped row's item id.
        assertEquals("302", detail.getStringExtra("itemId"));
    }
}
