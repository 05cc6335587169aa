/*
 * Plain holder for one team member row: profile, level, tag, today's and this month's income and
 * invites, creation time and validity.
 */
package com.prirevex.jxs.bean;

public class TeamListItemBean {
    public String avatar;
    public String name;
    public String phone;
    public int userLevel;
    public String followerTag;
    public String thisMonIncome;
    public String todayIncome;
    public int todayInvNum;
    public int thisMonDInvNum;

    public long createTime;
    public boolean effective; // true： 有效 false： 无效
}
