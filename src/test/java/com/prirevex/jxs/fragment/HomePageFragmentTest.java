/*
 * Runs MainActivity with a logged-out user, finds HomePageFragment and its RecommendFragment
 * through the fragment managers, and checks what the home tab draws from the server's answers. One
 * test covers the header theme, category tabs, search hint, banners, lists, ad grid and popup, and
 * how a goods row is bound again. The other test uses a data file with no activity tabs and drives
 * pull-to-refresh and load-more. The find helper is shared with GoodsListFragmentTest.
 */
package com.prirevex.jxs.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.activity.MainActivity;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.SPUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.youth.banner.Banner;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // goods.json is the default here; a test may switch to another file before it builds the
        // activity.
        TestServer.use("goods.json");
        UserInfoHelper.getInstance().reset();
        SPUtil.putBoolean("privacy_policy_agree", true);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * The home tab as MainActivity opens it: the data file's theme, search hint, category tabs
     * (with the category ad tab at index 1), and in the recommend page its banners, the selected
     * goods, the goods of the first activity tab, the ad grid and the popup.
     */
    @Test
    public void homeTabLoadsThemeCategoriesAndBanners() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomePageFragment home = find(controller.get().getSupportFragmentManager(), HomePageFragment.class);
        View root = home.getView();
        TabLayout tabs = root.findViewById(R.id.tabs);
        TextView hint = root.findViewById(R.id.tv_search_hint);
        // All of this loads asynchronously, so one wait covers the tab count, the hint and the
        // first tab's colour together before the assertions read that state.
        TestServer.waitFor(() -> tabs.getTabCount() == 4 && hint.getText().toString().equals("Search 1000 coupons")
                && ((TextView) tabs.getTabAt(0).getCustomView()).getCurrentTextColor() == Color.WHITE);
        assertEquals("Recommend", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Women", ((TextView) tabs.getTabAt(2).getCustomView()).getText().toString());
        assertEquals("Digital", ((TextView) tabs.getTabAt(3).getCustomView()).getText().toString());
        assertEquals(Color.WHITE, ((TextView) tabs.getTabAt(3).getCustomView()).getCurrentTextColor());
        assertEquals(0, tabs.getSelectedTabPosition());
        // The header background is a plain ColorDrawable whose colour comes from the theme in the
        // data.
        assertEquals(Color.parseColor("#E53935"), ((ColorDrawable) root.findViewById(R.id.layout_header).getBackground()).getColor());

        RecommendFragment recommend = find(home.getChildFragmentManager(), RecommendFragment.class);
        View page = recommend.getView();
        Banner<?, ?> banner = page.findViewById(R.id.banner);
        RecyclerView selected = page.findViewById(R.id.rv_selected);
        RecyclerView tabGoods = page.findViewById(R.id.rv_goods);
        ViewGroup grid = page.findViewById(R.id.ll_ad2);
        // Waits until each part of the recommend page has been filled from its request.
        TestServer.waitFor(() -> banner.getRealCount() == 2 && selected.getAdapter().getItemCount() == 2
                && tabGoods.getAdapter().getItemCount() == 2 && grid.getChildCount() > 0);
        // the super-value kettle's row, bound again to the toaster of no known platform, drops
        // the kettle's red packet
        View kettle = tabGoods.getLayoutManager().findViewByPosition(0);
        // Binding the first row's holder to position 1 reuses a view that already shows a red
        // packet, so the bind must hide it again rather than keep the old state.
        assertEquals(View.VISIBLE, kettle.findViewById(R.id.tv_red_packet_amount).getVisibility());
        ((RecyclerView.Adapter) tabGoods.getAdapter()).bindViewHolder(tabGoods.getChildViewHolder(kettle), 1);
        assertEquals(View.GONE, kettle.findViewById(R.id.tv_red_packet_amount).getVisibility());
        assertEquals(View.GONE, kettle.findViewById(R.id.iv_red_packet).getVisibility());
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Today's picks", ((TextView) page.findViewById(R.id.tv_selected_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_novice_free).getVisibility());
        assertTrue(recommend.isVisible());

        // five grid ads fill two rows of two
        assertEquals(2, grid.getChildCount());
        assertEquals(2, ((ViewGroup) grid.getChildAt(1)).getChildCount());
        // The wait also requires the close button, so that the click below has a target.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.ib_close_dialog) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.ib_close_dialog).performClick();
        assertFalse(popup.isShowing());
    }

    /**
     * With no activity tabs from the server, a pull-to-refresh still ends and a pull for more
     * goods loads none.
     */
    @Test
    public void refreshAndLoadMoreEndWithNoActivityTabs() throws Exception {
        // Overrides the file set in setUp before the activity is built.
        TestServer.use("home-no-tabs.json");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomePageFragment home = find(controller.get().getSupportFragmentManager(), HomePageFragment.class);
        TestServer.waitFor(() -> home.getChildFragmentManager().getFragments().stream()
                .anyMatch(fragment -> fragment instanceof RecommendFragment));
        RecommendFragment recommend = find(home.getChildFragmentManager(), RecommendFragment.class);
        SmartRefreshLayout refresh = recommend.refreshLayout;
        // the first load's answers all in, so none of them ends the pull
        Field util = HttpUtil.class.getDeclaredField("mhHttpUtil");
        Field client = HttpUtil.class.getDeclaredField("mOkHttpClient");
        util.setAccessible(true);
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(util.get(null))).dispatcher();
        // When the shared client's dispatcher has no running and no queued calls, every answer of
        // the first load has come in.
        TestServer.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Delivers on the main thread any callbacks that those answers posted.
        shadowOf(getMainLooper()).idle();
        // the pull's animation and its finish run on the looper's clock
        BooleanSupplier tick = () -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            return true;
        };
        refresh.autoRefresh();
        TestServer.waitFor(() -> tick.getAsBoolean() && refresh.getState() == RefreshState.Refreshing);
        // Waits for the pull to start and then to end, which shows that a refresh with no activity
        // tabs still finishes.
        TestServer.waitFor(() -> tick.getAsBoolean() && refresh.getState() != RefreshState.Refreshing);

        GoodsListFragmentTest.loadMore(refresh);
        // With no activity tabs there is nothing to page, so the activity goods list stays empty.
        assertEquals(0, recommend.activityGoodsRv.getAdapter().getItemCount());
    }

    /**
     * Returns the first fragment of the given type among those the manager holds. Nested fragments
     * are not searched, so callers pass the parent fragment's child manager.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // When no fragment matches, the test fails with the type's name instead of getting null.
        throw new AssertionError("no " + type.getSimpleName());
    }
}
