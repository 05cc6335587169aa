/*
 * Holds the app's network addresses as string constants. Most are API endpoints formed by
 * appending a fixed path to one server base; the rest are absolute addresses of images and web
 * pages that do not depend on that base. The base is read from a system property once, when the
 * class is initialized, and every endpoint string is built from it at that moment. The property
 * must therefore be set before any code first touches this class, and setting it afterwards
 * changes nothing. Callers pass the finished strings directly to the HTTP helper, as
 * CollegeFragment does with CONTENT_ARTICLE_QUERY.
 */
package com.prirevex.jxs.constant;

/**
 * 网络地址
 */
public class Url {

    /**
     * System property that sets URL_SERVER (and OssHelper's endpoint); runs and tests point it at
     * the stand-in server on this machine, e.g. -Djxs.server=http://127.0.0.1:8080
     */
    public static final String SERVER_PROPERTY = "jxs.server";

    /**
     * Falls back to the default base when the property is unset. The base carries no trailing
     * slash because every path below begins with one, so a property value ending in "/" would
     * yield base + "//oss/init". This field must stay declared above every constant that uses it:
     * static initializers run in textual order, and a constant placed above it would concatenate
     * null and become "null/oss/init".
     */
    private static final String URL_SERVER = System.getProperty(SERVER_PROPERTY, "https://api.app.example");

    /**
     * These are absolute addresses not built on URL_SERVER, so the server property leaves them
     * unchanged. The array holds four entries at indexes 0 to 3, and final fixes only the array
     * reference, not its elements.
     */
    public static final String[] INVITION_POSTER_ARR = new String[]{"https://cdn.app.example/app/share_app_1.jpg",
                                                                "https://cdn.app.example/app/share_app_2.jpg",
                                                                "https://cdn.app.example/app/share_app_3.jpg",
                                                                "https://cdn.app.example/app/share_app_4.jpg"};

    /**
     * Worked example: with -Djxs.server set to a base B, OSS_INIT is exactly B + "/oss/init" and
     * OSS_SIGN is B + "/oss/sign"; no query string or trailing slash is added here.
     */
    public static final String OSS_INIT                                 =   URL_SERVER+"/oss/init";
    public static final String OSS_SIGN                                 =   URL_SERVER+"/oss/sign";
    public static final String APP_VERSION                                =   URL_SERVER+"/app/version";
    public static final String CAPTCHA                                =   URL_SERVER+"/captcha";
    public static final String USER_AVATAR_EDIT                                =   URL_SERVER+"/user/avatar/edit";
    public static final String USER_NICKNAME_EDIT                                =   URL_SERVER+"/user/nickname/edit";
    public static final String USER_NOTICE_UPDATE                                =   URL_SERVER+"/user/notice/update";
    public static final String USER_WXACODE                                =   URL_SERVER+"/user/wxacode";
    public static final String USER_WHALE_FOLLOWER                                =   URL_SERVER+"/user/whale/follower";
    /**
     * WITHDRAW_V1 and WITHDRAW_LIST sit directly under the base, while the agent withdrawal
     * endpoints further down live under "/user/agent/withdraw"; they are separate paths, not
     * variants of one another.
     */
    public static final String WITHDRAW_V1                                =   URL_SERVER+"/withdraw/v1";
    public static final String WITHDRAW_LIST                                =   URL_SERVER+"/withdraw/list";
    /**
     * This path extends USER_WHALE_FOLLOWER's path with "/statistic", but each constant spells out
     * its own literal, so editing one path string does not change the other.
     */
    public static final String USER_WHALE_FOLLOWER_STATISTIC                                =   URL_SERVER+"/user/whale/follower/statistic";
    public static final String USER_STATISTIC_WHALE                                =   URL_SERVER+"/user/statistic/whale";
    public static final String USER_STATISTIC_GROUP                                =   URL_SERVER+"/user/statistic/group";
    public static final String USER_STATISTIC_ORDER                                =   URL_SERVER+"/user/statistic/order";
    public static final String USER_STATISTIC_ORDER_INCOME                                =   URL_SERVER+"/user/statistic/order/income";
    public static final String USER_STATISTIC_INCOME                                =   URL_SERVER+"/user/statistic/income";
    public static final String USER_TEAM_JOIN                                =   URL_SERVER+"/user/team/join";
    public static final String USER_AGENT_CENTER                                =   URL_SERVER+"/user/agent/center";
    /**
     * The agent authorization path ends in "/tb", distinct from USER_AUTH_URL_PDD below and from
     * the plain USER_AUTH_URL, whose path is a prefix of both.
     */
    public static final String USER_AGENT_AUTH_URL_TB                                =   URL_SERVER+"/user/agent/auth/url/tb";
    public static final String USER_AGENT_ACCOUNT_STATISTIC                                =   URL_SERVER+"/user/agent/account/statistic";
    public static final String USER_AGENT_RECHARGE_LIST                                =   URL_SERVER+"/user/agent/recharge/list";
    public static final String USER_AGENT_SETTLE_LIST                                =   URL_SERVER+"/user/agent/settle/list";
    public static final String USER_AGENT_WITHDRAW_RECHARGE                                =   URL_SERVER+"/user/agent/withdraw/recharge";
    public static final String USER_AGENT_SERVICE_FEE_PAY                                =   URL_SERVER+"/user/agent/service/fee/pay";
    public static final String USER_AGENT_WITHDRAW                                =   URL_SERVER+"/user/agent/withdraw";
    public static final String USER_AGENT_WITHDRAW_LIST                                =   URL_SERVER+"/user/agent/withdraw/list";
    public static final String USER_AUTH_URL_PDD                                =   URL_SERVER+"/user/auth/url/pdd";

