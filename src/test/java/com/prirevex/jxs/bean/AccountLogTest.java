/*
 * Checks the two static converters of AccountLog that turn parsed income and withdraw beans into
 * display rows. Null and empty input must give empty lists.
 */
package com.prirevex.jxs.bean;

import android.graphics.Color;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountLogTest {

    @Test
    public void incomeItemsBecomeMonthLogsDatedByCreateTime() {
        TimeZone zone = TimeZone.getDefault();
        // The expected time string depends on the default zone, so the zone is pinned to GMT+8 and
        // restored in finally even when an assertion fails.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            assertTrue(AccountLog.convertFromIncomeItems(null).isEmpty());
            assertTrue(AccountLog.convertFromIncomeItems(Collections.emptyList()).isEmpty());
            // An incomeTime of 1 would show the epoch, so the expected text proves the row is
            // dated by createTime: 1600000000000 ms is 12:26:40 UTC, which GMT+8 turns into
            // 20:26:40.
            List<AccountLog> logs = AccountLog.convertFromIncomeItems(JSON.parseArray(
                    "[{\"month\":\"3\",\"incomeAmount\":\"12.30\",\"incomeTime\":1,\"createTime\":1600000000000}]",
                    IncomeListItemBean.class));
            // The name is the month followed by a fixed suffix, and income rows carry no status.
            assertEquals("3月收益", logs.get(0).name);
            assertEquals("12.30", logs.get(0).amount);
            assertEquals("2020/09/13 20:26:40", logs.get(0).time);
            assertNull(logs.get(0).status);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void withdrawItemsTakeTheirStatusTextAndColours() {
        assertTrue(AccountLog.convertFromWithdrawItems(null).isEmpty());
        // Statuses 1, 2 and 3 each get their own text and colours, while 9 is an unknown code and
        // yields no status text.
        List<AccountLog> logs = AccountLog.convertFromWithdrawItems(JSON.parseArray("["
                + "{\"status\":1,\"withdrawAmount\":\"1.00\"},{\"status\":2},{\"status\":3},{\"status\":9}]",
                WithdrawListItemBean.class));
        assertEquals("提现", logs.get(0).name);
        assertEquals("1.00", logs.get(0).amount);
        assertEquals("（审核中）", logs.get(0).status);
        assertEquals(Color.parseColor("#95DE64"), logs.get(0).amountColor);
        assertEquals("（已通过）", logs.get(1).status);
        assertEquals(Color.parseColor("#999999"), logs.get(1).statusColor);
        assertEquals(Color.parseColor("#333333"), logs.get(1).amountColor);
        assertEquals("（未通过）", logs.get(2).status);
        assertEquals(Color.parseColor("#E44A59"), logs.get(2).amountColor);
        assertNull(logs.get(3).status);
    }
}
