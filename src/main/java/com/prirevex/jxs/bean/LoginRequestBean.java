/*
 * Groups the values for a login request, covering phone and captcha, an authorization code with
 * the profile fields it returns, and invite and channel ids, as public fields with no checks;
 * unset ints default to 0.
 */
package com.prirevex.jxs.bean;

public class LoginRequestBean {
    public String openId;
    public String unionId;
    public String userKey;
    public String phone;
    public String captcha;
    public int loginType;
    //客户端类型（1.C端 2.B端）
    public int clientType;
    //微信的code
    public String code;
    /**
     * 邀请码
     /扫码是邀请码，授权是暂时的用户id
     */
    public String inviteCode;
    //授权返回
    public String avatar;
    public String city;
    public String gender;
    public String nickName;
    public String province;

    // 公众号的渠道id 等级
    public String appId;
    public String mediaId;

}
