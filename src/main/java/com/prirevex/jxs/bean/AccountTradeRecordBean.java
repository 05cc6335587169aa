/*
 * Generic row for a trade record, made of four corner texts, an optional second label at top left,
 * and optional colors. Three static converters turn withdraw, recharge and settle records into
 * these rows. Each raw record's convert() fills in the row, and the input order is kept.
 */
package com.prirevex.jxs.bean;

import com.prirevex.jxs.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountTradeRecordBean {

    public String topLeft;
    public String topRight;
    public String bottomLeft;
    public String bottomRight;
    /**
     * The colors are boxed Integer fields, so null can mean no color was chosen, unlike a
     * primitive int that would default to 0.
     */
    public Integer topRightTextColor;
    public Integer bottomRightTextColor;
    public String topLeft2;
    public Integer topLeft2TextColor;
    public Integer topLeft2Bg;

    /**
     * Skips the loop when ListUtil reports the list empty, so the result is a new empty list
     * rather than null.
     */
    public static List<AccountTradeRecordBean>  convertWithdrawRecords(List<WithdrawRecordBean> rawList) {
        List<AccountTradeRecordBean> result = new ArrayList<>();
        if (!ListUtil.isEmpty(rawList)) {
            for (WithdrawRecordBean rawItem: rawList) {
                result.add(rawItem.convert());
            }
        }
        return result;
    }
    /**
     * Same pattern for recharge records: one row per record, in order.
     */
    public static List<AccountTradeRecordBean> convertRechargeRecords(List<RechargeRecordBean> rawList) {
        List<AccountTradeRecordBean> result = new ArrayList<>();
        if (!ListUtil.isEmpty(rawList)) {
            for (RechargeRecordBean rawItem: rawList) {
                result.add(rawItem.convert());
            }
        }
        return result;
    }

    /**
     * Same pattern for settle records: one row per record, in order.
     */
    public static List<AccountTradeRecordBean> convertSettleRecords(List<SettleRecordBean> rawList) {
        List<AccountTradeRecordBean> result = new ArrayList<>();
        if (!ListUtil.isEmpty(rawList)) {
            for (SettleRecordBean rawItem: rawList) {
                result.add(rawItem.convert());
            }
        }
        return result;
    }
}
