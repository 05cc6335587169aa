/*
 * Exercises the goods share screen with a GoodsDetailBean that open() builds and passes through a
 * parcelled intent. One test checks the comment text assembled from the chosen options, and that
 * at least one option always stays checked. Another shares to the WEIXIN mini program after put()
 * stores images the screen can fetch. A third shows that goods without images share nothing. Each
 * test leaves its controller in the field for tearDown, which also resets the WEIXIN installed
 * flag that the mini program test sets.
 */
package com.prirevex.jxs.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;


import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.bean.GoodsDetailBean;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.stub.ApiServer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;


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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareGoodsActivityTest {

    private ActivityController<ShareGoodsActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestServer.allowClicks();
        UserInfoHelper.getInstance().reset();
        UserInfo user = new UserInfo();
        user.phone = "13800000007";
        user.inviteCode = "GOODS7";
        UserInfoHelper.getInstance().setToken("goods-token");
        // The invite code GOODS7 goes into the download link, the invite line and the mini program
        // path.
        UserInfoHelper.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        // lets ButterKnife take clicks again for the tests that follow
        shadowOf(getMainLooper()).idle();
        // Resets the installed flag so later tests do not see the platform as present.
        UMShareAPI.get(RuntimeEnvironment.getApplication()).setInstalled(SHARE_MEDIA.WEIXIN, false);
        controller.destroy();
    }

    /**
     * Opened as the detail's share opens it (the bean parcelled through the intent): images and
     * texts shown; the text options build the comment, at least one stays chosen; copy takes it.
     */
    @Test
    public void shareScreenBuildsTheChosenTexts() {
        // itemSource 1 with three comma-joined image urls.
        ShareGoodsActivity share = open(1, "https://cdn.app.example/s1.jpg,https://cdn.app.example/s2.jpg,https://cdn.app.example/s3.jpg");

        // The counter reads /3, one for each url in the list.
        assertEquals("/3", text(share, R.id.tv_image_total_count));
        assertEquals("Scarf for 39 TKL5001", text(share, R.id.tv_recommend_reason));
        // Only the buy option starts checked, so the comment is the bean's shareComment plus a
        // newline.
        assertEquals("Buy: TKL5001\n", text(share, R.id.tv_comment_text));
        assertEquals("淘口令", text(share, R.id.cb_link_buy));
        // With the platform not installed, save shows and the mini program entry is hidden.
        assertEquals(View.VISIBLE, share.findViewById(R.id.tv_platform_save).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.tv_platform_weixin_mp).getVisibility());

        CheckBox buy = share.findViewById(R.id.cb_link_buy);
        CheckBox download = share.findViewById(R.id.cb_link_download);
        CheckBox invite = share.findViewById(R.id.cb_invite_code);
        download.setChecked(true);
        invite.setChecked(true);
        // Unchecking buy last leaves the other two texts joined by a newline; 2.00 is the bean's
        // rebateValue and GOODS7 is the user's invite code.
        buy.setChecked(false);
        assertEquals("【联系我下载鲸选师App】还可获得2.00元现金返利！\n下载链接：https://m.shop.example/home?c=GOODS7\n专属邀请码：GOODS7",
                text(share, R.id.tv_comment_text));
        download.setChecked(false);
        invite.setChecked(false);
        // Unchecking the last option is refused: a toast shows and the box is checked again.
        assertEquals("请至少选择一种文案", ShadowToast.getTextOfLatestToast());
        assertTrue(invite.isChecked());

        share.findViewById(R.id.tv_copy_comment_text).performClick();
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts on the clipboard exactly the comment text now shown.
        assertEquals("专属邀请码：GOODS7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * A JD item shares to the WeChat mini program: the card is drawn from the first image (served
     * by the stand-in) and shared with the item's mini program path.
     */
    @Test
    public void miniProgramShareDrawsTheCard() throws Exception {
        // The returned server is kept so put() can store images on it.
        ApiServer server = TestServer.use("goods.json");
        // Marks the platform installed so the mini program entry can be used.
        UMShareAPI.get(RuntimeEnvironment.getApplication()).setInstalled(SHARE_MEDIA.WEIXIN, true);
        // itemSource 2 with two stored PNGs.
        ShareGoodsActivity share = open(2, put(server, "/img/1.png") + "," + put(server, "/img/2.png"));
        // The last share before the tap; a different instance afterwards means a new share
        // happened.
        ShareAction before = ShareAction.getLastShared();
        share.findViewById(R.id.tv_platform_weixin_mp).performClick();
        // The card is built asynchronously, so the test waits for a new last share.
        TestServer.waitFor(() -> ShareAction.getLastShared() != before);
        UMMin card = (UMMin) ShareAction.getLastShared().getMedia();
        // The path combines the invite code, the item id, itemSource 2 and sellerId 77.
        assertEquals("/pages/details/index?c=GOODS7&id=5001&source=2&m=77", card.getPath());
        // The title joins a platform tag, zkFinalPrice and itemTitle.
        assertEquals("【京东】39.00元即享Wool scarf", card.getTitle());
        // A thumbnail was drawn from the first image.
        assertNotNull(card.getThumb());
    }

    /**
     * Goods with no images: the mini program card and the poster are not made, and nothing is
     * shared.
     */
    @Test
    public void goodsWithoutImagesShareNothing() {
        // Storage write is granted before the poster step is tried.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty image list.
        ShareGoodsActivity share = open(2, "");
        ShareAction before = ShareAction.getLastShared();
        share.findViewById(R.id.tv_platform_weixin_mp).performClick();
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Idling lets ButterKnife take the next tap.
        shadowOf(getMainLooper()).idle();
        share.findViewById(R.id.tv_platform_more).performClick();
        // The poster attempt ends in the failure toast.
        TestServer.waitFor(() -> "生成分享素材失败".equals(ShadowToast.getTextOfLatestToast()));
        // The same instance as before shows that neither tap shared anything.
        assertSame(before, ShareAction.getLastShared());
    }

    private ShareGoodsActivity open(int itemSource, String images) {
        GoodsDetailBean bean = new GoodsDetailBean();
        bean.itemId = "5001";
        bean.itemSource = itemSource;
        bean.sellerId = 77;
        bean.itemTitle = "Wool scarf";
        bean.zkFinalPrice = "39.00";
        bean.reservePrice = "59.00";
        bean.couponValue = 20;
        bean.rebateValue = "2.00";
        bean.smallImages = images;
        bean.shareContent = "Scarf for 39 TKL5001";
        bean.shareComment = "Buy: TKL5001";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareGoodsActivity.class);
        intent.putExtra("goodsDetailBean", bean);
        // Writing the intent to a Parcel and reading it back makes the activity receive an
        // unparcelled copy of the bean, as a real launch would.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        controller = Robolectric.buildActivity(ShareGoodsActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup();
        return controller.get();
    }

    /**
     * Stores a small PNG on the stand-in (as the OSS client PUTs) and returns its url.
     */
    private static String put(ApiServer server, String path) throws Exception {
        // A blank 40 by 40 RGB image encoded as PNG gives a small file that can be decoded.
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.getOutputStream().write(png.toByteArray());
        // Reading the response code sends the request and waits for the upload to finish.
        connection.getResponseCode();
        return server.url() + path;
    }

    private static String text(ShareGoodsActivity share, int id) {
        return ((TextView) share.findViewById(id)).getText().toString();
    }
}
