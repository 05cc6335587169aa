/*
 * Drives the own-purchase order list through its data file: the first page, load-more, a status
 * tab and a month filter from the title bar popup. Each step changes the query the activity sends.
 * Requests complete asynchronously, so TestServer.waitFor polls until the list or view state
 * reflects the new response.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.ListPopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Test
    public void ordersShowStatsPagesStatusTabsAndMonthFilter() throws Exception {
        TestServer.use("mine-pages.json");
        // Started.by captures the intent that MyOrderActivity.open builds, so the screen launches
        // as its callers launch it, with the SELF_BUY type.
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class,
                Started.by(host -> MyOrderActivity.open(host, MyOrderActivity.OrderType.SELF_BUY))).setup();
        MyOrderActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page holds ten rows while the order count reads 11, which leaves one row for
        // the next page.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 10
                && Started.text(activity, R.id.tv_order_count).equals("订单数\n11"));
        assertEquals("自购订单 T01", Started.rowText(list, 0, R.id.tv_order_no));
        assertEquals("预估返利 ¥1.00", Started.rowText(list, 0, R.id.tv_rebate));
        assertEquals("即将到账", Started.rowText(list, 0, R.id.tv_status));

        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Load-more appends the eleventh order, so the count grows from 10 to 11 and is not
        // replaced.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 11);

        // 已确认: status 2
        ((TabLayout) activity.findViewById(R.id.tab_order_status)).getTabAt(2).select();
        // Tab index 2 fetches again with that status and replaces the list with two matching
        // orders.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("返利到账 ¥3.50", Started.rowText(list, 0, R.id.tv_rebate));
        assertEquals("收益到账", Started.rowText(list, 0, R.id.tv_status));
        // its title shows while its platform icon loads
        assertEquals("Kettle", Started.rowText(list, 0, R.id.tv_goods_name));

        // a month with no orders
        Started.click(activity, R.id.tv_title_bar_right);
        ListPopupWindow months = ShadowListPopupWindow.getLatestListPopupWindow();
        // Item 1 is the entry after the first; its text is kept to compare with the title bar
        // label.
        String month = (String) months.getListView().getAdapter().getItem(1);
        months.performItemClick(1);
        // The title bar shows only the last three characters of the chosen entry.
        assertEquals(month.substring(month.length() - 3), Started.text(activity, R.id.tv_title_bar_right));
        // The chosen month returns no orders, so the empty view replaces the content block.
        TestServer.waitFor(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_content).getVisibility());
        controller.destroy();
    }
}
