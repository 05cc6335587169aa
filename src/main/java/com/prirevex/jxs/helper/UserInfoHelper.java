/*
 * Keeps the signed-in user's token and profile in memory and mirrors them into shared preferences
 * through SPUtil, behind a lazily created singleton. The profile is stored under a key built from
 * the current token, so the token decides which stored profile is read or written. Most setters
 * change the cached UserInfo and then rewrite its JSON, while getters return null, empty or zero
 * defaults when no profile or field is present. refreshUserInfo fetches a fresh profile over HTTP
 * and posts an EventBus event, or clears everything and posts a token-expired event when the
 * server reports the user is not logged in.
 */
package com.prirevex.jxs.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.prirevex.jxs.bean.BaseResponseBean;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.bean.event.MessageEvent;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.network.callback.BeanCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;

public class UserInfoHelper {
    private static final String TAG = UserInfoHelper.class.getSimpleName();

    private static final String KEY_SHARED_PREFERENCES_USER_INFO = "user_info";
    private static final String KEY_SHARED_PREFERENCES_TOKEN = "token";

    /**
     * Double-checked locking in getInstance relies on this being volatile so other threads never
     * see a partly built instance.
     */
    private static volatile UserInfoHelper mHelper;

    /**
     * Cached token; an empty value makes getToken fall back to preferences.
     */
    private volatile String mToken;
    private UserInfo mUserInfo;

