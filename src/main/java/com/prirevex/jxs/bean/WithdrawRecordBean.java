/*
 * One withdrawal record from the server, turned by convert into the AccountTradeRecordBean that
 * the trade record list shows.
 */
package com.prirevex.jxs.bean;

import android.graphics.Color;

import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.utils.TimeUtils;

import java.util.Objects;

public class WithdrawRecordBean {
    public String amount;
    public long createTime;
    public String typeDesc;
    public Integer status; // 1：审核中 2：已通过 3：失败
    public String refuseReason; //失败原因


    /**
     * Type and amount go to the top row, and the time, formatted as year.month.day
     * hour:minute:second, to the bottom left; status then picks the label and colours.
     */
    public AccountTradeRecordBean convert() {
        AccountTradeRecordBean data = new AccountTradeRecordBean();
        data.topLeft = typeDesc;
        data.bottomLeft = TimeUtils.formatTime(createTime, "yyyy.MM.dd HH:mm:ss", true);
        data.topRight = amount;
        // Objects.equals compares the Integer without unboxing. A null or unknown status skips all
        // three branches and leaves the label, reason and colours at the new bean's defaults.
        if (Objects.equals(status, 1)) {
            data.topLeft2 = "审核中";
            data.topLeft2Bg = R.drawable.bg_tv_recharge_status;
            data.topLeft2TextColor = Color.WHITE;
            data.topRightTextColor = AppContext.getContext().getResources().getColor(R.color.C333333);
        } else if (Objects.equals(status, 2)) {
            data.topLeft2 = "已到账";
            data.topRightTextColor = AppContext.getContext().getResources().getColor(R.color.C333333);
            data.topLeft2TextColor = AppContext.getContext().getResources().getColor(R.color.C999999);
        } else if (Objects.equals(status, 3)) {
            // Only a failure shows the reason, and its amount, reason and label share one colour.
            data.topLeft2 = "未通过";
            data.bottomRight = refuseReason;
            data.topRightTextColor = AppContext.getContext().getResources().getColor(R.color.CE44A59);
            data.bottomRightTextColor = data.topRightTextColor;
            data.topLeft2TextColor = data.topRightTextColor;
        }
        return data;
    }
}
