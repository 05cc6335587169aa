/*
 * Plain holder for a user's profit summary and progress figures, mostly as value and limit pairs,
 * such as regimentalDirectInvVipNum against regimentalDirectInviteVipLimit.
 */
package com.prirevex.jxs.bean;

public class UserProfitBean {
    public int userLevel;
    public float todayIncome;
    public long todayInvNum;
    /**
     * Text here, while todayIncome is a float, so the two totals cannot be compared directly.
     */
    public String totalIncome;
    public long totalInvNum;
    public String supervisorWechat;
    public String weight;
    public String weightUnit;

    public float regimentalTeamCommission;
    public float regimentalTeamCommissionLimit;
    public int regimentalDirectInviteVipLimit;
    public int regimentalDirectInvVipNum;
    public int regimentalIndirectInviteVipLimit;
    public int regimentalIndirectInvVipNum;
    public float regimentalPromCommission;
    public float regimentalPromCommissionLimit;
    public float regimentalWeight;
    public int regimentalWeightLimit;
    public float thirtyDayWeight;
    public int thirtyDayWeightLimit;
    public int directInvLimit; //直邀
    public float directInvWeight;
    public int indirectInvLimit;//间邀
    public float indirectInvWeight;
    public float teamIncomeWeight;
    public float promotionIncomeLimit;//推广额度
    public float promotionIncomeWeight;
}
