/*
 * Robolectric test of sharing an invite poster. It signs in a user with an invite code, marks
 * WeChat as installed, grants storage permission and shares the banner's current poster to WeChat
 * friends. A share made before the poster has a bitmap only shows a loading toast. Once the test
 * gives the poster a bitmap and draws the code on it, a second share writes the image to a
 * registered gallery stream and hands a file to the share action.
 */
package com.prirevex.jxs.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.adapter.PosterBannerAdapter;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.helper.ShareHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static android.os.Looper.getMainLooper;
import static com.prirevex.jxs.ViewFinder.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    @Test
    public void sharesTheCurrentPosterOnceItHasLoaded() throws Exception {
        TestServer.use("invite.json");
        UserInfoHelper.getInstance().reset();
        UserInfo user = new UserInfo();
        user.inviteCode = "ABC123";
        UserInfoHelper.getInstance().setToken("token1");
        UserInfoHelper.getInstance().setUserInfo(user);
        // Marked installed for this test only; the last lines set it back to not installed.
        UMShareAPI.get(AppContext.getContext()).setInstalled(SHARE_MEDIA.WEIXIN, true);
        // Granted up front because the poster is saved to the gallery before it is shared.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<InviteFriendActivity> controller = Robolectric.buildActivity(InviteFriendActivity.class).setup();
        InviteFriendActivity activity = controller.get();
        Banner<?, ?> banner = activity.findViewById(R.id.banner_poster);
        PosterBannerAdapter adapter = (PosterBannerAdapter) banner.getAdapter();
        // After setup the banner's adapter holds four posters.
        assertEquals(4, adapter.getRealCount());

        activity.findViewById(R.id.btn_share_poster).performClick();
        inDialog("微信好友").performClick();
        // The current poster has no bitmap yet, so the share stops at the loading toast.
        assertEquals("海报加载中，请稍后", ShadowToast.getTextOfLatestToast());

        // what the adapter does once the poster image has loaded: the invite code drawn on it
        ShareHelper.Poster poster = adapter.getRealData(banner.getCurrentItem());
        // A blank 300 by 450 bitmap on the current poster marks it as loaded, and drawPoster puts
        // the invite code on it.
        poster.bitmap = Bitmap.createBitmap(300, 450, Bitmap.Config.ARGB_8888);
        adapter.drawPoster(poster.bitmap);
        // the gallery that the poster is saved into before it is shared
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // Insert ids are fixed so the gallery insert's URI matches the one the output stream is
        // registered under.
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(activity.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        activity.findViewById(R.id.btn_share_poster).performClick();
        inDialog("微信好友").performClick();
        // Idles the main looper so the posted save and share finish before the asserts.
        shadowOf(getMainLooper()).idle();
        assertTrue(gallery.size() > 0);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShared().getPlatform());
        Object image = ((UMImage) ShareAction.getLastShared().getMedia()).getSource();
        // The shared image must be a file that exists on disk; the assert message prints whatever
        // was shared instead.
        assertTrue(String.valueOf(image), image instanceof File && ((File) image).exists());

        UMShareAPI.get(AppContext.getContext()).setInstalled(SHARE_MEDIA.WEIXIN, false);
        controller.destroy();
    }
}
