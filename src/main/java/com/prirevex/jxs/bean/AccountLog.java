/*
 * Display row for account history, built from income or withdraw items. Each static converter asks
 * every raw item to build its own row. It always returns a new list, which is empty when the input
 * is empty.
 */
package com.prirevex.jxs.bean;

import com.prirevex.jxs.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户信息
 */
public class AccountLog {

    public String name;
    public String time;
    public String amount;
    public String status;
    public int statusColor;
    public int amountColor;


    /**
     * Keeps input order with one row per item; when ListUtil reports rawItems as empty, it returns
     * a new empty list rather than null.
     */
    public static List<AccountLog> convertFromIncomeItems(List<IncomeListItemBean> rawItems) {
        List<AccountLog> accountLogs = new ArrayList<>();
        if (ListUtil.isEmpty(rawItems)) {
            return accountLogs;
        }
        for (IncomeListItemBean item : rawItems) {
            accountLogs.add(item.convert2AccountLog());
        }

        return accountLogs;
    }

    /**
     * Same shape as the income converter, but each WithdrawListItemBean supplies its own row.
     */
    public static List<AccountLog> convertFromWithdrawItems(List<WithdrawListItemBean> rawItems) {
        List<AccountLog> accountLogs = new ArrayList<>();
        if (ListUtil.isEmpty(rawItems)) {
            return accountLogs;
        }
        for (WithdrawListItemBean item : rawItems) {
            accountLogs.add(item.convert2AccountLog());
        }

        return accountLogs;
    }
}
