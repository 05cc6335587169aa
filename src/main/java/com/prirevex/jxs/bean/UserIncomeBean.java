/*
 * Plain holder of a user's income totals by kind and order count.
 */
package com.prirevex.jxs.bean;

public class UserIncomeBean {

    public float totalIncome;//累计总收益
    public float commissionIncome;
    public float promotionIncome;
    public float rebateIncome;
    public String orderNum;//累计订单量
}
