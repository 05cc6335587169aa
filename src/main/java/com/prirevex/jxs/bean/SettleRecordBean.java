/*
 * Settlement record that converts itself into an account row, with the formatted time at top left
 * and a signed amount at top right.
 */
package com.prirevex.jxs.bean;

import com.prirevex.jxs.utils.TimeUtils;

import java.util.Objects;

public class SettleRecordBean {
    public String amount;
    public long createTime;
    public String typeDesc;
    public Integer type;
    public Integer incomeType; // 1:收入  2:退款


    /**
     * incomeType 1 adds a plus sign and 2 a minus sign. Any other value, null included, leaves
     * topRight unset. Example: amount "5.00" with incomeType 2 gives "-5.00".
     */
    public AccountTradeRecordBean convert() {
        AccountTradeRecordBean data = new AccountTradeRecordBean();
        data.topLeft = TimeUtils.formatTime(createTime, "yyyy.MM.dd HH:mm:ss", true);
        if (Objects.equals(incomeType, 1)) {
            data.topRight = "+" + amount;
        } else if (Objects.equals(incomeType, 2)) {
            data.topRight = "-" + amount;
        }
        data.bottomLeft = typeDesc;
        data.bottomRight = "";
        return data;
    }
}
