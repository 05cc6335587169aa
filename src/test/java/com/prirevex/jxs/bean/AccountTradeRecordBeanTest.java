/*
 * Checks how AccountTradeRecordBean's three static converters lay withdraw, recharge and settle
 * records onto the same row fields: top left and right, a second top-left badge, bottom left and
 * right, and their colours. Each converter is first fed null, which must give an empty list, and
 * then JSON parsed by fastjson into the matching record bean. Colour resources are resolved
 * through the running application, so the expectations follow the resource values.
 */
package com.prirevex.jxs.bean;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.prirevex.jxs.R;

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

    /**
     * Returns an Integer so that assertEquals compares it with the Integer colour fields as
     * objects.
     */
    private static Integer color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    @Test
    public void withdrawRecordsShowAuditPassedOrRefused() {
        assertTrue(AccountTradeRecordBean.convertWithdrawRecords(null).isEmpty());
        List<AccountTradeRecordBean> rows = AccountTradeRecordBean.convertWithdrawRecords(JSON.parseArray("["
                + "{\"status\":1,\"amount\":\"1.00\",\"typeDesc\":\"Withdraw\"},"
                + "{\"status\":2},"
                + "{\"status\":3,\"refuseReason\":\"No account\"}]", WithdrawRecordBean.class));
        assertEquals("Withdraw", rows.get(0).topLeft);
        assertEquals("1.00", rows.get(0).topRight);
        // A withdraw in audit (status 1) gets a badge background and white badge text, while the
        // passed row (status 2) has no background and grey text.
        assertEquals("审核中", rows.get(0).topLeft2);
        assertEquals(Integer.valueOf(R.drawable.bg_tv_recharge_status), rows.get(0).topLeft2Bg);
        assertEquals(Integer.valueOf(Color.WHITE), rows.get(0).topLeft2TextColor);
        assertEquals("已到账", rows.get(1).topLeft2);
        assertNull(rows.get(1).topLeft2Bg);
        assertEquals(color(R.color.C999999), rows.get(1).topLeft2TextColor);
        assertEquals("未通过", rows.get(2).topLeft2);
        // A refused withdraw (status 3) shows its refuse reason bottom right in the red colour
        // resource.
        assertEquals("No account", rows.get(2).bottomRight);
        assertEquals(color(R.color.CE44A59), rows.get(2).bottomRightTextColor);
    }

    @Test
    public void rechargeRecordsShowDoneOrInProgressWithTheFee() {
        assertTrue(AccountTradeRecordBean.convertRechargeRecords(null).isEmpty());
        List<AccountTradeRecordBean> rows = AccountTradeRecordBean.convertRechargeRecords(JSON.parseArray("["
                + "{\"status\":1,\"amount\":\"50.00\",\"serviceFee\":\"0.30\",\"typeDesc\":\"Recharge\"},"
                + "{\"status\":2,\"serviceFee\":\"0.12\"},"
                + "{\"amount\":\"9.00\"}]", RechargeRecordBean.class));
        assertEquals("Recharge", rows.get(0).topLeft);
        assertEquals("50.00", rows.get(0).topRight);
        assertEquals("已到账", rows.get(0).topLeft2);
        // The service fee is shown bottom right after a fixed prefix and a space, so "0.30"
        // becomes "手续费 0.30".
        assertEquals("手续费 0.30", rows.get(0).bottomRight);
        assertNull(rows.get(0).topLeft2Bg);
        assertEquals("处理中", rows.get(1).topLeft2);
        assertEquals("手续费 0.12", rows.get(1).bottomRight);
        // For recharges the badge background appears on the in-progress row (status 2) rather than
        // on the done one, and the amount turns red.
        assertEquals(Integer.valueOf(R.drawable.bg_tv_recharge_status), rows.get(1).topLeft2Bg);
        assertEquals(color(R.color.CE44A59), rows.get(1).topRightTextColor);
        // A record with no status gets no badge text.
        assertNull(rows.get(2).topLeft2);
    }

    @Test
    public void settleRecordsSignTheAmountByIncomeTypeAndShowTheTime() {
        TimeZone zone = TimeZone.getDefault();
        // Settle times are formatted in the default zone, so the zone is pinned to GMT+8 and
        // restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            assertTrue(AccountTradeRecordBean.convertSettleRecords(null).isEmpty());
            List<AccountTradeRecordBean> rows = AccountTradeRecordBean.convertSettleRecords(JSON.parseArray("["
                    + "{\"incomeType\":1,\"amount\":\"5.00\",\"typeDesc\":\"Order settled\",\"createTime\":1600000000000},"
                    + "{\"incomeType\":2,\"amount\":\"2.00\"}]", SettleRecordBean.class));
            // Settle times use dots where AccountLog uses slashes; 1600000000000 ms reads 20:26:40
            // in GMT+8.
            assertEquals("2020.09.13 20:26:40", rows.get(0).topLeft);
            // An incomeType of 1 prefixes the amount with a plus sign and 2 with a minus sign.
            assertEquals("+5.00", rows.get(0).topRight);
            assertEquals("Order settled", rows.get(0).bottomLeft);
            assertEquals("-2.00", rows.get(1).topRight);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
