/*
 * Drives the Mine tab through MainTab, which starts MainActivity with a signed-in, invited user
 * after selecting mine.json for TestServer. It then checks the profile the tab shows, the alias
 * dialog, the notice switch and the wallet and selected-service links, all on one activity. Each
 * step that depends on a response waits through TestServer.waitFor before asserting. The order
 * matters: the alias and notice steps read state that the profile load has filled in.
 */
package com.prirevex.jxs.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.activity.MyWalletActivity;
import com.prirevex.jxs.activity.SelectedServiceActivity;
import com.prirevex.jxs.helper.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Test
    public void mineTabShowsProfileAppliesAliasEnablesNoticeAndLinks() throws Exception {
        MainTab tab = new MainTab("mine.json", R.id.rb_mine, MineFragment.class);
        View view = tab.view;
        // Waits both for the balance shown and for the name stored in UserInfoHelper, so the
        // asserts below read loaded values rather than the initial layout.
        TestServer.waitFor(() -> "88.80".equals(tab.text(R.id.tv_balance_value))
                && "Agent".equals(UserInfoHelper.getInstance().getName()));
        assertEquals("Agent", tab.text(R.id.tv_name));
        assertEquals("AB12CD", tab.text(R.id.tv_invite_code));
        assertEquals("Fee due", tab.text(R.id.tv_selected_service_right));

        // the alias: too short is refused here, a valid one is applied by the server
        tab.click(R.id.btn_apply_invite_code);
        // The apply button opens a dialog that ShadowDialog records as its latest; the input and
        // the confirm button are looked up on that dialog, not on the fragment view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText codeEt = dialog.findViewById(R.id.et_invite_code);
        codeEt.setText("AB");
        dialog.findViewById(R.id.btn_confirm_apply).performClick();
        // "AB" has two characters, below the three-to-eight range the toast names; the same field
        // and button are then reused for the valid try.
        assertEquals("邀请码长度为3-8个字符", ShadowToast.getTextOfLatestToast());
        codeEt.setText("BEST88");
        dialog.findViewById(R.id.btn_confirm_apply).performClick();
        TestServer.waitFor(() -> "BEST88".equals(tab.text(R.id.tv_invite_code)));
        // Once the alias is applied, the apply button is expected hidden and the alias kept in
        // UserInfoHelper.
        assertEquals(View.GONE, view.findViewById(R.id.btn_apply_invite_code).getVisibility());
        assertEquals("BEST88", UserInfoHelper.getInstance().getInviteCodeAlias());

        // notices: the app allows them, the account does not yet; one tap switches it on
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_open_notice).getVisibility());
        tab.click(R.id.tv_open_notice);
        TestServer.waitFor(() -> view.findViewById(R.id.rl_open_notice).getVisibility() == View.GONE);
        // After the switch, the notice status stored for the user is expected to be 1.
        assertEquals(1, UserInfoHelper.getInstance().getNoticeStatus());

        tab.click(R.id.btn_withdraw_now);
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // activity the selected-service row starts.
        Intent wallet = shadowOf(tab.controller.get()).getNextStartedActivity();
        assertEquals(MyWalletActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("88.80", wallet.getStringExtra("balance"));
        tab.click(R.id.rl_selected_service);
        assertEquals(SelectedServiceActivity.class.getName(),
                shadowOf(tab.controller.get()).getNextStartedActivity().getComponent().getClassName());
        // There is no @After here, since the controller lives in the local MainTab, so the test
        // destroys it itself.
        tab.controller.destroy();
    }
}
