/*
 * Opens the activity page with an activityId extra and checks that the server's goods.json fills
 * the title with the activity's name and the list with its goods. The controller is a field so
 * that tearDown can destroy the screen after the test, whether its assertions pass or fail.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.widget.TextView;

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

@RunWith(RobolectricTestRunner.class)
public class ActivityActivityTest {

    private ActivityController<ActivityActivity> controller;

    @After
    public void tearDown() {
        // Runs after every test; a test that never set controller would fail here with a
        // NullPointerException.
        controller.destroy();
    }

    /**
     * The activity page: its name as the title and its goods.
     */
    @Test
    public void activityGoodsShown() throws Exception {
        TestServer.use("goods.json");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityActivity.class);
        intent.putExtra("activityId", "401");
        controller = Robolectric.buildActivity(ActivityActivity.class, intent).setup();
        ActivityActivity page = controller.get();
        // The adapter is cast to read its bean data directly, not the laid-out rows.
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<GoodsListItemBean, ?> goods = (BaseQuickAdapter<GoodsListItemBean, ?>)
                ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter();
        TextView title = page.findViewById(R.id.tv_page_title);
        // Title and goods come in separately, so the wait needs both before the bean is checked.
        TestServer.waitFor(() -> goods.getItemCount() == 1 && "Nine-nine zone".equals(title.getText().toString()));
        assertEquals("Zone towel", goods.getData().get(0).itemTitle);
    }
}
