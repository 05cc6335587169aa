/*
 * Describes one promotion slot (image, name and relation target) and turns it into navigation
 * through checkDetail. checkDetail switches on relationType to open a goods, activity, web,
 * article, video, ad, team, wallet or order screen. For some types it first calls
 * authPagePermission, which signals a missing login, phone or invite code by throwing. checkDetail
 * catches each exception and starts login (then repeats itself), phone binding or invite-code
 * entry. getRelUrl picks which of the two stored URLs to use.
 */
package com.prirevex.jxs.bean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.prirevex.jxs.activity.ActivityActivity;
import com.prirevex.jxs.activity.GoodsDetailActivity;
import com.prirevex.jxs.activity.InputInviteCodeActivity;
import com.prirevex.jxs.activity.MainActivity;
import com.prirevex.jxs.activity.MyOrderActivity;
import com.prirevex.jxs.activity.MyTeamActivity;
import com.prirevex.jxs.activity.MyWalletActivity;
import com.prirevex.jxs.activity.NoviceFreeActivity;
import com.prirevex.jxs.activity.VideoPlayActivity;
import com.prirevex.jxs.activity.WebActivity;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.exception.InvalidTokenException;
import com.prirevex.jxs.exception.InvitationCodeMissingException;
import com.prirevex.jxs.exception.PhoneMissingException;
import com.prirevex.jxs.helper.AdHelper;
import com.prirevex.jxs.helper.LoginHelper;
import com.prirevex.jxs.helper.OpenThirdAppHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.LogUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable, and also turned into JSON with fastjson for the log line in checkDetail.
 */
public class PromotionPositionBean implements Serializable {

    public long id;
    public String image;
    public List<String> imageMultipleRatio;
    public String name;
    public Long popType;

    /**
     * Meaning depends on relationType: a goods id, an activity id, a request type, or a selector
     * such as "1" or "2" that picks an ad, tab or order type.
     */
    public String relationId;
    /**
     * Stored as long but narrowed with an int cast when passed to the goods page.
     */
    public long relationSource;
    public String relationUrl;
    /**
     * Preferred over relationUrl by getRelUrl when non-empty; case 9 passes it straight to the
     * video player without that fallback.
     */
    public String relationAnUrl;
    /**
     * Only read for relationType 2; when it is null that case opens nothing.
     */
    public ActivityInfo activityInfo;
    //跳转类型
    public int relationType;

