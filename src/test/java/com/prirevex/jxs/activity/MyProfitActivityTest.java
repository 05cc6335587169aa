/*
 * Checks the earnings screen against two data files. One file has totals that fill the content
 * block and today's breakdown card. The other has a zero total, which shows the empty block
 * instead. The content and empty groups are never visible together, and each test waits for the
 * asynchronous load before asserting.
 */
package com.prirevex.jxs.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyProfitActivityTest {

    @Test
    public void profitShowsTotalsAndPeriodBreakdown() throws Exception {
        TestServer.use("mine-pages.json");
        ActivityController<MyProfitActivity> controller = Robolectric.buildActivity(MyProfitActivity.class).setup();
        MyProfitActivity activity = controller.get();
        // The accumulated value shows with two decimals; once it appears, the response has been
        // bound.
        TestServer.waitFor(() -> Started.text(activity, R.id.tv_acc_profit_value).equals("128.50"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_group).getVisibility());
        assertEquals("本月预估\n20.00", Started.text(activity, R.id.tv_current_month_estimate));
        View today = activity.findViewById(R.id.profit_detail_today);
        // The breakdown card is an included layout, so its text views are found through it. Each
        // one holds a label and a value split by a newline.
        assertEquals("今日预估收益\n1.2", ((TextView) today.findViewById(R.id.tv_estimate_profit)).getText().toString());
        assertEquals("今日总订单\n3 单", ((TextView) today.findViewById(R.id.tv_total_order)).getText().toString());
        assertEquals("粉丝收益\n2.5", ((TextView) today.findViewById(R.id.tv_profit_yesterday)).getText().toString());
        assertEquals("自购收益\n0.00", ((TextView) today.findViewById(R.id.tv_rebate_profit)).getText().toString());

        // The last-month button opens an explanation dialog, and its title is checked.
        Started.click(activity, R.id.btn_last_month_settled);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("上月结算收益", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        controller.destroy();
    }

    @Test
    public void zeroTotalShowsTheEmptyState() throws Exception {
        // This file answers with a zero accumulated total.
        TestServer.use("mine-profit-zero.json");
        ActivityController<MyProfitActivity> controller = Robolectric.buildActivity(MyProfitActivity.class).setup();
        MyProfitActivity activity = controller.get();
        // A zero total hides the content block and shows the empty block.
        TestServer.waitFor(() -> activity.findViewById(R.id.empty_group).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.content_group).getVisibility());
        controller.destroy();
    }
}
