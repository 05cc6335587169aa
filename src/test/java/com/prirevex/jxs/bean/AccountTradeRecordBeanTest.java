package com.prirevex.jxs.bean;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.prirevex.jxs.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTradeRecordBeanTest {

    private TimeZone zone;
    private Context context;

    @Before
    public void chinaTime() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void restoreTime() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void withdrawRecordsShowAuditPassedOrRefused() {
        assertTrue(AccountTradeRecordBean.convertWithdrawRecords(null).isEmpty());
        List<AccountTradeRecordBean> rows = AccountTradeRecordBean.convertWithdrawRecords(JSON.parseArray("["
                + "{\"status\":1,\"amount\":\"1.00\",\"typeDesc\":\"Withdraw\",\"createTime\":1600000000000},"
                + "{\"status\":2,\"amount\":\"2.00\"},"
                + "{\"status\":3,\"amount\":\"3.00\",\"refuseReason\":\"No account\"}]", WithdrawRecordBean.class));
        AccountTradeRecordBean auditing = rows.get(0);
        assertEquals("Withdraw", auditing.topLeft);
        assertEquals("2020.09.13 20:26:40", auditing.bottomLeft);
        assertEquals("1.00", auditing.topRight);
        assertEquals("审核中", auditing.topLeft2);
        assertEquals(Integer.valueOf(R.drawable.bg_tv_recharge_status), auditing.topLeft2Bg);
        assertEquals(Integer.valueOf(Color.WHITE), auditing.topLeft2TextColor);
        assertEquals("已到账", rows.get(1).topLeft2);
        assertNull(rows.get(1).topLeft2Bg);
        assertEquals(Integer.valueOf(context.getColor(R.color.C999999)), rows.get(1).topLeft2TextColor);
        AccountTradeRecordBean refused = rows.get(2);
        assertEquals("未通过", refused.topLeft2);
        assertEquals("No account", refused.bottomRight);
        int red = context.getColor(R.color.CE44A59);
        assertEquals(Integer.valueOf(red), refused.topRightTextColor);
        assertEquals(Integer.valueOf(red), refused.bottomRightTextColor);
        assertEquals(Integer.valueOf(red), refused.topLeft2TextColor);
    }

    @Test
    public void rechargeRecordsShowDoneOrInProgressWithTheFee() {
        assertTrue(AccountTradeRecordBean.convertRechargeRecords(null).isEmpty());
        List<AccountTradeRecordBean> rows = AccountTradeRecordBean.convertRechargeRecords(JSON.parseArray("["
                + "{\"status\":1,\"amount\":\"50.00\",\"serviceFee\":\"0.30\",\"typeDesc\":\"Recharge\",\"createTime\":1600000000000},"
                + "{\"status\":2,\"amount\":\"20.00\",\"serviceFee\":\"0.12\"},"
                + "{\"amount\":\"9.00\"}]", RechargeRecordBean.class));
        AccountTradeRecordBean done = rows.get(0);
        assertEquals("Recharge", done.topLeft);
        assertEquals("2020.09.13 20:26:40", done.bottomLeft);
        assertEquals("50.00", done.topRight);
        assertEquals("已到账", done.topLeft2);
        assertEquals("手续费 0.30", done.bottomRight);
        assertNull(done.topLeft2Bg);
        assertEquals(Integer.valueOf(context.getColor(R.color.C999999)), done.topLeft2TextColor);
        AccountTradeRecordBean pending = rows.get(1);
        assertEquals("处理中", pending.topLeft2);
        assertEquals("手续费 0.12", pending.bottomRight);
        assertEquals(Integer.valueOf(R.drawable.bg_tv_recharge_status), pending.topLeft2Bg);
        assertEquals(Integer.valueOf(context.getColor(R.color.CE44A59)), pending.topRightTextColor);
        assertNull(rows.get(2).topLeft2);
        assertNull(rows.get(2).bottomRight);
    }

    @Test
    public void settleRecordsSignTheAmountByIncomeType() {
        assertTrue(AccountTradeRecordBean.convertSettleRecords(null).isEmpty());
        List<AccountTradeRecordBean> rows = AccountTradeRecordBean.convertSettleRecords(JSON.parseArray("["
                + "{\"incomeType\":1,\"amount\":\"5.00\",\"typeDesc\":\"Order settled\",\"createTime\":1600000000000},"
                + "{\"incomeType\":2,\"amount\":\"2.00\",\"typeDesc\":\"Refund\"}]", SettleRecordBean.class));
        assertEquals("2020.09.13 20:26:40", rows.get(0).topLeft);
        assertEquals("+5.00", rows.get(0).topRight);
        assertEquals("Order settled", rows.get(0).bottomLeft);
        assertEquals("", rows.get(0).bottomRight);
        assertEquals("-2.00", rows.get(1).topRight);
        assertEquals("Refund", rows.get(1).bottomLeft);
    }
}
