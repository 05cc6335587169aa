/*
 * Recharge record that converts itself into a generic account row, taking its status label, fee
 * line, colors and badge from status.
 */
package com.prirevex.jxs.bean;

import android.graphics.Color;

import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.utils.TimeUtils;

import java.util.Objects;

public class RechargeRecordBean {
    public String amount;
    public String serviceFee;
    public long createTime;
    public String typeDesc;
    public Integer type;
    public Integer status; // 1：完成 2：处理中


    /**
     * Objects.equals keeps a null status from being unboxed. Status 1 and 2 set the label, fee
     * line and colors, and only 2 adds a badge background and white label text. Any other status
     * fills only description, time and amount.
     */
    public AccountTradeRecordBean convert() {
        AccountTradeRecordBean data = new AccountTradeRecordBean();
        data.topLeft = typeDesc;
        data.bottomLeft = TimeUtils.formatTime(createTime, "yyyy.MM.dd HH:mm:ss", true);
        data.topRight = amount;
        if (Objects.equals(status, 1)) {
            data.topLeft2 = "已到账";
            data.bottomRight = "手续费 " + serviceFee;
            data.topRightTextColor = AppContext.getContext().getResources().getColor(R.color.C333333);
            data.bottomRightTextColor = AppContext.getContext().getResources().getColor(R.color.C999999);
            // The label reuses the fee line's color already read above.
            data.topLeft2TextColor = data.bottomRightTextColor;
        } else if (Objects.equals(status, 2)) {
            data.topLeft2 = "处理中";
            data.topLeft2Bg = R.drawable.bg_tv_recharge_status;
            data.bottomRight = "手续费 " + serviceFee;
            data.topRightTextColor = AppContext.getContext().getResources().getColor(R.color.CE44A59);
            data.bottomRightTextColor = AppContext.getContext().getResources().getColor(R.color.C999999);
            data.topLeft2TextColor = Color.WHITE;
        }
        return data;
    }
}
