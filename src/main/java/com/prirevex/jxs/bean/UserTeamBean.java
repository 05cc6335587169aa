package com.prirevex.jxs.bean;

/**
 * All three counts are strings, not numbers.
 */
public class UserTeamBean {

    public String totalInvNum;//我的团队 总人数
    public String directInvNum;//一级人数
    public String indirectInvNum;//二级人数
}
