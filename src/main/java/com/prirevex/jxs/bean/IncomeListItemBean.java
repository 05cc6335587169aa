/*
 * Holds one income entry and turns it into an AccountLog row.
 */
package com.prirevex.jxs.bean;

import com.prirevex.jxs.utils.TimeUtils;

public class IncomeListItemBean {
    public String month;
    public String incomeAmount;
    public long incomeTime;
    public long createTime;

    /**
     * Name is month plus a fixed suffix, so month "5" gives "5月收益" and a null month gives
     * "null月收益"; the time is formatted from createTime, not incomeTime.
     */
    public AccountLog convert2AccountLog() {
        AccountLog accountLog = new AccountLog();
        accountLog.name = month + "月收益";
        accountLog.amount = incomeAmount;
        accountLog.time = TimeUtils.formatTime(createTime, "yyyy/MM/dd HH:mm:ss", true);
        return accountLog;
    }
}
