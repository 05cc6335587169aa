// Stand-in for Alibaba Baichuan (not served here): the answer to AlibcLogin.showLogin.
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {
    void onSuccess(int loginResult, String openId, String nickname);

    void onFailure(int code, String message);
}
