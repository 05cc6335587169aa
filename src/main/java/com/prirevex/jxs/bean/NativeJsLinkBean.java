/*
 * Carries an event string and a fastjson parameter object, with two enums naming the events. Event
 * pairs each constant with a separate key string. ShareEvent uses the strings themselves as
 * constant names, repeating every Event key in the same order and then adding seven more.
 */
package com.prirevex.jxs.bean;

import com.alibaba.fastjson.JSONObject;

public class NativeJsLinkBean {

    /**
     * Plain string rather than an enum, so a value matching no constant can still be held here.
     */
    public String event;
    /**
     * Untyped fastjson object, so each event's arguments are read out by key.
     */
    public JSONObject param;
    
    /**
     * Constant names differ from their keys (GOODS_DETAIL carries openGoodsInfo), so finding a
     * constant from a string means comparing against key over values(), not calling valueOf.
     */
    public enum Event {
        GOODS_DETAIL("openGoodsInfo"),
        LOGIN("login"),
        INVITE("shareInvite"),
        SHARE("share"),
        SEARCH("openSearch"),
        TBAUTH("openTbAuth"),
        JUMPJD("jumpJD"),
        JUMPTB("jumpTB"),
        OPENAPP("openApp"),
        OPENWEB("openWebview"),
        CACHECOPY("cacheCopy"),
        OPENACTIVITY("openActivity"),
        SAVEIMAGE("saveImage"),
        PAGE_HOMEPAGE("navIndex"),
        PAGE_MOMENTS("navMoments"),
        PAGE_EARN("navEarn"),
        PAGE_STRATEGY("navStrategy"),
        PAGE_MINE("navMine"),
        PAGE_ORDER("navOrder"),
        PAGE_TEAM("navTeam"),
        PAGE_WALLET("navWallet"),
        PAGE_SETTING("navSetting"),

        SHARE_WECHAT_MP("shareMiniapp");

        public String key;

        Event(String key) {
            this.key = key;
        }
    }
    /**
     * Because the names equal the raw strings, valueOf(event) resolves them directly and throws
     * IllegalArgumentException for any unknown string.
     */
    public enum ShareEvent {
        openGoodsInfo,     // 打开商品详情页
        login,             //登录
        shareInvite,       //分享邀请
        share,              //分享信息
        openSearch,        //打开搜索
        openTbAuth,         //打开淘宝授权
        jumpJD,            //跳转到京东app
        jumpTB,             //跳转到淘宝app
        openApp,            //打开第三方app
        openWebview,        //打开webview
        cacheCopy,          //缓存复制内容
        openActivity,       //打开活动
        saveImage,          //保存图片到手机相册
        navIndex,           //跳转到首页
        navMoments,         //跳转到朋友圈
        navEarn,            //跳转到赚点页
        navStrategy,        //打开攻略页
        navMine,            //跳转到我的页
        navOrder,           //打开我的订单页
        navTeam,            //打开我的团队页
        navWallet,          //打开我的钱包页
        navSetting,         //打开设置页
        shareMiniapp,       //分享到微信小程序
        contactUs,          //联系我们
        openFreeActivity,   //开启0元购
        playAdVideo,        //播放广告视频
        closePage,          //关闭当前Activity
        updateStyle,        //刷新页面风格
        showTitleBar,
        openFullWebview     //全屏打开webVIew
    }
}