    /**
     * The version marker is part of the path literal, so this constant requests
     * "/user/income/detail/v1"; addressing another version needs a new constant rather than a
     * parameter.
     */
    public static final String USER_INCOME_DETAIL_V1                                =   URL_SERVER+"/user/income/detail/v1";
    public static final String INCOME                                =   URL_SERVER+"/income";
    public static final String ORDER                                =   URL_SERVER+"/order";
    public static final String ORDER_STATISTIC                                =   URL_SERVER+"/order/statistic";

    public static final String LOGIN                        =   URL_SERVER+"/login";
    public static final String USER_AUTH_URL                =   URL_SERVER+"/user/auth/url";  //申请
    public static final String USER_CENTER                  =   URL_SERVER+"/user/center";
    public static final String USER_INFO                    =   URL_SERVER+"/user/info";
    public static final String USER_INVITECODE_APPLY        =   URL_SERVER+"/user/invitecode/apply";

    public static final String USER_INVITED_CHECK           =   URL_SERVER+"/user/invited/check";

    public static final String USER_INVITER                 =   URL_SERVER+"/user/inviter";

    public static final String INIT_THEME                =   URL_SERVER+"/init/theme";
    public static final String INIT_SEARCH                =   URL_SERVER+"/init/search";
    public static final String INIT_WEBVIEW_SYMBOL                =   URL_SERVER+"/init/webview/symbol";
    public static final String INIT_TPWD_SYMBOL                =   URL_SERVER+"/init/tpwd/symbol";
    public static final String INIT_PASTE_SYMBOL                =   URL_SERVER+"/init/paste/symbol";
    public static final String INIT_POSTER_MATERIAL                =   URL_SERVER+"/init/poster/material";
    public static final String INIT_ICON_TAB                =   URL_SERVER+"/init/icon/tab";

    public static final String ITEM_EXPAND_TRANSFER         =   URL_SERVER+"/item/expand/transfer";

    /**
     *官方客服微信二维码
     */
    public static final String QRCODE_OFFICIAL_SERVICE        =   "https://cdn.app.example/app/kf_official.png";

