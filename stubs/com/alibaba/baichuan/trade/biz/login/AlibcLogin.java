// Stand-in for Alibaba Baichuan (not served here): Taobao is not here, so the login reports
// onFailure and there is no session.
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(-1, "Taobao is not on this host"));
    }

    public void getSession() {
    }
}