    /**
     * Loads the stored profile for the stored token; a parse exception is logged and leaves the
     * profile null.
     */
    private UserInfoHelper() {
        if (mUserInfo == null) {
            try {
                String userInfoJson = SPUtil.getString(getUserInfoSharedPreferencesKey(), null);
                mUserInfo = JSON.parseObject(userInfoJson, UserInfo.class);
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    /**
     * Order matters: the profile is removed first, while the key still includes the old token;
     * clearing the token first would remove "user_info_" instead and leave the old profile stored.
     */
    public synchronized void reset() {
        setUserInfo(null);
        setToken(null);
    }

    public synchronized String getToken() {
        // Null or empty cache is refilled from preferences with an empty-string default.
        if (TextUtils.isEmpty(mToken)) {
            mToken = SPUtil.getString(KEY_SHARED_PREFERENCES_TOKEN, "");
        }
        return mToken;
    }

    public synchronized void setToken(String token) {
        mToken = token;
        // Null or empty tokens delete the stored entry rather than saving an empty string.
        if (TextUtils.isEmpty(token))
            SPUtil.remove(KEY_SHARED_PREFERENCES_TOKEN);
        else
            SPUtil.putString(KEY_SHARED_PREFERENCES_TOKEN, token);
    }

    // User info is stored per token
    private String getUserInfoSharedPreferencesKey() {
        // For token "abc" the key is "user_info_abc"; with no token it is "user_info_".
        return KEY_SHARED_PREFERENCES_USER_INFO + "_" + getToken();

    }

    public static UserInfoHelper getInstance() {
        if (mHelper == null) {
            synchronized (UserInfoHelper.class) {
                if (mHelper == null) {
                    mHelper = new UserInfoHelper();
                }
            }
        }
        return mHelper;
    }

    /**
     * 返回用户名称
     */
    public String getName() {
        return mUserInfo == null ? null : mUserInfo.name;
    }

    public String getUserKey() {
        if (mUserInfo != null) {
            return mUserInfo.userKey;
        }

        return "";
    }


    public String getPhone() {
        return mUserInfo == null ? null : mUserInfo.phone;
    }

    /**
     * 获取用户类型
     */
    public int getUserType() {
        // Null checks prevent unboxing a missing Integer; absent values read as 0.
        return mUserInfo == null || mUserInfo.userType == null ? 0 : mUserInfo.userType;
    }

    public int getLoginType() {
        return mUserInfo == null || mUserInfo.loginType == null ? 0 : mUserInfo.loginType;
    }

    public boolean isFreePurchaseAccess() {
        return mUserInfo == null || mUserInfo.freePurchaseAccess == null ? false : mUserInfo.freePurchaseAccess;
    }

    public String getSupervisorWechat() {
        if (mUserInfo != null) {
            return mUserInfo.supervisorWechat;
        }
        return "";
    }

    @JSONField(serialize = false)
    public boolean isCommonMember() {
        // True unless a level is present and equals 3 or 10; for example level 3 gives false,
        // level 5 gives true.
        return mUserInfo == null || mUserInfo.userLevel == null ||
            (!(mUserInfo.userLevel.intValue() == 3) && !(mUserInfo.userLevel.intValue() ==
                10));
    }

    public int getNoticeStatus() {
        return mUserInfo == null || mUserInfo.noticeStatus == null ? 0 : mUserInfo.noticeStatus;
    }

    public void setNoticeStatus(int status) {
        if (mUserInfo != null) {
            mUserInfo.noticeStatus = status;
            SPUtil.putString(getUserInfoSharedPreferencesKey(), JSON.toJSONString(mUserInfo));
        }
    }


    /**
     * Prefers authStatusWx over wxAuthStatus; setWxAuth writes only authStatusWx.
     */
    @Deprecated
    public int getWxAuth() {
        if (mUserInfo == null) {
            return 0;
        }
        if (mUserInfo.authStatusWx != null) {
            return mUserInfo.authStatusWx;
        }
        if (mUserInfo.wxAuthStatus != null) {
            return mUserInfo.wxAuthStatus;
        }

        return 0;
    }


    public boolean isInvited() {
        return mUserInfo != null && mUserInfo.invited != null && mUserInfo.invited ? true : false;
    }

    public void setWxAuth(Integer authStatus) {
        if (mUserInfo != null) {
            mUserInfo.authStatusWx = authStatus;
            SPUtil.putString(getUserInfoSharedPreferencesKey(), JSON.toJSONString(mUserInfo));
        }
    }

    public void setInvited(boolean invited) {
        if (mUserInfo != null) {
            mUserInfo.invited = invited;
            SPUtil.putString(getUserInfoSharedPreferencesKey(), JSON.toJSONString(mUserInfo));
        }
    }

    public void setAvatar(String avatar) {
        if (mUserInfo != null) {
            mUserInfo.avatar = avatar;
            SPUtil.putString(getUserInfoSharedPreferencesKey(), JSON.toJSONString(mUserInfo));
        }
    }

    public void setName(String name) {
        if (mUserInfo != null) {
            mUserInfo.name = name;
            SPUtil.putString(getUserInfoSharedPreferencesKey(), JSON.toJSONString(mUserInfo));
        }
    }

    /**
     * 获取头像
     */
    public String getAvatar() {
        return mUserInfo == null ? null : mUserInfo.avatar;
    }

    /**
     * 获取邀请码
     */
    public String getInviteCode() {
        return mUserInfo == null ? "" : mUserInfo.inviteCode;
    }

    /**
     * 获取邀请码别名
     */
    public String getInviteCodeAlias() {
        return mUserInfo == null ? "" : mUserInfo.inviteCodeAlias;
    }

    public String getShowInviteCode() {
        if (mUserInfo == null) {
            return "";
        }
        // An alias wins when non-empty; otherwise the plain invite code is shown.
        return !TextUtils.isEmpty(mUserInfo.inviteCodeAlias) ? mUserInfo.inviteCodeAlias : mUserInfo.inviteCode;
    }

    public void setInviteCodeAlias(String alias) {
        if (mUserInfo != null) {
            // Changes only the in-memory profile, with no preferences write, unlike the other
            // profile setters here.
            mUserInfo.inviteCodeAlias = alias;
        }
    }

    public String getInviteLink() {
        return "https://m.shop.example/home?c=" + getInviteCode();
    }

    /**
     * A null profile removes the stored entry; returns this so calls can be chained. Because the
     * key uses the current token, set the token before storing a new profile.
     */
    public synchronized UserInfoHelper setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        if (userInfo != null) {
            SPUtil.putString(getUserInfoSharedPreferencesKey(), JSON.toJSONString(userInfo));
        } else {
            SPUtil.remove(getUserInfoSharedPreferencesKey());
        }
        return this;
    }

    public void setTbAuth(int authStatus) {
        if (mUserInfo != null) {
            mUserInfo.authStatus = authStatus;
            SPUtil.putString(getUserInfoSharedPreferencesKey(), JSON.toJSONString(mUserInfo));
        }
    }

    public void setPddAuth(int authStatus) {
        if (mUserInfo != null) {
            mUserInfo.authStatusPdd = authStatus;
            SPUtil.putString(getUserInfoSharedPreferencesKey(), JSON.toJSONString(mUserInfo));
        }
    }

    @Deprecated
    public int getTbAuth() {
        return mUserInfo == null || mUserInfo.authStatus == null ? 0 : mUserInfo.authStatus;
    }

    @Deprecated
    public int getPddAuth() {
        return mUserInfo == null || mUserInfo.authStatusPdd == null ? 0 : mUserInfo.authStatusPdd;
    }


    public boolean isTbAuthored() {
        // Comparing from the Integer side keeps a null status safe; only status 1 counts as
        // authorized.
        return mUserInfo != null && Integer.valueOf(1).equals(mUserInfo.authStatus);
    }

    public boolean isPddAuthored() {
        return mUserInfo != null && Integer.valueOf(1).equals(mUserInfo.authStatusPdd);
    }

    public boolean isWxAuthored() {
        // Authorized when either WeChat status field equals 1.
        return mUserInfo != null && (Integer.valueOf(1).equals(mUserInfo.authStatusWx) || Integer.valueOf(1).equals
            (mUserInfo.wxAuthStatus));
    }

    /**
     * 是否已登录
     */
    public boolean isLogin() {
        // Needs both a loaded profile and a non-empty token.
        return mUserInfo != null && !TextUtils.isEmpty(getToken());
    }


    /**
     * 刷新用户信息
     */
    public void refreshUserInfo(Context context) {
        // Fetches the current user's profile with no query parameters.
        HttpUtil.get(Url.USER_INFO, null, new BeanCallback<UserInfo>(context,
            false, false) {
            @Override
            public void onSuccess(UserInfo bean) {
                if (bean != null) {
                    // Stores and persists the new profile before telling listeners to refresh.
                    UserInfoHelper.this.setUserInfo(bean);
                    EventBus.getDefault().post(new MessageEvent(Event.USER_INFO_REFRESH));
                }
            }

            @Override
            public void onFailed(BaseResponseBean result) {
                // Only a case-insensitive USER_UN_LOGIN code clears the session; other failures
                // keep the cached profile and token.
                if (null != result && result.code.equalsIgnoreCase("USER_UN_LOGIN")) {
                    UserInfoHelper.getInstance().reset();
                    EventBus.getDefault().post(new MessageEvent(Event.TOKEN_EXPIRED));
                }
            }
        });
    }

}
