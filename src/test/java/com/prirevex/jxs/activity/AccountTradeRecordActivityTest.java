/*
 * Drives the agent centre's account record screens against the API server. Settle and withdraw
 * records show a balance, rows and an action button, and the test checks these while it swaps the
 * server's data file between steps. Each screen after the centre is built from the intent its
 * parent recorded as started, so the flow follows the app's own navigation and extras.
 * TestServer.use has to run before the action that makes the screen reload, because the server
 * answers from one data set at a time.
 */
package com.prirevex.jxs.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTradeRecordActivityTest {

    @Test
    public void agentRecordsRechargeAndFeePaymentHandedToAlipay() throws Exception {
        TestServer.use("agent.json");
        // Mine starts the agent centre with a plain intent
        ActivityController<SelectedServiceActivity> service = Robolectric.buildActivity(SelectedServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectedServiceActivity.class)).setup();
        SelectedServiceActivity center = service.get();
        // The three texts can fill in at different times, so the wait holds until all of them
        // match.
        TestServer.waitFor(() -> Started.text(center, R.id.tv_withdraw_balance).equals("30.00")
                && Started.text(center, R.id.tv_settle_balance).equals("-12.50")
                && Started.text(center, R.id.tv_tb_auth).equals("已授权"));

        // settle records: the fee due is paid by Alipay
        Started.click(center, R.id.tv_settle_record);
        // getNextStartedActivity consumes the intent the click recorded, so the screen gets
        // exactly the extras the centre put in.
        ActivityController<AccountTradeRecordActivity> settleController = Robolectric.buildActivity(
                AccountTradeRecordActivity.class, shadowOf(center).getNextStartedActivity()).setup();
        AccountTradeRecordActivity settle = settleController.get();
        RecyclerView settleList = settle.findViewById(R.id.recyclerView);
        // Both the button label and a two-row list are awaited, because the label alone can appear
        // before the rows arrive.
        TestServer.waitFor(() -> Started.text(settle, R.id.tv_recharge_now).equals("立即支付")
                && settleList.getAdapter().getItemCount() == 2);
        // The settle balance of -12.50 appears here as the amount 12.50, with no sign.
        assertEquals("12.50", Started.text(settle, R.id.tv_account_amount_value));
        // A row amount keeps its sign, unlike the header amount above.
        assertEquals("-2.00", Started.rowText(settleList, 1, R.id.top_right));
        // PayTask would call Alipay's servers: the io task that runs it is kept, not run
        List<Runnable> handedOver = new ArrayList<>();
        // Every task for the io scheduler is added to handedOver instead of being run, so the
        // payment call never runs in the JVM. The only check is that exactly one task reached it.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(handedOver::add));
        try {
            Started.click(settle, R.id.tv_recharge_now);
            TestServer.waitFor(() -> handedOver.size() == 1);
        } finally {
            // The reset sits in finally so that a timed-out wait cannot leave io work swallowed
            // for later tests in the same JVM.
            RxJavaPlugins.reset();
        }
        // A toast here would mean the click stopped short of the hand-over.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Only the settle screen goes; the centre stays alive to start the withdraw records next.
        settleController.destroy();

        // withdraw records, then recharge records and a recharge
        Started.click(center, R.id.tv_withdraw_record);
        ActivityController<AccountTradeRecordActivity> withdrawController = Robolectric.buildActivity(
                AccountTradeRecordActivity.class, shadowOf(center).getNextStartedActivity()).setup();
        AccountTradeRecordActivity records = withdrawController.get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // The withdraw records in agent.json give one row and the 30.00 withdraw balance.
        TestServer.waitFor(() -> Started.text(records, R.id.tv_account_amount_value).equals("30.00")
                && list.getAdapter().getItemCount() == 1);
        assertEquals("用户提现记录", Started.text(records, R.id.tv_page_title));
        // At 30.00 the recharge hint stays hidden; after the recharge, at 80.00, it shows.
        assertEquals(View.GONE, records.findViewById(R.id.tv_account_recharge_hint).getVisibility());
        assertEquals("审核中", Started.rowText(list, 0, R.id.top_left_2));
        RadioGroup recordType = records.findViewById(R.id.layout_record_type);
        // The second radio button switches the list to recharge records, so the wait is on the
        // first row's status changing.
        recordType.getChildAt(1).performClick();
        TestServer.waitFor(() -> "已到账".equals(Started.rowText(list, 0, R.id.top_left_2)));
        assertEquals("充值总金额 50.00", Started.text(records, R.id.tv_total_amount));

        Started.click(records, R.id.tv_recharge_now);
        ShadowActivity.IntentForResult forResult = shadowOf(records).getNextStartedActivityForResult();
        // receiveResult below returns the same intent, so this request code is the one the record
        // screen gets back.
        assertEquals(273, forResult.requestCode);
        ActivityController<RechargeActivity> rechargeController = Robolectric.buildActivity(
                RechargeActivity.class, forResult.intent).setup();
        RechargeActivity recharge = rechargeController.get();
        ((android.widget.EditText) recharge.findViewById(R.id.et_recharge_amount)).setText("50");
        recharge.findViewById(R.id.btn_recharge).performClick();
        // The recharge screen finishes itself once the amount is taken, and its result code is
        // checked before being passed on.
        TestServer.waitFor(recharge::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());

        // The data is swapped before the result is delivered, so the reload that the result
        // triggers reads 80.00 and not 30.00.
        TestServer.use("agent-after.json");
        shadowOf(records).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> Started.text(records, R.id.tv_account_amount_value).equals("80.00"));
        // the balance no longer exceeds the amount under audit
        assertEquals(View.VISIBLE, records.findViewById(R.id.tv_account_recharge_hint).getVisibility());
        rechargeController.destroy();
        withdrawController.destroy();
        service.destroy();
    }

    @Test
    public void positiveSettleBalanceIsWithdrawnThenShownSettled() throws Exception {
        // agent-positive.json has a settle balance above zero, so the button offers withdrawal
        // instead of payment.
        TestServer.use("agent-positive.json");
        ActivityController<AccountTradeRecordActivity> controller = Robolectric.buildActivity(AccountTradeRecordActivity.class,
                Started.by(host -> AccountTradeRecordActivity.open(host, AccountTradeRecordActivity.AccountTradeType.SETTLE))).setup();
        AccountTradeRecordActivity settle = controller.get();
        TestServer.waitFor(() -> Started.text(settle, R.id.tv_recharge_now).equals("立即提现"));
        assertEquals("35.00", Started.text(settle, R.id.tv_account_amount_value));

        // The new data goes in before the click, so the reload after the withdrawal already reads
        // the settled account.
        TestServer.use("agent-after.json");
        Started.click(settle, R.id.tv_recharge_now);
        // Once settled, the amount field shows a word instead of a number, and the hint below
        // carries the zero balance.
        TestServer.waitFor(() -> Started.text(settle, R.id.tv_account_amount_value).equals("已结清"));
        assertEquals("账户余额 0.00", Started.text(settle, R.id.tv_account_recharge_hint));
        controller.destroy();
    }
}
