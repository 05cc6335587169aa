/*
 * Exercises PromotionPositionBean.checkDetail, which turns a promotion's relationType into a
 * started screen, from a plain Robolectric Activity with the user reset before each test. The
 * tests cover the gates in front of a target (login, bound phone, invite code), the variant that
 * skips the token and invite checks, and the screen and extras each relation type leads to.
 * Promotions are written as loose JSON that fastjson accepts, and every started intent is read
 * back from the application's shadow.
 */
package com.prirevex.jxs.bean;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.activity.ActivityActivity;
import com.prirevex.jxs.activity.GoodsDetailActivity;
import com.prirevex.jxs.activity.InputInviteCodeActivity;
import com.prirevex.jxs.activity.LoginTypeSelectActivity;
import com.prirevex.jxs.activity.MyOrderActivity;
import com.prirevex.jxs.activity.MyTeamActivity;
import com.prirevex.jxs.activity.MyWalletActivity;
import com.prirevex.jxs.activity.NoviceFreeActivity;
import com.prirevex.jxs.activity.VideoPlayActivity;
import com.prirevex.jxs.activity.WebActivity;
import com.prirevex.jxs.helper.LoginHelper;
import com.prirevex.jxs.helper.UserInfoHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromotionPositionBeanTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // main-shell.json supplies the answers for the login and for any request a relation type
        // makes.
        TestServer.use("main-shell.json");
        UserInfoHelper.getInstance().reset();
        // A bare Activity is enough to serve as the context that checkDetail starts screens from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void goodsPromotionWaitsForLoginThenOpens() {
        // Nobody is logged in, so the goods promotion first sends the user to the login type
        // screen.
        check("{relationType:1, relationId:'1001', relationSource:2}");
        Intent login = started();
        assertEquals(LoginTypeSelectActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("LOGIN", login.getStringExtra("bizType"));

        LoginRequestBean request = new LoginRequestBean();
        request.loginType = LoginHelper.LoginType.PHONE.code;
        request.phone = "13800000001";
        request.captcha = "1234";
        // The login finishes asynchronously through TestServer. Once it does, the pending goods
        // promotion opens without a second checkDetail call.
        LoginHelper.doLogin(activity, request, null);
        TestServer.waitFor(() -> UserInfoHelper.getInstance().isLogin());
        Intent goods = started();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1001", goods.getStringExtra("itemId"));
        assertEquals(2, goods.getIntExtra("itemSource", 0));
    }

    @Test
    public void gatedPromotionsAskForPhoneThenInviteCode() {
        UserInfo user = new UserInfo();
        UserInfoHelper.getInstance().setToken("t1");
        UserInfoHelper.getInstance().setUserInfo(user);
        // The token is set but there is no phone, so the gate asks to bind a phone before the
        // novice page.
        check("{relationType:4, relationId:'9'}");
        assertEquals("BIND_PHONE", started().getStringExtra("bizType"));

        user.phone = "13800000001";
        UserInfoHelper.getInstance().setUserInfo(user);
        // With a phone but without invited set, the team page (200) is held back by the invite
        // code screen.
        check("{relationType:200}");
        assertEquals(InputInviteCodeActivity.class.getName(), started().getComponent().getClassName());
        // the splash opens its promotion without the token and invite checks, never without a phone
        activityCheck("{relationType:4, relationId:'9'}", false, false);
        // The novice page opens although the user has no invite, because both checks are off.
        assertEquals(NoviceFreeActivity.class.getName(), started().getComponent().getClassName());
        user.phone = null;
        UserInfoHelper.getInstance().setUserInfo(user);
        activityCheck("{relationType:4, relationId:'9'}", false, false);
        assertEquals("BIND_PHONE", started().getStringExtra("bizType"));

        // pages of no gate open for anyone
        UserInfoHelper.getInstance().reset();
        check("{relationType:9, relationAnUrl:'https://cdn.app.example/v.mp4'}");
        assertEquals(VideoPlayActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void eachRelationTypeOpensItsScreen() {
        UserInfo user = new UserInfo();
        user.phone = "13800000001";
        user.invited = true;
        UserInfoHelper.getInstance().setToken("t1");
        UserInfoHelper.getInstance().setUserInfo(user);

        // With a token, a phone and an invite, no gate stands in front, so each call leads
        // straight to its target.
        assertEquals("7", extra(ActivityActivity.class, "{relationType:2, relationId:'7', activityInfo:{id:7, type:1}}", "activityId"));
        Uri h5 = web("{relationType:2, relationId:'7', activityInfo:{id:7, type:3, activityName:'Sale'}}");
        // Only the part before the query is compared; id and token are read from the query
        // separately.
        assertEquals("https://m.app.example/activity", h5.buildUpon().clearQuery().toString());
        assertEquals("7", h5.getQueryParameter("id"));
        assertEquals("t1", h5.getQueryParameter("token"));
        check("{relationType:2, relationId:'7', activityInfo:{id:7, type:4}}");
        // Activity type 4 starts nothing, and started() then returns null.
        assertNull(started());

        // Both URLs arrive percent-encoded; the page opens the decoded relationAnUrl rather than
        // relationUrl and appends the token.
        Uri page = web("{relationType:3, relationUrl:'https%3A%2F%2Fm.app.example%2Fsale%3Fa%3D1', relationAnUrl:'https%3A%2F%2Fm.app.example%2Fan'}");
        assertEquals("/an", page.getPath());
        assertEquals("t1", page.getQueryParameter("token"));
        assertEquals("9", extra(NoviceFreeActivity.class, "{relationType:4, relationId:'9'}", "activityId"));
        Uri article = web("{relationType:5, relationId:'21'}");
        assertEquals("/article", article.getPath());
        assertEquals("21", article.getQueryParameter("id"));
        assertEquals("/page", web("{relationType:7, relationId:'5', relationUrl:'https://m.app.example/page'}").getPath());

        check("{relationType:8, relationId:'3'}");
        // Type 8 opens its page only after a request. Peeking waits for the intent without
        // removing it, so started() can still read it.
        TestServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("https://m.app.example/spread", started().getStringExtra("url").replaceFirst("\\?.*", ""));

        assertEquals("https://cdn.app.example/v.mp4", extra(VideoPlayActivity.class, "{relationType:9, relationAnUrl:'https://cdn.app.example/v.mp4'}", "url"));
        check("{relationType:11, relationUrl:'https%3A%2F%2Fm.app.example%2Ffull'}");
        Intent full = started();
        assertEquals("/full", Uri.parse(full.getStringExtra("url")).getPath());
        // Type 11 opens the decoded relationUrl with the title bar hidden; the default of true
        // makes a missing extra fail the test.
        assertFalse(full.getBooleanExtra("showTitleBar", true));

        // Types 200 to 202 go to the team, wallet and order screens, each with its own extra.
        assertEquals("DIRECT", extra(MyTeamActivity.class, "{relationType:200, relationId:'1'}", "invitionType"));
        check("{relationType:201, relationId:'1'}");
        Intent wallet = started();
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals(1, wallet.getIntExtra("currentTab", 0));
        assertEquals("TEAM", extra(MyOrderActivity.class, "{relationType:202, relationId:'2'}", "orderType"));
        check("{relationType:6}");
        // Type 6 leads nowhere.
        assertNull(started());
    }

    private void check(String json) {
        JSON.parseObject(json, PromotionPositionBean.class).checkDetail(activity);
    }

    private void activityCheck(String json, boolean checkToken, boolean checkInviteCode) {
        JSON.parseObject(json, PromotionPositionBean.class).checkDetail(activity, checkToken, checkInviteCode);
    }

    /**
     * Runs a promotion, asserts that it opened the given screen, and returns one string extra from
     * that screen's intent.
     */
    private String extra(Class<?> screen, String json, String name) {
        check(json);
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra(name);
    }

    private Uri web(String json) {
        return Uri.parse(extra(WebActivity.class, json, "url"));
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what was
     * started since the last call, or null.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
