/*
 * Tests the Moments tab of MainActivity against content-articles.json. The first test covers the
 * daily push list's copy and share actions, where the server converts the shared text's link
 * before it is copied and shared, and the material tab's link to the invite screen. The second
 * test covers a goods article, whose share code is fetched before sharing. setUp signs in through
 * StrategyFragmentTest.signIn and marks WEIXIN installed in UMShareAPI, and tearDown runs the main
 * looper and sets that flag back. Rows come from StrategyFragmentTest.row, which idles the looper
 * before it asks the layout manager.
 */
package com.prirevex.jxs.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.ViewFinder;
import com.prirevex.jxs.activity.InviteFriendActivity;
import com.prirevex.jxs.activity.MainActivity;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static com.prirevex.jxs.fragment.StrategyFragmentTest.find;
import static com.prirevex.jxs.fragment.StrategyFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MomentsFragmentTest {

    /**
     * Built in setUp and destroyed in tearDown, so each test opens its tab on a new MainActivity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.use("content-articles.json");
        StrategyFragmentTest.signIn();
        // Marked installed so the share dialog's WEIXIN entry can share; tearDown sets it back to
        // false for the tests that follow.
        UMShareAPI.get(AppContext.getContext()).setInstalled(SHARE_MEDIA.WEIXIN, true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        // runs ButterKnife's posted re-enable of clicks, or later tests' clicks are ignored
        shadowOf(getMainLooper()).idle();
        UMShareAPI.get(AppContext.getContext()).setInstalled(SHARE_MEDIA.WEIXIN, false);
        controller.destroy();
    }

    /**
     * Reads the text of a TextView inside a recycler row; the cast fails if the id names a view of
     * another type.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyPushArticlesCopyAndShareTheirConvertedTextAndMaterialLeadsToInvite() {
        MomentsFragment moments = StrategyFragmentTest.openTab(controller, R.id.rb_moments, MomentsFragment.class);
        DayPushFragment dayPush = find(moments.getChildFragmentManager(), DayPushFragment.class);
        // the promotion banner, then the articles of the daily push plate
        TestServer.waitFor(() -> dayPush.recyclerView.getAdapter().getItemCount() == 3);
        View article = row(dayPush.recyclerView, 1);
        assertEquals("官方", text(article, R.id.tv_author));
        assertEquals("好物推荐 http://s.example/a", text(article, R.id.tv_content));
        assertEquals("10:00", text(article, R.id.tv_pub_time));

        // Copying the comment is asserted at once, without waitFor, so it is expected to reach the
        // clipboard before performClick returns.
        article.findViewById(R.id.tv_copy_comment).performClick();
        assertEquals("评论文案", ViewFinder.clipboard());

        // sharing converts the link in the text first, copies it, then shares it as text
        article.findViewById(R.id.tv_share).performClick();
        // Waits until the text with its link replaced reaches the clipboard; the WEIXIN share that
        // follows must carry exactly that text.
        TestServer.waitFor(() -> "好物推荐 http://s.example/mine".equals(ViewFinder.clipboard()));
        ViewFinder.inDialog("微信好友").performClick();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShared().getPlatform());
        assertEquals("好物推荐 http://s.example/mine", ShareAction.getLastShared().getText());

        ((TabLayout) moments.getView().findViewById(R.id.tabs)).getTabAt(1).select();
        // Selecting a tab does not attach the page by itself; idling the looper lets the material
        // fragment appear before find, which throws AssertionError when it is absent.
        shadowOf(getMainLooper()).idle();
        MarketingMaterialFragment material = find(moments.getChildFragmentManager(), MarketingMaterialFragment.class);
        TestServer.waitFor(() -> material.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals("拉新素材", text(row(material.recyclerView, 0), R.id.tv_content));
        // The QR code entry sits on the material fragment's own view, not in a row.
        material.getView().findViewById(R.id.rl_get_qrcode).performClick();
        assertEquals(InviteFriendActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void taobaoMaterialGetsItsShareCodeBeforeItIsCopiedAndShared() {
        // Set before the tab opens, so the goods row is shared by a user whose tb status is
        // authorised.
        UserInfoHelper.getInstance().setTbAuth(1);
        MomentsFragment moments = StrategyFragmentTest.openTab(controller, R.id.rb_moments, MomentsFragment.class);
        DayPushFragment dayPush = find(moments.getChildFragmentManager(), DayPushFragment.class);
        TestServer.waitFor(() -> dayPush.recyclerView.getAdapter().getItemCount() == 3);
        View goods = row(dayPush.recyclerView, 2);
        // Position 2 holds the goods article; its reward text is compared with the exact spacing
        // the row shows.
        assertEquals("分享奖 ¥  1.20", text(goods, R.id.tv_promotion_amount));
        assertEquals(View.VISIBLE, goods.findViewById(R.id.tv_check_goods).getVisibility());
        // The row is looked up again, which idles the looper and returns whatever view the layout
        // manager now holds at that position.
        row(dayPush.recyclerView, 2).findViewById(R.id.tv_share).performClick();
        TestServer.waitFor(() -> "口令：￥TB123￥".equals(ViewFinder.clipboard()));
        // Once the code has arrived, the row's content shows it appended to the item's text, and
        // that text is what the WEIXIN share then carries.
        assertEquals("淘宝好物￥TB123￥", text(row(dayPush.recyclerView, 2), R.id.tv_content));
        ViewFinder.inDialog("微信好友").performClick();
        assertEquals("淘宝好物￥TB123￥", ShareAction.getLastShared().getText());

        // the row, bound again to the article without goods, drops the goods button and reward
        goods = row(dayPush.recyclerView, 2);
        ((RecyclerView.Adapter) dayPush.recyclerView.getAdapter()).bindViewHolder(dayPush.recyclerView.getChildViewHolder(goods), 1);
        // Both goods views must be GONE after position 1 is bound into this holder, so a holder
        // that showed a goods item does not keep them.
        assertEquals(View.GONE, goods.findViewById(R.id.tv_check_goods).getVisibility());
        assertEquals(View.GONE, goods.findViewById(R.id.tv_promotion_amount).getVisibility());
    }
}
