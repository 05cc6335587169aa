/*
 * Robolectric tests of the withdraw flow: the wallet screen, WithdrawActivity with its amount
 * rules, and WithdrawResultActivity. Before each test, signIn stores token t4 and a user with
 * authStatusWx 1. Each test then picks its answers file through TestServer.use before opening any
 * screen. A screen is opened either with the intent its own open method starts from a plain host,
 * via Started.by, or with the intent the previous screen started.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Before
    public void signIn() {
        UserInfoHelper.getInstance().reset();
        UserInfoHelper.getInstance().setToken("t4");
        UserInfoHelper.getInstance().setUserInfo(JSON.parseObject("{\"authStatusWx\":1}", UserInfo.class));
    }

    @Test
    public void walletListsThenWithdrawIsPostedAndItsResultShown() throws Exception {
        TestServer.use("wallet.json");
        // Mine's 立即提现 passes the balance it shows
        ActivityController<MyWalletActivity> walletController = Robolectric.buildActivity(MyWalletActivity.class,
                Started.by(host -> MyWalletActivity.open(host, "120.00", 0))).setup();
        MyWalletActivity wallet = walletController.get();
        RecyclerView list = wallet.findViewById(R.id.recyclerView);
        assertEquals("120.00", Started.text(wallet, R.id.tv_balance_value));
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("10月收益", Started.rowText(list, 0, R.id.tv_log_name));
        TabLayout tabs = wallet.findViewById(R.id.tabLayout);
        // Selecting the second tab reloads the list, and the status of its first row is then
        // polled.
        tabs.getTabAt(1).select();
        TestServer.waitFor(() -> "（未通过）".equals(Started.rowText(list, 0, R.id.tv_log_status)));
        // back to income and on to withdraw, answered in turn the other way round
        Runnable income = TestServer.holdAnswers(() -> tabs.getTabAt(0).select());
        TestServer.holdAnswers(() -> tabs.getTabAt(1).select()).run();
        income.run();
        assertEquals("提现", Started.rowText(list, 0, R.id.tv_log_name));

        // Started.click idles the looper after the click, so the next intent is ready to read.
        Started.click(wallet, R.id.btn_withdraw);
        ActivityController<WithdrawActivity> withdrawController = Robolectric.buildActivity(WithdrawActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup();
        WithdrawActivity withdraw = withdrawController.get();
        // The withdraw screen shows the balance that the wallet passed on.
        assertEquals("可提现金额：￥120.00", Started.text(withdraw, R.id.tv_balance));
        ((EditText) withdraw.findViewById(R.id.et_withdraw_amount)).setText("10.50");
        Started.click(withdraw, R.id.btn_withdraw_wechat);
        // The post is asynchronous, so the test polls until the screen finishes.
        TestServer.waitFor(withdraw::isFinishing);
        Intent result = shadowOf(withdraw).getNextStartedActivity();
        assertEquals(WithdrawResultActivity.class.getName(), result.getComponent().getClassName());
        // the wallet, on the withdraw tab, takes the new balance
        TestServer.waitFor(() -> Started.text(wallet, R.id.tv_balance_value).equals("109.50"));

        ActivityController<WithdrawResultActivity> resultController = Robolectric.buildActivity(
                WithdrawResultActivity.class, result).setup();
        WithdrawResultActivity shown = resultController.get();
        // The result screen shows its progress block and the amount sent.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.rl_withdraw_progress).getVisibility());
        assertEquals("¥ 10.50", Started.text(shown, R.id.tv_withdraw_amount));
        // Destroyed from the last screen opened back to the first.
        resultController.destroy();
        withdrawController.destroy();
        walletController.destroy();
    }

    @Test
    public void amountRulesAndTheFreshWeChatCheck() throws Exception {
        TestServer.use("wallet-no-wx.json");
        ActivityController<WithdrawActivity> controller = Robolectric.buildActivity(WithdrawActivity.class,
                Started.by(host -> WithdrawActivity.open(host, "6000.00"))).setup();
        WithdrawActivity withdraw = controller.get();
        EditText amount = withdraw.findViewById(R.id.et_withdraw_amount);

        // Each click below hits one rule, and the latest toast names it: empty, below 1, not a
        // number, over the balance.
        Started.click(withdraw, R.id.btn_withdraw_wechat);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0.99");
        Started.click(withdraw, R.id.btn_withdraw_wechat);
        assertEquals("提现金额必须大于1元", ShadowToast.getTextOfLatestToast());
        amount.setText(".");
        Started.click(withdraw, R.id.btn_withdraw_wechat);
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        amount.setText("6000.01");
        Started.click(withdraw, R.id.btn_withdraw_wechat);
        // 6000.01 is over both the balance and the 5000 cap, and the balance message is the one
        // shown, so that check comes first.
        assertEquals("提现金额不能超过可用金额", ShadowToast.getTextOfLatestToast());
        // Withdraw-all fills in the full balance, which then fails on the 5000 cap.
        Started.click(withdraw, R.id.tv_withdraw_all);
        assertEquals("6000.00", amount.getText().toString());
        Started.click(withdraw, R.id.btn_withdraw_wechat);
        assertEquals("提现金额不得超过5000元", ShadowToast.getTextOfLatestToast());
        // a third decimal is dropped as typed
        amount.setText("12.3");
        amount.append("4");
        amount.append("5");
        // With two decimals already typed the next digit is dropped: 12.34 stays 12.34 after the
        // 5.
        assertEquals("12.34", amount.getText().toString());

        // 5000 itself passes; the fresh user info says WeChat is not authorised
        amount.setText("5000");
        // 5000 passes every local rule, so the click goes on to the server check of the user info.
        Started.click(withdraw, R.id.btn_withdraw_wechat);
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_wx_auth) != null);
        // The user info from wallet-no-wx.json has replaced the authorised flag set in signIn.
        assertFalse(UserInfoHelper.getInstance().isWxAuthored());
        // With the auth dialog shown, nothing is started.
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        controller.destroy();
    }
}
