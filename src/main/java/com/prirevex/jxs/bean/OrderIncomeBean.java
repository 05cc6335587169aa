package com.prirevex.jxs.bean;

/**
 * All counts and incomes are strings, so no arithmetic is done on them here.
 */
public class OrderIncomeBean {
    public String yestdayOrderNum; //昨日订单数
    public String yestdayOrderIncome; //预估总收益
    public String todayOrderNum; //今日订单数
    public String todayOrderIncome; //预估总收益
    public String thisMonOrderNum; //本月订单数
    public String thisMonOrderIncome; //预估总收益
}