    /**
     * Returns activityName when activityInfo exists and the name is non-empty, else name; e.g. an
     * empty activityName with name "Sale" returns "Sale".
     */
    @JSONField(serialize = false)
    private String getWebTitle() {
        if (activityInfo != null && !TextUtils.isEmpty(activityInfo.activityName)) return activityInfo.activityName;
        return this.name;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so either one makes this fall back to
     * relationUrl, which may itself be null or empty.
     */
    @JSONField(serialize = false)
    public String getRelUrl() {
        return TextUtils.isEmpty(relationAnUrl) ? relationUrl : relationAnUrl;
    }

    /**
     * Default entry: demands a token and an invite code, and the cases that check permissions
     * always demand a phone too.
     */
    public void checkDetail(Context context) {
        checkDetail(context, true, true);
    }

    /**
     * A null context returns at once, and relationType values with no case, such as 0 or 6, do
     * nothing. Because the switch sits inside one try, a throw from authPagePermission stops a
     * case before its screen opens.
     */
    public void checkDetail(final Context context, final boolean checkToken, final boolean checkInviteCode) {
        if (context == null) return;
        // getRelUrl is kept out of this JSON by its serialize = false annotation.
        LogUtil.d("checkDetail", JSON.toJSONString(this));
        try {
            switch (relationType) {
                // Permission check runs first, so a missing login throws before the goods page
                // opens.
                case 1:
                    authPagePermission(checkToken, true, checkInviteCode);
                    GoodsDetailActivity.open(context, GoodsDetailActivity.Source.COMMON, String.valueOf(relationId), (int) relationSource, 0L);
                    break;
                case 2:
                    // Activity types 1 and 2 open the native activity page behind the permission
                    // check. Type 3 opens the shared H5 activity page with no check, passing id
                    // and token as extras. Other types do nothing.
                    if (activityInfo != null) {
                        if ((activityInfo.type == 1 || activityInfo.type == 2)) {
                            authPagePermission(checkToken, true, checkInviteCode);
                            ActivityActivity.open(context, relationId);
                        } else if (activityInfo.type == 3) {
                            Map<String, Object> extra = new HashMap<>(2);
                            extra.put("id", activityInfo.id);
                            extra.put("token", UserInfoHelper.getInstance().getToken());
                            String title = activityInfo.activityName;
                            // Falls back to H5Page.ACTIVITY's own title when activityName is
                            // empty.
                            WebActivity.open(context, TextUtils.isEmpty(title) ? H5Page.ACTIVITY.title : title, H5Page.ACTIVITY.url, extra);
                        }
                    }
                    break;
                // Opens the decoded link with only the token added; no permission check, and
                // nothing opens when both URLs are empty.
                case 3: {
                    String relUrl = getRelUrl();
                    if (!TextUtils.isEmpty(relUrl)) {
                        String url = HttpUtil.urlDecode(relUrl);
                        Map<String, Object> extra = new HashMap<>(1);
                        extra.put("token", UserInfoHelper.getInstance().getToken());
                        WebActivity.open(context, null, url, extra);
                    }
                }
                break;
                case 4:
                    authPagePermission(checkToken, true, checkInviteCode);
                    NoviceFreeActivity.open(context, relationId);
                    break;
                // Article page with relationId as the id extra and no permission check.
                case 5: {
                    Map<String, Object> extra = new HashMap<>(2);
                    extra.put("id", relationId);
                    extra.put("token", UserInfoHelper.getInstance().getToken());
                    WebActivity.open(context, H5Page.ARTICLE_DETAIL, extra);
                }
                break;
                // Like case 3 but also passes relationId as id and hands getRelUrl() over without
                // decoding it.
                case 7: {
                    Map<String, Object> extra = new HashMap<>(2);
                    extra.put("id", relationId);
                    extra.put("token", UserInfoHelper.getInstance().getToken());
                    WebActivity.open(context, null, getRelUrl(), extra);
                }
                break;
                // Asks the server for spread links for relationId. The callback runs after
                // checkDetail has returned, so what happens there is outside the catch blocks
                // below.
                case 8:
                    authPagePermission(checkToken, true, checkInviteCode);
                    JSONObject params = new JSONObject();
                    params.put("type", relationId);
                    params.put("shareScene", false);
                    HttpUtil.post(Url.ITEM_EXPAND_TRANSFER, params, new JSONCallback(context, true) {
                        @Override
                        public void onSuccess(JSONObject data) {
                            // A null data object, or a failed deep link with no spreadUrl, leaves
                            // the user where they are.
                            if (data != null) {
                                String appSpreadUrl = data.getString("appSpreadUrl");
                                String spreadUrl = data.getString("spreadUrl");
                                // 优先通过deeplink打开第三方app，失败则用网页打开
                                if (!TextUtils.isEmpty(appSpreadUrl) && OpenThirdAppHelper.getInstance().openByDeepLink(appSpreadUrl)) {
                                } else if (!TextUtils.isEmpty(spreadUrl)) {
                                    WebActivity.open(context, null, spreadUrl, null);
                                }
                            }
                        }
                    });
                    break;
                // No permission check; a null or empty relationAnUrl is passed on as is.
                case 9:
                    VideoPlayActivity.open(context, relationAnUrl);
                    break;
                // relationId "1" and "2" choose between two ad players, and any other id does
                // nothing. The first needs context to be an Activity, or the cast throws
                // ClassCastException, which the last catch logs.
                case 10: {
                    AdHelper helper = new AdHelper(null, null, null);
                    if ("1".equals(relationId)) {
                        helper.playTTAwardAD((Activity) context);
                    } else if ("2".equals(relationId)) {
                        helper.playQqAd(context);
                    }
                }
                break;
                // Same as case 3 except for the two extra boolean flags passed when opening the
                // page.
                case 11: {
                    String relUrl = getRelUrl();
                    if (!TextUtils.isEmpty(relUrl)) {
                        String url = HttpUtil.urlDecode(relUrl);
                        Map<String, Object> extra = new HashMap<>(1);
                        extra.put("token", UserInfoHelper.getInstance().getToken());
                        WebActivity.open(context, null, url, extra, true, false);
                    }
                }
                break;
                // Switches MainActivity to page index 4 first when launched from it, then opens
                // the team list: "1" direct, "2" indirect, anything else all.
                case 200: {
                    authPagePermission(checkToken, true, checkInviteCode);
                    if (context instanceof MainActivity) ((MainActivity) context).selectPage(4);
                    MyTeamActivity.InvitionType invitionType = MyTeamActivity.InvitionType.ALL;
                    if ("1".equals(relationId)) invitionType = MyTeamActivity.InvitionType.DIRECT;
                    else if ("2".equals(relationId))
                        invitionType = MyTeamActivity.InvitionType.INDIRECT;
                    MyTeamActivity.open(context, invitionType);
                }
                break;
                // relationId "1" opens the wallet with 1, anything else with 0.
                case 201: {
                    authPagePermission(checkToken, true, checkInviteCode);
                    if (context instanceof MainActivity) ((MainActivity) context).selectPage(4);
                    MyWalletActivity.open(context, null, "1".equals(relationId) ? 1 : 0);
                }
                break;
                // relationId "1" gives promotion orders, "2" team orders, anything else self-buy.
                case 202: {
                    authPagePermission(checkToken, true, checkInviteCode);
                    if (context instanceof MainActivity) ((MainActivity) context).selectPage(4);
                    MyOrderActivity.OrderType orderType = MyOrderActivity.OrderType.SELF_BUY;
                    if ("1".equals(relationId))
                        orderType = MyOrderActivity.OrderType.PROMOTION;
                    else if ("2".equals(relationId))
                        orderType = MyOrderActivity.OrderType.TEAM;
                    MyOrderActivity.open(context, orderType);
                }
                break;
                default:
                    break;
            }
        } catch (InvalidTokenException e) {
            // The runnable repeats this same checkDetail call with the same flags.
            LoginHelper.getInstance().checkLogin(null, new Runnable() {
                @Override
                public void run() {
                    checkDetail(context, checkToken, checkInviteCode);
                }
            });
        } catch (PhoneMissingException e) {
            // Passes null, unlike the login branch, which passes a runnable that repeats the call.
            LoginHelper.getInstance().bindPhone(null);
        } catch (InvitationCodeMissingException e) {
            // Reached only once the token and phone checks have passed, because authPagePermission
            // tests them first.
            InputInviteCodeActivity.open(context);
        } catch (Exception e) {
            // Any other exception is logged and swallowed, so the slot just does nothing.
            LogUtil.e("PromotionPositionBean", e);
        }
    }

    /**
     * Tests token, phone and invite in that fixed order and throws on the first one missing, so at
     * most one catch runs per call. For example, a user with a token but no phone gets
     * PhoneMissingException even when checkInviteCode is false.
     */
    private void authPagePermission(boolean checkToken, boolean checkPhone, boolean checkInviteCode) {
        if (checkToken && TextUtils.isEmpty(UserInfoHelper.getInstance().getToken())) throw new InvalidTokenException();
        if (checkPhone && TextUtils.isEmpty(UserInfoHelper.getInstance().getPhone())) throw new PhoneMissingException();
        if (checkInviteCode && !UserInfoHelper.getInstance().isInvited()) throw new InvitationCodeMissingException();
    }

    /**
     * checkDetail branches on type (1 or 2 native page, 3 web page) and uses id and activityName
     * for the web page.
     */
    public static class ActivityInfo {
        public long id;
        public int type; // 3：H5活动
        public String activityName;
        public String activityImage;
        public String activityDesc;
    }
}
