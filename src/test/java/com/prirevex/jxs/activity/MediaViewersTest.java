/*
 * Robolectric tests of the media screens that other pages open: the video player, the image
 * gallery and the goods poster. Each is started through its own open method from a plain caller
 * activity and built from the recorded intent by GroupAssistantManageTest.build. The second test
 * sets up a player without starting it and binds it to the page's lifecycle. It checks that
 * stopping the page leaves the player in its normal state and that the close button cancels the
 * progress timer.
 */
package com.prirevex.jxs.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prirevex.jxs.R;
import com.prirevex.jxs.bean.GoodsDetailBean;
import com.prirevex.jxs.view.JzvdStdExt;

import cn.jzvd.Jzvd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaViewersTest {

    @Test
    public void videoImagesAndGoodsPosterAreShown() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        // a promotion of relationType 9 plays its video
        String video = "https://cdn.app.example/video/intro.mp4";
        VideoPlayActivity.open(caller, video);
        // Built from the intent that open recorded on the caller.
        ActivityController<VideoPlayActivity> player = GroupAssistantManageTest.build(VideoPlayActivity.class, shadowOf(caller).getNextStartedActivity());
        JzvdStdExt videoView = player.get().findViewById(R.id.video_player);
        assertEquals(video, videoView.jzDataSource.getCurrentUrl().toString());
        // The fullscreen button is hidden, and the close button finishes the player screen.
        assertEquals(View.GONE, videoView.fullscreenButton.getVisibility());
        videoView.ivClose.performClick();
        assertTrue(player.get().isFinishing());
        player.destroy();

        // the day push opens its images at the one tapped, without saving
        ImageGalleryActivity.open(caller, new String[]{"https://cdn.app.example/a.jpg", "https://cdn.app.example/b.jpg", "https://cdn.app.example/c.jpg"}, 1, false, false);
        ActivityController<ImageGalleryActivity> gallery = GroupAssistantManageTest.build(ImageGalleryActivity.class, shadowOf(caller).getNextStartedActivity());
        TextView title = gallery.get().findViewById(R.id.tv_page_title);
        assertEquals("2/3", title.getText().toString());
        assertEquals(View.GONE, gallery.get().findViewById(R.id.tv_title_bar_right).getVisibility());
        ((ViewPager) gallery.get().findViewById(R.id.view_pager)).setCurrentItem(2);
        assertEquals("3/3", title.getText().toString());
        gallery.destroy();

        // the share page's first image opens the goods poster
        GoodsDetailBean goods = new GoodsDetailBean();
        goods.itemTitle = "Phone case, clear";
        goods.itemSource = 1;
        goods.userType = 1;
        goods.zkFinalPrice = "16.00";
        goods.reservePrice = "21.00";
        goods.couponValue = 3;
        goods.qrcodeUrl = "https://s.app.example/1001";
        GoodsPosterActivity.open(caller, goods);
        ActivityController<GoodsPosterActivity> poster = GroupAssistantManageTest.build(GoodsPosterActivity.class, shadowOf(caller).getNextStartedActivity());
        Activity activity = poster.get();
        // The name follows four leading spaces, the price carries the 券后价 suffix, the original
        // price follows ￥ and a space, and the coupon value shows as whole yuan.
        assertEquals("    Phone case, clear", ((TextView) activity.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("￥16.00 券后价", ((TextView) activity.findViewById(R.id.tv_goods_price)).getText().toString());
        assertEquals("￥ 21.00", ((TextView) activity.findViewById(R.id.tv_goods_origin_price)).getText().toString());
        assertEquals("3元券", ((TextView) activity.findViewById(R.id.tv_goods_coupon)).getText().toString());
        // The QR code URL ends up as a bitmap in the image view.
        assertTrue(((ImageView) activity.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
        poster.destroy();
    }

    @Test
    public void aPlayerNotStartedStaysSoWhenThePageStopsAndItsCloseStopsTheProgress() throws Exception {
        // as the goods page sets up its video off Wi-Fi: set up, not started, bound to the page
        ActivityController<VideoPlayActivity> page = Robolectric.buildActivity(VideoPlayActivity.class).setup();
        JzvdStdExt videoView = page.get().findViewById(R.id.video_player);
        videoView.setUp("https://cdn.app.example/video/intro.mp4", null);
        videoView.addLifecycleObserver(page.get());
        // A static flag, set only around the pause and stop and set back to false in finally.
        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;
        try {
            page.pause().stop();
            // A player that was never started stays in STATE_NORMAL through the page's pause and
            // stop.
            assertEquals(Jzvd.STATE_NORMAL, videoView.getState());
        } finally {
            Jzvd.WIFI_TIP_DIALOG_SHOWED = false;
        }

        videoView.startProgressTimer();
        videoView.ivClose.performClick();
        // The private progress task is read by reflection; cancel returning false shows that close
        // had already cancelled it.
        Field task = Jzvd.class.getDeclaredField("mProgressTimerTask");
        task.setAccessible(true);
        // a task cancelled already cannot be cancelled again
        assertFalse(((TimerTask) task.get(videoView)).cancel());
        page.destroy();
    }
}
