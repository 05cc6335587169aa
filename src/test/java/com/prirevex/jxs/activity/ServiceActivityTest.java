/*
 * Follows the customer service entry from the mine page to the service screen. It checks the
 * screen's title, and that copying puts the official service link on the clipboard with a success
 * toast. The mine fragment is hosted in a bare FragmentActivity, so its tap can be taken without
 * the full main screen.
 */
package com.prirevex.jxs.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.fragment.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceActivityTest {

    @Test
    public void mineOpensTheServiceQrCodeWhoseLinkIsCopied() throws Exception {
        // the data file answers the mine page's own requests
        TestServer.use("group-apply.json");
        TestServer.allowClicks();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow attaches the fragment at once, so its views exist for the tap that follows.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, MineFragment.newInstance()).commitNow();
        host.get().findViewById(R.id.rl_customer_service).performClick();
        // The intent the tap started is passed to GroupAssistantManageTest.build to create the
        // service screen.
        ActivityController<ServiceActivity> service = GroupAssistantManageTest.build(ServiceActivity.class, shadowOf(host.get()).getNextStartedActivity());
        // The host is no longer needed once its started intent has been taken.
        host.destroy();

        assertEquals("客服中心", ((TextView) service.get().findViewById(R.id.tv_page_title)).getText().toString());
        service.get().findViewById(R.id.btn_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the Url constant exactly.
        assertEquals(Url.QRCODE_OFFICIAL_SERVICE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        service.destroy();
    }
}
