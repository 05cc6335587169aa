/*
 * Drives the account write-off screen in Robolectric against the answers in account-writeoff.json.
 * The confirm button must follow the agreement checkbox, and a confirm must finish the screen and
 * start WritedOffActivity. That closed-account screen is then built from the captured intent, and
 * its back press must post Event.GOTO_HOME_PAGE on the default EventBus.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.bean.event.Event;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WriteOffActivityTest {

    @Test
    public void confirmOnlyWithTheAgreementTickedClosesTheAccount() throws Exception {
        TestServer.use("account-writeoff.json");
        // as SettingActivity opens it
        ActivityController<WriteOffActivity> controller = Robolectric.buildActivity(WriteOffActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WriteOffActivity.class)).setup();
        WriteOffActivity writeOff = controller.get();
        CheckBox agreement = writeOff.findViewById(R.id.cb_agreement);
        assertFalse(writeOff.findViewById(R.id.btn_confirm).isEnabled());
        agreement.setChecked(true);
        agreement.setChecked(false);
        // The tick-then-untick pair shows that only the current checked state enables the button,
        // not an earlier tick.
        assertFalse(writeOff.findViewById(R.id.btn_confirm).isEnabled());
        agreement.setChecked(true);
        assertTrue(writeOff.findViewById(R.id.btn_confirm).isEnabled());

        writeOff.findViewById(R.id.btn_confirm).performClick();
        // The confirm answers through TestServer asynchronously, so the test waits for the
        // activity to finish instead of checking right after the click.
        TestServer.waitFor(writeOff::isFinishing);
        Intent next = shadowOf(writeOff).getNextStartedActivity();
        assertEquals(WritedOffActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<WritedOffActivity> closed = Robolectric.buildActivity(WritedOffActivity.class, next).setup();
        assertEquals("账户已注销", ((TextView) closed.get().findViewById(R.id.tv_page_title)).getText().toString());

        // The listener is registered only around the back press, so the recorded events come from
        // that one call and the listener does not outlive the test.
        LoginActivityTest.Events events = new LoginActivityTest.Events();
        EventBus.getDefault().register(events);
        closed.get().onBackPressed();
        EventBus.getDefault().unregister(events);
        assertTrue(events.has(Event.GOTO_HOME_PAGE));
        // Both controllers are destroyed so neither activity stays alive into later tests.
        controller.destroy();
        closed.destroy();
    }
}
