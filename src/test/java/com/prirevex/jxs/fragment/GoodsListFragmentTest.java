/*
 * Runs MainActivity with a logged-in, invited user and the goods.json answers, then selects a
 * category tab on the home page. The test checks the shared goods list: its first page, a second
 * page, the switch to the next category and a tap on a row. The loadMore helper, also used by
 * HomePageFragmentTest, calls the refresh layout's private load-more listener directly.
 */
package com.prirevex.jxs.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.activity.GoodsDetailActivity;
import com.prirevex.jxs.activity.MainActivity;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.utils.SPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsListFragmentTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.use("goods.json");
        UserInfoHelper.getInstance().reset();
        UserInfo user = new UserInfo();
        user.phone = "13800000007";
        user.invited = true;
        UserInfoHelper.getInstance().setToken("goods-token");
        UserInfoHelper.getInstance().setUserInfo(user);
        // The privacy-policy agreement flag is stored before MainActivity is built in each test.
        SPUtil.putBoolean("privacy_policy_agree", true);
    }

    @After
    public void tearDown() {
        // Each test assigns controller, so the activity it built is destroyed after the run.
        controller.destroy();
    }

    /**
     * A category tab behind the ad tab (tab 2 is category 1) pages its goods; the next tab
     * switches the one list to its category; a row opens the goods detail.
     */
    @Test
    public void categoryTabPagesItsGoods() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomePageFragment home = HomePageFragmentTest.find(controller.get().getSupportFragmentManager(), HomePageFragment.class);
        TabLayout tabs = home.getView().findViewById(R.id.tabs);
        // The tabs come from a request, and a count of four means the categories have loaded.
        TestServer.waitFor(() -> tabs.getTabCount() == 4);

        tabs.getTabAt(2).select();
        // Runs the pending main-looper work so the selected tab's fragment is attached before the
        // child manager is searched.
        shadowOf(getMainLooper()).idle();
        GoodsListFragment list = HomePageFragmentTest.find(home.getChildFragmentManager(), GoodsListFragment.class);
        RecyclerView goods = list.getView().findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> goods.getAdapter().getItemCount() == 10);
        loadMore(list.getView().findViewById(R.id.refreshLayout));
        // One page holds 10 goods here and the second page adds a single one, so the count goes
        // from 10 to 11.
        TestServer.waitFor(() -> goods.getAdapter().getItemCount() == 11);

        tabs.getTabAt(3).select();
        // The same list fragment is kept, and its adapter now holds only the next category's
        // single item.
        TestServer.waitFor(() -> goods.getAdapter().getItemCount() == 1);
        // Lets the main looper's work for the next 100 ms run so that the row for position 0
        // exists before it is looked up.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = goods.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Earbuds", ((TextView) row.findViewById(R.id.tv_goods_name)).getText().toString());
        row.performClick();
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", detail.getStringExtra("itemId"));
        // The row opens the goods detail with the item's id and source.
        assertEquals(2, detail.getIntExtra("itemSource", 0));
    }

    /**
     * Pulls up: runs the layout's load-more listener as its footer does.
     */
    public static void loadMore(SmartRefreshLayout layout) throws Exception {
        // The library's private field is read by name, so a rename in SmartRefreshLayout makes
        // this throw NoSuchFieldException. A layout with no listener set would throw a
        // NullPointerException on the call.
        Field field = SmartRefreshLayout.class.getDeclaredField("mLoadMoreListener");
        field.setAccessible(true);
        ((OnLoadMoreListener) field.get(layout)).onLoadMore(layout);
    }
}
