/*
 * Exercises the search screen opened as the home page opens it, with a hint carried in a
 * SearchBean extra. One test searches, pages and opens a result, then reopens the screen to find
 * the keyword in history. The other flips the platform, coupon and sort controls and checks which
 * titles come back for each request. Every controller opened is collected so tearDown can destroy
 * them all. click() idles the main looper before each tap so that taps in a row each register.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.bean.GoodsListItemBean;
import com.prirevex.jxs.bean.SearchBean;
import com.prirevex.jxs.fragment.GoodsListFragmentTest;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.utils.SPUtil;
import com.suke.widget.SwitchButton;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Holds every screen open() builds, since one test opens two.
     */
    private final List<ActivityController<SearchActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestServer.allowClicks();
        TestServer.use("goods.json");
        UserInfoHelper.getInstance().reset();
        SPUtil.putBoolean("is_first_search", false);
    }

    @After
    public void tearDown() {
        // lets ButterKnife take clicks again for the tests that follow
        shadowOf(getMainLooper()).idle();
        // Destroys every screen opened, including the second one used to read the history.
        for (ActivityController<SearchActivity> controller : controllers) {
            controller.destroy();
        }
    }

    /**
     * Opened as the home page opens it: hint and hot words shown; a typed keyword returns page by
     * page only the titles that hold it, is kept in the history, and a row opens the detail.
     */
    @Test
    public void searchPagesTheMatchingGoodsAndKeepsHistory() throws Exception {
        SearchActivity search = open();
        EditText box = search.findViewById(R.id.et_search);
        RecyclerView hot = search.findViewById(R.id.rv_hot_search);
        assertEquals("earbuds", box.getHint().toString());
        // Hot words come from a request, so the count is polled; the data file gives one.
        TestServer.waitFor(() -> hot.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, search.findViewById(R.id.group_hot_search).getVisibility());

        box.setText("case");
        // IME_ACTION_SEARCH starts the search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BaseQuickAdapter<GoodsListItemBean, ?> goods = goods(search);
        // The first page gives ten results.
        TestServer.waitFor(() -> goods.getItemCount() == 10);
        assertEquals(View.VISIBLE, search.findViewById(R.id.group_search).getVisibility());
        // Load-more fetches the second page and adds one more match, for 11 in all.
        GoodsListFragmentTest.loadMore(search.findViewById(R.id.refreshLayout));
        TestServer.waitFor(() -> goods.getItemCount() == 11);
        // Every title across both pages must start with the keyword; the title itself is the
        // failure message.
        for (GoodsListItemBean item : goods.getData()) {
            assertTrue(item.itemTitle, item.itemTitle.startsWith("Case "));
        }

        goods.getOnItemClickListener().onItemClick(goods, null, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(GoodsDetailActivity.Source.SEARCH.name(), detail.getStringExtra("source"));
        assertEquals("3001", detail.getStringExtra("itemId"));
        // sellerId travels as a long extra with 0 as the fallback, so 31 shows it was set.
        assertEquals(31, detail.getLongExtra("sellerId", 0));

        // A fresh screen reads the saved history, so the earlier search must already have been
        // stored.
        SearchActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.group_search_history).getVisibility());
        RecyclerView history = again.findViewById(R.id.rv_history_search);
        // History holds the keyword exactly once.
        assertEquals(Arrays.asList("case"), ((BaseQuickAdapter<?, ?>) history.getAdapter()).getData());
    }

    /**
     * What the platform tabs, the coupon switch and the sort tabs send: the stand-in keeps only the
     * items whose itemSource, hasCoupon, sortName and sort fields equal the request's.
     */
    @Test
    public void filtersAndSortChooseTheRequestParameters() {
        SearchActivity search = open();
        click(search.findViewById(R.id.btn_search));
        // An empty box is refused with a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.et_search)).setText("cover");
        click(search.findViewById(R.id.btn_search));
        // With no filter, all five cover items come back in the order the data file lists them.
        expect(search, "Cover plain", "Cover cheap first", "Cover dear first", "Cover rebate first",
                "Cover best sellers first");

        TabLayout platforms = search.findViewById(R.id.tab_platform);
        // Tab 2 limits the results to one platform, and tab 0 brings all of them back.
        platforms.getTabAt(2).select();
        expect(search, "Cover from PDD");
        platforms.getTabAt(0).select();
        expect(search, "Cover plain", "Cover cheap first", "Cover dear first", "Cover rebate first",
                "Cover best sellers first");

        SwitchButton coupon = search.findViewById(R.id.switch_button);
        // With the switch on, only coupon items come back; turning it off lifts that filter.
        coupon.setChecked(true);
        expect(search, "Cover with coupon");
        coupon.setChecked(false);
        expect(search, "Cover plain", "Cover cheap first", "Cover dear first", "Cover rebate first",
                "Cover best sellers first");

        TabLayout sort = search.findViewById(R.id.tab_sort_factor);
        // Tabs 1 and 2 each pick one sort, so the plain item comes back with the one matching that
        // sort.
        sort.getTabAt(1).select();
        expect(search, "Cover plain", "Cover rebate first");
        sort.getTabAt(2).select();
        expect(search, "Cover plain", "Cover best sellers first");
        // Selecting tab 3 twice flips the price order, first cheap first and then dear first.
        sort.getTabAt(3).select();
        expect(search, "Cover plain", "Cover cheap first");
        sort.getTabAt(3).select();
        expect(search, "Cover plain", "Cover dear first");
        // Tab 0 drops the sort and brings back all five.
        sort.getTabAt(0).select();
        expect(search, "Cover plain", "Cover cheap first", "Cover dear first", "Cover rebate first",
                "Cover best sellers first");
    }

    /**
     * A tap once the previous one has been taken (ButterKnife drops a second tap in the same
     * main-looper turn).
     */
    private static void click(View view) {
        shadowOf(getMainLooper()).idle();
        view.performClick();
    }

    /**
     * Builds the screen with a SearchBean hint of earbuds, runs it to resumed through setup(), and
     * keeps the controller for tearDown.
     */
    private SearchActivity open() {
        SearchBean searchBean = new SearchBean();
        searchBean.hintText = "earbuds";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("searchBean", searchBean);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<GoodsListItemBean, ?> goods(SearchActivity search) {
        // The results list is looked up on each call, so it reflects the adapter at that moment.
        return (BaseQuickAdapter<GoodsListItemBean, ?>) ((RecyclerView) search.findViewById(R.id.rv_goods)).getAdapter();
    }

    /**
     * Polls until the shown titles equal the expected ones in the same order. Extra, missing or
     * reordered titles keep it waiting.
     */
    private static void expect(SearchActivity search, String... titles) {
        List<String> expected = Arrays.asList(titles);
        TestServer.waitFor(() -> {
            // Rebuilt on each poll so it reads the adapter's current data.
            List<String> shown = new ArrayList<>();
            for (GoodsListItemBean item : goods(search).getData()) {
                shown.add(item.itemTitle);
            }
            return shown.equals(expected);
        });
    }
}