    /**
     * 官方热销微信二维码
     */
    public static final String QRCODE_HOT_SERVICE           =   "https://cdn.app.example/app/kf_hotsales.png";

    /**
     * 官方培训微信二维码
     */
    public static final String QRCODE_TRAIN_SERVICE         =   "https://cdn.app.example/app/kf_train.png";

    /**
     * 微信公众号二维码
     */
    public static final String QRCODE_WECHAT_OFFICIAL       =   "https://cdn.app.example/app/wx_official.png";

    /**
     * 隐私协议
     */
    public static final String AGREEMENT_PRIVACY            =   "https://m.app.example/privacy";

    /**
     * 注册协议
     */
    public static final String AGREEMENT_REGISTER           =   "https://m.app.example/agreement";
    /**
     * Like the two agreement addresses above it, this is an absolute web page address outside
     * URL_SERVER, so it is unaffected by the server property.
     */
    public static final String AGREEMENT_WRITE_OFF           =   "https://m.app.example/logoutIntroduction";


    /**
     *转链工具相关接口
     */
    public static final String ITEM_SEARCH                  =   URL_SERVER+"/item/search";               //搜索
    public static final String ITEM_PROMOTION               =   URL_SERVER+"/item/promotion";            //转链
    public static final String ITEM_INFO                    =   URL_SERVER+"/item/info";                 //详情
    public static final String ITEM_PROMOTION_SHOP          =   URL_SERVER+"/item/promotion/shop";       //店铺链
    public static final String ITEM_SEARCH_HOTWORDS         =   URL_SERVER+"/item/search/hotwords";      //搜索热词
    public static final String ITEM_PROMOTION_SHARE         =   URL_SERVER+"/item/promotion/share";      //生成分享转链
    public static final String ITEM_ACTIVITY_QUERY          =   URL_SERVER+"/item/activity/query";       //活动商品列表
    public static final String ITEM_EXTRACT                 =   URL_SERVER+"/item/extract";              //口令提取
    public static final String ITEM_TRANSFER                =   URL_SERVER+"/item/transfer";             //转链猜你喜欢
    /**
     * The constant name carries no version, but its path ends in "/list/v2", so callers of
     * ITEM_CATEGORY_LIST already reach the v2 list; ITEM_CATEGORY_QUERY_V2 names its suffix
     * explicitly.
     */
    public static final String ITEM_CATEGORY_LIST           =   URL_SERVER+"/item/category/list/v2";     //频道列表
    public static final String ITEM_CATEGORY_QUERY_V2          =   URL_SERVER+"/item/category/query/v2";       //频道商品列表
    /**
     * ITEM_INFO_V2 coexists with ITEM_INFO above; the two differ only by the trailing "/v2"
     * segment, and both remain available.
     */
    public static final String ITEM_INFO_V2                    =   URL_SERVER+"/item/info/v2";                 //详情

    /**
     * 首页推荐
     */
    public static final String POSITION_FREE_INFO           =   URL_SERVER+"/position/free/info";        //超级推荐
    public static final String POSITION_ACTIVITY_INFO       =   URL_SERVER+"/position/activity/info";    // "9.9" "1元专区"

    /**
     * 精选学院
     */
    public static final String CONTENT_ARTICLE_QUERY        =   URL_SERVER+"/content/article/query";     //文章列表
    /**
     * Only the v2 path for a single article is defined here, alongside the query, like and share
     * paths under "/content/article".
     */
    public static final String CONTENT_ARTICLE_ONE_V2         =   URL_SERVER+"/content/article/one/v2";       //查看文章v2
    public static final String CONTENT_ARTICLE_LIKE         =   URL_SERVER+"/content/article/like";      //文章点赞
    /**
     * The constant name is plural, but the path ends in the singular "/share"; the path string is
     * what gets sent.
     */
    public static final String CONTENT_ARTICLE_SHARES       =   URL_SERVER+"/content/article/share";     //分享记录

