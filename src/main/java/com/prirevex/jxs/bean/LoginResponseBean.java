/*
 * Holds a login reply: a token, the user's UserInfo, login and client type, and two flags.
 */
package com.prirevex.jxs.bean;

public class LoginResponseBean {
    public String token;
    public UserInfo loginInfo;
    public Integer loginType;
    /**
     * 1.C端 2.B端
     */
    public Integer clientType;
    /**
     * 是否匿名用户
     */
    public boolean isAnonymous;
    /**
     * 是否有邀请码
     */
    public boolean invited;
}
