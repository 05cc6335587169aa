/*
 * Tests the Strategy tab's pages against content-articles.json, and the bridge objects that the
 * web fragments register as "android". Its static helpers are shared with the other fragment
 * tests. signIn sets the preference and user state that MainActivity needs before it shows its
 * tabs. openTab clicks a tab and idles the looper, find picks a fragment by type from a manager,
 * and row idles the looper before it reads a recycler row. The first test walks the tutorial,
 * college, FAQ and information pages in order on one activity. The second hosts both web fragment
 * kinds in a plain FragmentActivity and calls their bridges from a worker thread.
 */
package com.prirevex.jxs.fragment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.activity.MainActivity;
import com.prirevex.jxs.activity.WebActivity;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StrategyFragmentTest {

    /**
     * Built in setUp and destroyed in tearDown for every test.
     */
    private ActivityController<MainActivity> controller;

    /**
     * A signed-in user with a phone and an inviter, past the privacy dialog: the main tabs open.
     */
    static void signIn() {
        // The privacy flag is set before any MainActivity is built; the user helper is reset
        // before the new token and user are set, so values from an earlier test do not carry over.
        SPUtil.putBoolean("privacy_policy_agree", true);
        UserInfoHelper.getInstance().reset();
        UserInfo user = new UserInfo();
        user.phone = "13800000000";
        user.invited = true;
        UserInfoHelper.getInstance().setToken("token1");
        UserInfoHelper.getInstance().setUserInfo(user);
    }

    /**
     * Opens a main tab the way the user does and returns its fragment.
     */
    static <T extends Fragment> T openTab(ActivityController<MainActivity> controller, int tabId, Class<T> type) {
        // The tab's fragment switch runs on the main looper, so the looper is idled before the
        // manager is searched.
        controller.get().findViewById(tabId).performClick();
        shadowOf(getMainLooper()).idle();
        // Only the activity's top-level fragments are searched; pages inside a tab need find on
        // that tab's child manager.
        return find(controller.get().getSupportFragmentManager(), type);
    }

    /**
     * Returns the first fragment of the type in the manager's list; with none it throws
     * AssertionError naming the type, so a test fails at the lookup and not later on a null.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static View row(RecyclerView list, int position) {
        // Idles first so pending layout runs; findViewByPosition gives null for a position that is
        // not laid out, and callers would then fail with a NullPointerException.
        shadowOf(getMainLooper()).idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String rowTitle(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_course_title)).getText().toString();
    }

    @Before
    public void setUp() throws Exception {
        TestServer.use("content-articles.json");
        signIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void strategyTabShowsTutorialCollegeFaqAndInformation() {
        StrategyFragment strategy = openTab(controller, R.id.rb_strategy, StrategyFragment.class);
        FragmentManager pages = strategy.getChildFragmentManager();

        // The tutorial page is found without selecting a tab, so it is attached as soon as the
        // Strategy tab opens.
        TutorialFragment tutorial = find(pages, TutorialFragment.class);
        TestServer.waitFor(() -> tutorial.guideHeaderIv.getVisibility() == View.VISIBLE
                && "专属导师微信号：mentor01".equals(tutorial.wechatNumTv.getText().toString()));

        // "查看视频教程" leads to the college, whose tag tabs filter the list
        tutorial.getView().findViewById(R.id.btn_check_video).performClick();
        shadowOf(getMainLooper()).idle();
        CollegeFragment college = find(pages, CollegeFragment.class);
        // Two courses show unfiltered; checking rb_video_guide narrows the list to one.
        TestServer.waitFor(() -> college.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("推广入门", rowTitle(college.recyclerView, 0));
        college.radioGroup.check(R.id.rb_video_guide);
        TestServer.waitFor(() -> college.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("视频课", rowTitle(college.recyclerView, 0));
        // Clicking the course row starts WebActivity; its url must begin with the ARTICLE_DETAIL
        // base and carry the course id 2 and the sign-in token.
        row(college.recyclerView, 0).performClick();
        Intent article = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
        String url = article.getStringExtra("url");
        assertTrue(url, url.startsWith(H5Page.ARTICLE_DETAIL.url) && url.contains("id=2") && url.contains("token=token1"));

        // Tab index 2 holds the FAQ page; idling lets the selection attach it before find.
        strategy.tabLayout.getTabAt(2).select();
        shadowOf(getMainLooper()).idle();
        FaqFragment faq = find(pages, FaqFragment.class);
        // Inside the tab the FAQ page hides its own title bar.
        assertEquals(View.GONE, faq.titleBar.getVisibility());
        String faqUrl = shadowOf(faq.webView).getLastLoadedUrl();
        assertTrue(faqUrl, faqUrl.startsWith(H5Page.FAQ.url) && faqUrl.contains("token=token1"));
        // The token travels in the FAQ url and is expected to be absent from the app's common
        // request headers.
        assertFalse(AppContext.getCommonHeaders().containsKey("token"));

        strategy.tabLayout.getTabAt(3).select();
        shadowOf(getMainLooper()).idle();
        InformationFragment information = find(pages, InformationFragment.class);
        TestServer.waitFor(() -> information.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals("平台公告", rowTitle(information.recyclerView, 0));
        // its thumbnail once loaded, then the row bound again to the article without images
        ImageView thumb = row(information.recyclerView, 0).findViewById(R.id.iv_course_thumb);
        // The thumbnail is set some time after the row is bound, so it is awaited before the
        // rebind is checked.
        TestServer.waitFor(() -> thumb.getDrawable() != null);
        ((RecyclerView.Adapter) information.recyclerView.getAdapter()).bindViewHolder(
                information.recyclerView.getChildViewHolder(row(information.recyclerView, 0)), 1);
        // thumb is still the rebound row's ImageView, so null shows that binding an item without
        // images clears the earlier drawable.
        assertNull(thumb.getDrawable());
    }

    /**
     * Runs a bridge call the way the WebView makes it, from another thread, then the main looper.
     */
    private static void fromPage(Runnable call) throws InterruptedException {
        // The call runs on its own thread and is joined, so the bridge method has returned before
        // the main looper is idled to run whatever it posted.
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void webTabsTakeBridgeEventsFromTheAppsOwnPagesAndSkipIncompleteOnes() throws Exception {
        // A plain FragmentActivity hosts both fragments, apart from the MainActivity of setUp.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebFragment page = WebFragment.newInstance(H5Page.ACTIVITY.url);
        TabWebFragment tab = TabWebFragment.newInstance(H5Page.ACTIVITY.url);
        // commitNow attaches both fragments at once, so their web views and bridges exist on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).add(android.R.id.content, tab).commitNow();
        WebFragment.JsInterface pageBridge = (WebFragment.JsInterface) shadowOf(page.webView).getJavascriptInterface("android");
        TabWebFragment.JsInterface tabBridge = (TabWebFragment.JsInterface) shadowOf(tab.webView).getJavascriptInterface("android");
        // Both web views are expected to refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.webView.getSettings().getMixedContentMode());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, tab.webView.getSettings().getMixedContentMode());

        // events without their parameters, or with a colour that does not parse, change nothing
        for (String json : new String[]{"{\"event\":\"playAdVideo\"}", "{\"event\":\"updateStyle\"}", "{\"event\":\"showTitleBar\"}",
                "{\"event\":\"updateStyle\",\"param\":{\"statusBarTextColor\":\"grey-ish\"}}"}) {
            // Each malformed event goes to both bridges, each call on its own thread.
            fromPage(() -> pageBridge.h5_app_link(json));
            fromPage(() -> tabBridge.h5_app_link(json));
        }
        // None of the malformed events started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the app's page opens a main tab; a page of another host still shows but gets no bridge
        fromPage(() -> tabBridge.h5_app_link("{\"event\":\"navEarn\"}"));
        // navEarn starts an activity whose "position" extra is 2; the default 0 would show as a
        // failure.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("position", 0));
        // Both web views now show a page of another host.
        page.webView.loadUrl("https://news.example/story");
        tab.webView.loadUrl("https://news.example/story");
        fromPage(() -> pageBridge.h5_app_link("{\"event\":\"navEarn\"}"));
        fromPage(() -> tabBridge.h5_app_link("{\"event\":\"navEarn\"}"));
        // From that page neither bridge starts an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
