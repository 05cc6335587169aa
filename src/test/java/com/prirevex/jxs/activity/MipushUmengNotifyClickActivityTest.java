/*
 * Checks that tapping a push whose custom payload names promotion 21 hands over to the main
 * screen. The main screen holds that promotion back until the privacy dialog is confirmed, then
 * opens the article page for id 21. The test builds the nested JSON body that the click screen
 * reads. It drives both activities through Robolectric and reads each started intent off the
 * application's queue with started().
 */
package com.prirevex.jxs.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.helper.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MipushUmengNotifyClickActivityTest {

    @Test
    public void pushOpensItsPromotionOnceThePrivacyPolicyIsAgreed() throws Exception {
        TestServer.use("main-shell.json");
        UserInfoHelper.getInstance().reset();
        JSONObject body = new JSONObject();
        // custom is itself a JSON string inside body, so it is put in as a string and not as a
        // nested object; relationId 21 is the id later checked in the article url.
        body.put("custom", "{\"relationType\":5,\"relationId\":\"21\"}");
        JSONObject message = new JSONObject();
        message.put("body", body);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MipushUmengNotifyClickActivity.class);
        push.putExtra("body", message.toJSONString());
        MipushUmengNotifyClickActivity click = Robolectric.buildActivity(MipushUmengNotifyClickActivity.class, push).setup().get();
        // The click screen starts the main activity and finishes at once, so the next intent on
        // the queue is the main screen's.
        Intent main = started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(click.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Nothing is started before consent because the promotion waits behind the dialog, and
        // started() gives null on an empty queue.
        assertNull(started());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming the dialog releases the pending promotion, which starts a screen carrying the
        // article url.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Uri article = Uri.parse(started().getStringExtra("url"));
        assertEquals("/article", article.getPath());
        assertEquals("21", article.getQueryParameter("id"));
        controller.destroy();
    }

    /**
     * Pops the next intent started through the application. Each call consumes one, so calls must
     * follow the order of the starts.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