    /**
     * 寻找分类
     */
    public static final String POSITION_INFO_CATEGORY_ICON      =   URL_SERVER+"/position/info/category/icon"; //频道广告位
    /**
     * This path is a prefix of the constant above it and of the v2 one below; all three are
     * independent full paths.
     */
    public static final String POSITION_INFO_CATEGORY           =   URL_SERVER+"/position/info/category";      //频道广告位（寻找分类的图片、跳链）

    public static final String POSITION_INFO_CATEGORY_V2           =   URL_SERVER+"/position/info/category/v2";      //频道广告位（大卖场）

    /**
     * 推广记录
     */
    public static final String RECOMMEND_INFO_LIST          =   URL_SERVER+"/recommend/info/list";       //获取推广详情列表
    public static final String RECOMMEND_INFO               =   URL_SERVER+"/recommend/info";            //获取推广详情
    public static final String RECOMMEND_INFO_MODIFY            =   URL_SERVER+"/recommend/info/modify";            //推广达人认证

    /**
     * 激励视频
     */
    public static final String ADVERTISING_AWARD_PRE            =   URL_SERVER+"/advertising/award/pre";      //激励广告下单
    public static final String ADVERTISING_AWARD                =   URL_SERVER+"/advertising/award";          //激励广告详情

    /**
     * 消息模块
     */
    public static final String PUSH_ALIAS_DEVICE_BIND        =   URL_SERVER+"/push/alias/device/bind";
    public static final String PUSH_MESSAGE_SYSTEM_LIST      =   URL_SERVER+"/push/message/system/list";

    /**
     * 圈子模块
     */
    public static final String GROUP_ROBOT_INFO      =   URL_SERVER+"/group/robot/info";
    public static final String GROUP_ROBOT_LIST      =   URL_SERVER+"/group/robot/list";
    public static final String GROUP_ROBOT_TAGS      =   URL_SERVER+"/group/robot/tags";
    public static final String GROUP_ROBOT_REQUEST      =   URL_SERVER+"/group/robot/request";
    /**
     * GROUP_ROBOT_REQUEST_PRE appends "/pre" to the request path, while GROUP_ROBOT_PRE appends it
     * directly to "/group/robot"; they address different endpoints.
     */
    public static final String GROUP_ROBOT_REQUEST_PRE      =   URL_SERVER+"/group/robot/request/pre";
    public static final String GROUP_ROBOT_EDIT      =   URL_SERVER+"/group/robot/edit";
    public static final String GROUP_ROBOT_ASSIST_EDIT      =   URL_SERVER+"/group/robot/assist/edit";
    public static final String GROUP_ROBOT_PRE      =   URL_SERVER+"/group/robot/pre";


    /**
     * 邀请模块
     */
    public static final String RECOMMEND_PUSH           =   URL_SERVER+"/recommend/push";
    /**
     * RECOMMEND_PUSH_AGAIN extends the RECOMMEND_PUSH path with "/again". Both sit under
     * "/recommend", as do the "/recommend/info" paths in the promotion group above.
     */
    public static final String RECOMMEND_PUSH_AGAIN           =   URL_SERVER+"/recommend/push/again";
    public static final String RECOMMEND_ITEM           =   URL_SERVER+"/recommend/item";
    public static final String RECOMMEND_CANCEL           =   URL_SERVER+"/recommend/cancel";


    /**
     * 活动模块
     */
    public static final String ACTIVITY_JOIN_ADD           =   URL_SERVER+"/activity/join/add";

    /**
     * LOGOFF is built on URL_SERVER like the other endpoints, whereas AGREEMENT_WRITE_OFF above is
     * a fixed web page outside that base.
     */
    public static final String LOGOFF           =   URL_SERVER+"/logoff";

}
