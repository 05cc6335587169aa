/*
 * Tests ShareHelper's invite sharing through the invite button on the tutorial page of
 * MainActivity's strategy tab, with invite.json as server data and a user whose invite code is
 * ABC123. invite taps that button, picks a share type in the dialog by its text and idles the
 * looper. The first test follows the link, mini program and poster entries. The second shows that
 * nothing is shared without WEIXIN installed, and the third calls inviteFriend2 directly when no
 * poster material is available. ShareAction.getLastShared is compared by identity before and after
 * to show that no share happened.
 */
package com.prirevex.jxs.helper;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.activity.InviteFriendActivity;
import com.prirevex.jxs.activity.MainActivity;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.fragment.StrategyFragment;
import com.prirevex.jxs.fragment.TutorialFragment;
import com.prirevex.jxs.utils.SPUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import static android.os.Looper.getMainLooper;
import static com.prirevex.jxs.ViewFinder.clipboard;
import static com.prirevex.jxs.ViewFinder.inDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

    private ActivityController<MainActivity> controller;
    private TutorialFragment tutorial;

    @Before
    public void setUp() throws Exception {
        // The user is set before MainActivity is built, so the tabs open and the invite code
        // ABC123 is there to share.
        TestServer.use("invite.json");
        SPUtil.putBoolean("privacy_policy_agree", true);
        UserInfoHelper.getInstance().reset();
        UserInfo user = new UserInfo();
        user.name = "小鲸";
        user.phone = "13800000000";
        user.invited = true;
        user.inviteCode = "ABC123";
        UserInfoHelper.getInstance().setToken("token1");
        UserInfoHelper.getInstance().setUserInfo(user);
        // the strategy tab's tutorial page has an invite button
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.rb_strategy).performClick();
        shadowOf(getMainLooper()).idle();
        // The tutorial page lives in StrategyFragment's child manager, so it takes two lookups.
        tutorial = find(find(controller.get().getSupportFragmentManager(), StrategyFragment.class)
                .getChildFragmentManager(), TutorialFragment.class);
    }

    @After
    public void tearDown() {
        // Set back to false for the tests that follow; only the first test sets it to true.
        UMShareAPI.get(AppContext.getContext()).setInstalled(SHARE_MEDIA.WEIXIN, false);
        controller.destroy();
    }

    /**
     * Returns the first fragment of the type in the manager's list, or throws AssertionError
     * naming the type.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Picks the share type by its text in the dialog the invite button opens, then idles the
     * looper so the chosen path runs.
     */
    private void invite(String shareType) {
        tutorial.getView().findViewById(R.id.btn_invite_friend).performClick();
        inDialog(shareType).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void inviteFriendSharesTheLinkTheMiniProgramOrOpensThePosters() {
        // Marked installed so the link and mini program shares go ahead.
        UMShareAPI.get(AppContext.getContext()).setInstalled(SHARE_MEDIA.WEIXIN, true);
        invite("分享链接");
        inDialog("微信好友").performClick();
        // the user info is read again before the link is shared; the invite text is copied
        TestServer.waitFor(() -> ShareAction.getLastShared() != null
                && ShareAction.getLastShared().getMedia() instanceof UMWeb);
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShared().getPlatform());
        // The shared link carries the invite code as the parameter c.
        assertEquals("https://m.shop.example/home?c=ABC123", ShareAction.getLastShared().getMedia().toUrl());
        assertEquals(ShareHelper.SHARE_TITLE, ShareAction.getLastShared().getMedia().getTitle());
        // The clipboard text, shown as the failure message, must end with the invite code line.
        assertTrue(clipboard(), clipboard().endsWith("注册邀请码：ABC123"));

        invite("分享小程序");
        // The mini program media is read without waiting, so it is expected to be shared by the
        // time invite returns.
        UMMin min = (UMMin) ShareAction.getLastShared().getMedia();
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShared().getPlatform());
        // The mini program path carries the code as the parameter c, like the link.
        assertEquals("/pages/index/index?c=ABC123", min.getPath());
        // The title starts with the user's name, 小鲸.
        assertTrue(min.getTitle(), min.getTitle().startsWith("小鲸邀请你"));

        invite("分享海报");
        // The poster entry starts InviteFriendActivity instead of sharing.
        assertEquals(InviteFriendActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutWechatNothingIsShared() {
        // Kept so the identity check below shows that no new ShareAction was shared.
        ShareAction before = ShareAction.getLastShared();
        invite("分享小程序");
        // The WEIXIN install flag is left false in this test, so the mini program share stops at
        // this toast.
        assertEquals("您未安装微信，不能分享", ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShareAction.getLastShared());
    }

    @Test
    public void aPosterPlatformTappedWithoutTheMaterialSharesNothing() {
        // the stand-in server has no poster material
        new ShareHelper(controller.get()).inviteFriend2(controller.get());
        inDialog("分享海报").performClick();
        shadowOf(getMainLooper()).idle();
        ShareAction before = ShareAction.getLastShared();
        inDialog("微信好友").performClick();
        // Tapping a platform without poster material ends in this toast and no share.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertTrue(before == ShareAction.getLastShared());
    }
}
