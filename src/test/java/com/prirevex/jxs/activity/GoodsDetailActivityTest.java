package com.prirevex.jxs.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.bean.GoodsDetailBean;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.helper.UserInfoHelper;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {

    private ActivityController<GoodsDetailActivity> controller;
    private GoodsDetailActivity detail;

    @Before
    public void setUp() throws Exception {
        TestServer.allowClicks();
        // Cleared first so no user or token from another test of the JVM survives. Then a
        // logged-in, invited, authorised user is set.
        UserInfoHelper.getInstance().reset();
        UserInfo user = new UserInfo();
        user.phone = "13800000007";
        user.invited = true;
        user.inviteCode = "GOODS7";
        user.authStatus = 1;
        UserInfoHelper.getInstance().setToken("goods-token");
        UserInfoHelper.getInstance().setUserInfo(user);
    }

    /**
     * Opens the detail as GoodsDetailActivity.open does and waits for its title.
     */
    private void open(GoodsDetailActivity.Source source, String itemId, int itemSource, String title) {
        // Puts the extras under the names GoodsDetailActivity.open uses. sellerId 77 is what the
        // shop link below ends in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        intent.putExtra("source", source.name());
        intent.putExtra("itemId", itemId);
        intent.putExtra("itemSource", itemSource);
        intent.putExtra("sellerId", 77L);
        controller = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
        detail = controller.get();
        // Waiting for the title means the detail answer has arrived; contains allows other text
        // around the name.
        TestServer.waitFor(() -> text(R.id.tv_goods_name).contains(title));
    }

    @After
    public void tearDown() {
        // lets ButterKnife take clicks again for the tests that follow
        shadowOf(getMainLooper()).idle();
        // Destroyed after the idle, so posts made by the last click still run.
        controller.destroy();
    }

    /**
     * The detail is shown; buy asks for the promotion link and opens it in the Taobao app when one
     * takes it, else in the browser.
     */
    @Test
    public void detailShownAndBuyOpensThePromotionLink() throws Exception {
        TestServer.use("goods.json");
        open(GoodsDetailActivity.Source.SEARCH, "5001", 1, "Wool scarf");
        assertEquals("39.00", text(R.id.tv_price));
        assertEquals("Scarf shop", text(R.id.tv_shop_name));
        // The sales volume is shown in units of ten thousand with two decimals.
        assertEquals("1.23 万", text(R.id.tv_volume));
        assertEquals("20", text(R.id.tv_coupon_amount));
        assertEquals("淘宝商品", text(R.id.tv_platform));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_goto_shop).getVisibility());

        // Only an https viewer exists here, so buy opens the link in the browser.
        installViewer("https://s.tb.example/buy5001");
        click(R.id.tv_buy);
        // nextStarted waits, because the promotion link comes from the server first.
        assertEquals(Uri.parse("https://s.tb.example/buy5001"), nextStarted().getData());

        // With a taobao-scheme viewer also installed, the same tap opens the app form of the link.
        installViewer("taobao://s.tb.example/buy5001");
        click(R.id.tv_buy);
        assertEquals(Uri.parse("taobao://s.tb.example/buy5001"), nextStarted().getData());
    }

    /**
     * Copy converts the link into the description once; share copies the share comment and opens
     * the share screen with the detail; the shop link opens; the push button adds and removes.
     */
    @Test
    public void copyShareShopAndAutoPush() throws Exception {
        TestServer.use("goods.json");
        open(GoodsDetailActivity.Source.SEARCH, "5001", 1, "Wool scarf");
        // Copy waits for the converted link to reach the clipboard.
        click(R.id.btn_copy_text);
        TestServer.waitFor(() -> "Warm scarf TKL5001".equals(clip()));
        assertEquals("Warm scarf TKL5001", text(R.id.tv_recommend_text));

        click(R.id.tv_promote);
        // Share needs no server answer, so the started intent is read right away.
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareGoodsActivity.class.getName(), share.getComponent().getClassName());
        // The share comment replaces the description copied just before.
        assertEquals("Buy: TKL5001", clip());
        GoodsDetailBean bean = share.getParcelableExtra("goodsDetailBean");
        assertEquals("Scarf for 39 TKL5001", bean.shareContent);

        installViewer("https://shop.tb.example/77");
        click(R.id.tv_goto_shop);
        assertEquals(Uri.parse("https://shop.tb.example/77"), nextStarted().getData());

        View push = detail.findViewById(R.id.ib_push_manage);
        assertEquals(View.VISIBLE, push.getVisibility());
        // The first tap adds after a confirmation dialog. The second tap below removes without
        // one.
        click(R.id.ib_push_manage);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        TestServer.waitFor(() -> "加入推送成功".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.ib_push_manage);
        TestServer.waitFor(() -> "移出推送成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A login reloads the detail without a second set of detail images.
     */
    @Test
    public void reloadAfterLoginKeepsOneSetOfDetailImages() throws Exception {
        TestServer.use("goods.json");
        open(GoodsDetailActivity.Source.SEARCH, "5001", 1, "Wool scarf");
        ViewGroup images = detail.findViewById(R.id.ll_detail_img);
        assertEquals(2, images.getChildCount());
        ((TextView) detail.findViewById(R.id.tv_goods_name)).setText("");
        // The login event makes the screen reload the detail.
        EventBus.getDefault().post(new MessageEvent(Event.LOGIN_SUCCESS));
        TestServer.waitFor(() -> text(R.id.tv_goods_name).contains("Wool scarf"));
        // Still two images: the reload replaces them instead of adding a second set.
        assertEquals(2, images.getChildCount());
    }

    /**
     * An expired item (no detail data) is told; buy, copy, shop and push then do nothing.
     */
    @Test
    public void expiredItemLeavesTheDetailActionsIdle() throws Exception {
        TestServer.use("goods-expired.json");
        // No source, itemSource or sellerId extras, so the screen falls back to its defaults.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class);
        intent.putExtra("itemId", "5002");
        controller = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
        detail = controller.get();
        TestServer.waitFor(() -> "该商品已失效".equals(ShadowToast.getTextOfLatestToast()));
        // Each click idles the main looper first, so every tap is taken by ButterKnife.
        for (int id : new int[]{R.id.tv_buy, R.id.btn_copy_text, R.id.tv_goto_shop, R.id.ib_push_manage}) {
            click(id);
        }
        // None of the four taps started a screen.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    /**
     * A novice free pick shows the free buy button and its hint instead of the common actions.
     */
    @Test
    public void noviceFreePickShowsTheFreeBuy() throws Exception {
        TestServer.use("goods.json");
        open(GoodsDetailActivity.Source.ACTIVITY_NOVICE_FREE, "5001", 1, "Wool scarf");
        assertEquals(View.GONE, detail.findViewById(R.id.ll_common_action).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_rebate).getVisibility());
        assertEquals("免费购买", text(R.id.tv_buy_free));
        assertEquals("领券立享20元优惠，下单再返39.00元，免费得好礼", text(R.id.tv_rebate_hint_free));
    }

    /**
     * A PDD item without commission (price compare) asks first in the no-rebate sheet; buying
     * anyway with PDD not authorised shows the authorisation dialog, whose button opens the
     * authorisation page in the browser.
     */
    @Test
    public void pddPriceCompareBuyGoesThroughTheAuthorisation() throws Exception {
        TestServer.use("goods-pdd.json");
        open(GoodsDetailActivity.Source.COMMON, "6001", 3, "Pillow");
        click(R.id.tv_buy);
        // The no-rebate sheet shows synchronously as the latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("分享奖 ¥1.50", ((TextView) sheet.findViewById(R.id.btn_promote)).getText().toString());
        sheet.findViewById(R.id.btn_no_rebate_buy).performClick();
        // The authorisation dialog appears only after a server answer.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_auth_pdd) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_auth_pdd).performClick();
        // The browser is started from the application context, so it is read from the
        // application's shadow and not the detail's.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("https://auth.pdd.example/6001"), browser.getData());
    }

    /**
     * A tap once the previous one has been taken (ButterKnife drops a second tap in the same
     * main-looper turn).
     */
    private void click(int id) {
        // Runs ButterKnife's re-enable post before the tap.
        shadowOf(getMainLooper()).idle();
        detail.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when the clipboard is empty. This reads the application's clipboard directly.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    /**
     * Lets an app (browser or shop app) take VIEW intents for the url.
     */
    private static void installViewer(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // The package is named after the url's scheme, such as viewer.https or viewer.taobao, so
        // two viewers never clash.
        info.activityInfo.packageName = "viewer." + Uri.parse(url).getScheme();
        info.activityInfo.name = "Viewer";
        Application app = RuntimeEnvironment.getApplication();
        // Resolves only VIEW intents for exactly this url.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    private Intent nextStarted() {
        // peek does not consume the intent; the get call after it does.
        TestServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        return shadowOf(detail).getNextStartedActivity();
    }
}
