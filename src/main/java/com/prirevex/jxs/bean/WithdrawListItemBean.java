/*
 * Withdrawal record that converts itself into an AccountLog row. It fills in a fixed name, the
 * amount, the formatted time, and a status label and colors chosen by status.
 */
package com.prirevex.jxs.bean;

import android.graphics.Color;

import com.prirevex.jxs.utils.TimeUtils;

public class WithdrawListItemBean {
    public String name; //提现名字
    public long createTime;
    public int status; // 1：审核中 2：已通过 3：失败
    public String refuseReason; //失败原因
    public String withdrawAmount; // 提现金额


    /**
     * Status 1 and 3 color the amount the same as the label, and status 2 uses separate label and
     * amount colors. Any other status leaves the label and colors unset.
     */
    public AccountLog convert2AccountLog() {
        AccountLog accountLog = new AccountLog();
        accountLog.name = "提现";
        accountLog.amount = withdrawAmount;
        // Uses a slash-separated date pattern, unlike the dot-separated one in the other
        // converters.
        accountLog.time = TimeUtils.formatTime(createTime, "yyyy/MM/dd HH:mm:ss", true);
        switch (status) {
            case 1: {
                accountLog.status = "（审核中）";
                // Parsed from a hex string; Color.parseColor throws IllegalArgumentException for a
                // malformed value.
                accountLog.statusColor = Color.parseColor("#95DE64");
                accountLog.amountColor = accountLog.statusColor;
            }
            break;
            case 2: {
                accountLog.status = "（已通过）";
                accountLog.statusColor = Color.parseColor("#999999");
                accountLog.amountColor = Color.parseColor("#333333");
            }
            break;
            case 3: {
                accountLog.status = "（未通过）";
                accountLog.statusColor = Color.parseColor("#E44A59");
                accountLog.amountColor = accountLog.statusColor;
            }
            break;
            default:
                break;
        }
        return accountLog;
    }
}
