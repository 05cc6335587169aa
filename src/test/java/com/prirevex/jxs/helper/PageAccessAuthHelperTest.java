/*
 * Checks the order of the gates in PageAccessAuthHelper.auth on a plain Activity. A missing login
 * leads to a LOGIN page, a token without a phone to BIND_PHONE, and a missing invite to
 * InputInviteCodeActivity, while a complete user passes. As the test's own comments read them, the
 * second and third arguments of auth ask for login and for an invite. started removes the next
 * intent the application recorded, so each assert uses up exactly one started activity.
 */
package com.prirevex.jxs.helper;

import android.app.Activity;
import android.content.Intent;

import com.prirevex.jxs.activity.InputInviteCodeActivity;
import com.prirevex.jxs.bean.UserInfo;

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
public class PageAccessAuthHelperTest {

    @Test
    public void gatesRunLoginThenPhoneThenInvite() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageAccessAuthHelper helper = PageAccessAuthHelper.getInstance();
        UserInfoHelper.getInstance().reset();

        // a signed-out user passes where neither login nor invite is needed
        assertTrue(helper.auth(activity, false, false));
        assertNull(started());
        assertFalse(helper.auth(activity, true, true));
        // With no token the login gate comes first and the result is false.
        assertEquals("LOGIN", started().getStringExtra("bizType"));
        // The failed check started only that one activity.
        assertNull(started());

        UserInfo user = new UserInfo();
        user.phone = "13800000001";
        UserInfoHelper.getInstance().setUserInfo(user);
        // a phone and no invite pass where neither login nor invite is needed
        assertTrue(helper.auth(activity, false, false));

        UserInfoHelper.getInstance().setToken("t1");
        // A token with a user that has no phone fails even when neither login nor invite is asked
        // for, and always leads to BIND_PHONE.
        UserInfoHelper.getInstance().setUserInfo(new UserInfo());
        assertFalse(helper.auth(activity, true, true));
        assertEquals("BIND_PHONE", started().getStringExtra("bizType"));
        assertFalse(helper.auth(activity, false, false));
        assertEquals("BIND_PHONE", started().getStringExtra("bizType"));

        UserInfoHelper.getInstance().setUserInfo(user);
        assertFalse(helper.auth(activity, true, true));
        assertEquals(InputInviteCodeActivity.class.getName(), started().getComponent().getClassName());
        // A signed-in user with a phone but no invite passes when no invite is asked for.
        assertTrue(helper.auth(activity, true, false));

        user.invited = true;
        UserInfoHelper.getInstance().setUserInfo(user);
        assertTrue(helper.auth(activity, true, true));
        assertNull(started());
    }

    /**
     * Returns null once no started activity is left.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
