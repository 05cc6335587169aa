/*
 * Decides whether a page may open by checking, in this order, a login token (only when needLogin
 * is set), a bound phone for any signed-in user, and the invite status (only when needInvite is
 * set). The first check that fails starts the matching flow (login, phone binding or the
 * invite-code screen) and returns false; true means every required check passed.
 */
package com.prirevex.jxs.helper;

import android.content.Context;
import android.text.TextUtils;

import com.prirevex.jxs.activity.InputInviteCodeActivity;
import com.prirevex.jxs.utils.HttpUtil;

public class PageAccessAuthHelper {

    private static PageAccessAuthHelper helper;

    private PageAccessAuthHelper() {

    }

    /**
     * Lazily built shared instance; the class keeps no state of its own.
     */
    public static PageAccessAuthHelper getInstance() {
        if (helper == null) {
            synchronized (HttpUtil.class) {
                if (helper == null) {
                    helper = new PageAccessAuthHelper();
                }

            }
        }
        return helper;
    }

    /**
     * 验证页面访问权限
     * @param context
     * @param needLogin
     * @param needInvite
     */
    public boolean auth(Context context, boolean needLogin, boolean needInvite) {
        if (needLogin && TextUtils.isEmpty(UserInfoHelper.getInstance().getToken())) {
            LoginHelper.getInstance().gotoLogin(null);
            return false;
        }

        // A signed-in user needs a phone number even when needLogin is false.
        if (!TextUtils.isEmpty(UserInfoHelper.getInstance().getToken()) && TextUtils.isEmpty(UserInfoHelper.getInstance().getPhone())) {
            LoginHelper.getInstance().bindPhone(null);
            return false;
        }

        if (needInvite && !UserInfoHelper.getInstance().isInvited()) {
            InputInviteCodeActivity.open(context);
            return false;
        }


        return true;
    }
}
