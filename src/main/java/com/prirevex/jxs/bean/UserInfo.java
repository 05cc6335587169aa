/*
 * Plain holder for the user profile. Most fields use boxed types (Long, Integer, Boolean), so they
 * are null when never set, and readers must check for null before unboxing.
 */
package com.prirevex.jxs.bean;

public class UserInfo {

    public Long id;
    public String userKey;
    public Long mediaId;

    public String name;      //用户名
    @Deprecated public Integer wxAuthStatus;
    public Integer authStatusWx; //微信授权状态
    public Integer authStatusPdd; //拼多多授权状态
    public Integer authStatus; //淘宝授权状态
    public Integer noticeStatus;
    public String avatar;
    public String phone;     //手机号
    public String province;  //省份
    public String city;      //城市
    public String gender;    //性别
    public String userSource;//用户来源
    public String inviteCode;
    public Long appId;

    public Integer userType;
    public Integer userLevel;

    public String region;

    public String wxOpenId;  //微信OpenId
    public String wxAcode;
    public String inviteCodeAlias;
    public String inviterUserName;
    public String supervisorWechat;
    /**
     * Boxed Boolean: null rather than false when unset, so unboxing it directly throws
     * NullPointerException.
     */
    public Boolean invited;
    public Boolean freePurchaseAccess; //0元购权限

    public Integer loginType; //登录类型

    public String wxAvatar;
}
