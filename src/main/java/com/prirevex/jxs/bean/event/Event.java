package com.prirevex.jxs.bean.event;

/**
 * 应用内事件，通过EventBus以MessageEvent发送
 */
public enum Event {
    /**
     * Sent inside MessageEvent. Subscribers switch on these, so renaming or removing one touches
     * every receiver.
     */
    LOGIN_SUCCESS,          //登录成功
    LOGIN_CANCEL,           //取消登录
    LOGIN_FAILED,           //登录失败
    LOGOUT,                 //退出登录
    BIND_PHONE_CANCEL,      //取消绑定手机号
    TOKEN_EXPIRED,          //登录失效
    USER_INFO_REFRESH,      //用户信息已刷新
    WITHDRAW_SUBMIT_SUCCESS,//提现提交成功
    GOTO_HOME_PAGE          //回到首页
}
