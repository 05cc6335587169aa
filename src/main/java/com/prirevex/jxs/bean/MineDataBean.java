/*
 * Groups a user's profile details, income totals kept as Strings, daily order and invite counts,
 * level and verification status as public fields with no methods.
 */
package com.prirevex.jxs.bean;

public class MineDataBean {
    public String name;
    public String avatar;
    public String phone;
    /**
     * userType is a boxed Integer and may be null, unlike the primitive counts, level and status
     * codes, which default to 0.
     */
    public Integer userType;
    public String agentServiceTips;

    public String supervisorWechat;
    public String mpQrcode;
    /**
     * 今日收益
     */
    public String todayIncome;
    /**
     * 未结算收益
     */
    public String balance;
    /**
     * 已结算收益
     */
    public String totalIncome;
    /**
     * 本月收益
     */
    public String thisMonIncome;
    /**
     * 上月未结算收益
     */
    public String lastMonIncome;
    /**
     * 上月结算收益
     */
    public String lastMonSettleIncome;

    public int todayOrderNum;

    public int todayInvNum;

    /**
     * 推荐人用户名称
     */
    public String inviterUserName;
    public String gender;
    public float weight;

    /**
     * 可会员等级, 1: 区域长  2: 班组长  3: 邻居团长
     */
    public int userLevel;

    /**
     * 0. 待认证  1: 已认证， 3：拒绝
     */
    public int authStatus;

    public String inviteCode;

    public String inviteCodeAlias;


}
