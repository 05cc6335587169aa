/*
 * Application subclass that runs once per process start and prepares shared state before any
 * screen appears. onCreate stores the application context, fills the static request headers and
 * params, initializes MMKV, then the analytics and push SDKs, the default pull-to-refresh header
 * and footer, EmojiCompat, the two shopping SDKs and the two ad SDKs. The shopping SDKs report
 * success or failure only to the log. A lifecycle callback counts started activities. When the
 * first activity starts while none were started, and it is one of three screens, that screen
 * checks the clipboard. The static getters hand out the same live maps to every caller.
 */
package com.prirevex.jxs.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.emoji.bundled.BundledEmojiCompatConfig;
import androidx.emoji.text.EmojiCompat;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.prirevex.jxs.R;
import com.prirevex.jxs.activity.BaseActivity;
import com.prirevex.jxs.activity.GoodsDetailActivity;
import com.prirevex.jxs.activity.MainActivity;
import com.prirevex.jxs.activity.SearchActivity;
import com.prirevex.jxs.utils.AppInfoUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.SPUtil;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.qq.e.comm.managers.GDTADManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class AppContext extends Application {
    public static final String TAG = "AppContext";

    // 通用参数
    public static final Map<String, Object> commonParams = new HashMap<>(1);
    // 通用请求头
    public static final Map<String, String> commonHeaders = new HashMap<>(2);

    /**
     * Nothing in this class reads or writes this flag after its initial false.
     */
    public static boolean appStarted = false;
    // 淘系商品库是否初始化
    private static volatile boolean tpwdLibInited = false;
    /**
     * Stays null until onCreate runs, so getContext returns null if it is called before the
     * Application is created.
     */
    private static Context mContext;

    // 处于started状态的Activity数量
    private int counter = 0;

    public static synchronized Context getContext() {
        return mContext;
    }

    public static boolean isTpwdLibInited() {
        return tpwdLibInited;
    }

    public static void setTpwdLibInited(boolean tpwdLibInited) {
        AppContext.tpwdLibInited = tpwdLibInited;
    }

    /**
     * Ends the process at once with status 0; activities are not finished and no lifecycle
     * callbacks run.
     */
    public static void exitApp() {
        System.exit(0);
    }

    /**
     * Returns the live map rather than a copy, so a put by any caller changes the params seen by
     * every later caller.
     */
    public static Map<String, Object> getCommonParams() {
        return commonParams;
    }

    public static Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        System.nanoTime();
        // Must be set before the init calls below, because the brand push, emoji and ad setups
        // pass mContext and the notification click handler calls getContext.
        mContext = getApplicationContext();
        initCommonHeaders();

        initCommonParams();
        // MMKV must be initialized before any MMKV instance is opened.
        MMKV.initialize(this);

        initUmeng();
        setDefaultRefreshLayoutHeaderAndFooter();
        initEmojiCompat();

        initJdSdk();

        initAliBaiChuan();

        // The counter touched here is changed only by these callbacks; 0 means no activity of this
        // app is in the started state.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogUtil.d(TAG,"onActivityCreated");
            }

            // The check runs before the increment, so only the activity that moves the count from
            // 0 to 1 triggers it, as when the app comes back from the background. When A opens B,
            // B starts before A stops (count 1 → 2 → 1), so no check fires.
            @Override
            public void onActivityStarted(Activity activity) {
                // 应用回到前台时检测剪切板
                if (counter == 0
                        && (activity instanceof MainActivity
                        || activity instanceof SearchActivity
                        || activity instanceof GoodsDetailActivity)) {
                    ((BaseActivity) activity).detectClipbord();
                }

                counter++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Paired with the increment in onActivityStarted; when the last visible activity
                // stops, the count returns to 0 and the next start counts as a return to the
                // foreground.
                counter--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        initTTAd();

        initQqAd();
    }

    private void initCommonParams() {
        // Stored as an Integer 2, while the matching header holds the string "2".
        commonParams.put("clientType", 2);

    }

    private void initCommonHeaders() {
        // Channel and version name come from AppInfoUtil, so every request carries the build's
        // channel and version.
        commonHeaders.put("channel", AppInfoUtil.getChannel());
        commonHeaders.put("version", AppInfoUtil.getVersionName());
        commonHeaders.put("appClient", String.valueOf(1));
        commonHeaders.put("clientType", String.valueOf(2));
    }

    /**
     * The creators are static on SmartRefreshLayout and apply to each layout created afterwards
     * that sets no header or footer of its own; onCreate installs them before any activity
     * inflates a layout.
     */
    public void setDefaultRefreshLayoutHeaderAndFooter() {
        // 设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Sets the colors of the layout being built, so every layout that uses the default
                // header gets the app primary color with white.
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new MaterialHeader(context);
            }
        });
        // 设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Every default footer is a classic footer with its drawable size set to 20.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // 指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    private void initUmeng() {
        // 日志开关
        UMConfigure.setLogEnabled(false);
        // UMConfigure.init has to run before PushAgent is obtained and registered below.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AppInfoUtil.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        // 手动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);

        // 初始化微信的APPID和AppSecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        // This authority has to match a FileProvider declared in the manifest for file sharing
        // through the WeChat SDK to work.
        PlatformConfig.setWXFileProvider("com.prirevex.jxs.fileprovider");

        // 消息推送
        final PushAgent pushAgent = PushAgent.getInstance(this);

        // Sets the name of the notification channel used for push notifications.
        pushAgent.setNotificationChannelName("专属福利通道");
        // 点击通知时的自定义行为处理
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            // Only the message's custom string is passed on; extra is logged but not forwarded.
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                LogUtil.d(TAG, "dealWithCustomAction: custom=" + uMessage.custom + ",extra=" + JSON.toJSON(uMessage.extra));
                // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed
                // for startActivity to succeed; MainActivity receives the custom payload under the
                // key "extra".
                Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
                intent.putExtra("extra", uMessage.custom);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(intent);
            }
        });

        // Registration is asynchronous; a failure is only logged and startup goes on without a
        // token.
        pushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                LogUtil.d(TAG, "友盟推送注册成功：deviceToken：-------->  " + deviceToken);
                // Saves the token under this exact key; readers must use the same spelling.
                SPUtil.putString("uemng_push_device_token", deviceToken);
            }

            @Override
            public void onFailure(String code, String message) {
                LogUtil.e(TAG, "友盟推送注册失败：-------->  code:" + code + ",message:" + message);
            }
        });

        // Runs after the push agent's register call has been made.
        initBrandPushSdk();
    }

    // 初始化小米，华为，OPPO，VIVO的推送通道
    private void initBrandPushSdk() {
        // Each register call enables that phone maker's push channel alongside the main push
        // service.
        MiPushRegistar.register(mContext, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");//初始化小米辅助推送，小米平台上创建应用的 appId和 appKey

        HuaWeiRegister.register(this);

        OppoRegister.register(mContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");//OPPO平台上申请应用获得的

        VivoRegister.register(mContext);

    }


    private void initEmojiCompat() {
        BundledEmojiCompatConfig config = new BundledEmojiCompatConfig(mContext);
        // The callback only calls super, so nothing here waits for the emoji font to load.
        config.registerInitCallback(new EmojiCompat.InitCallback() {
            @Override
            public void onInitialized() {
                super.onInitialized();
            }
        });
        // Initialization with the bundled font goes on in the background; text shown before it
        // ends is shown without EmojiCompat replacements.
        EmojiCompat.init(config);
    }

    private void initAliBaiChuan() {
        // The callback fires later on its own; a failure is only logged and nothing here retries.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "阿里百川初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.d(TAG, "阿里百川初始化失败: " + msg);
            }
        });
    }

    private void initJdSdk() {
        // Asynchronous like the other SDK setups; the result is only logged.
        KeplerApiManager.asyncInitSdk(this, "YOUR_JD_APP_KEY",
                "YOUR_JD_APP_SECRET", new AsyncInitListener() {
                    @Override
                    public void onSuccess() {
                        LogUtil.d(TAG, "京东SDK初始化成功");
                    }

                    @Override
                    public void onFailure() {
                        LogUtil.e(TAG, "京东SDK初始化失败");
                    }
                });
    }

    /**
     * The builder turns on asynchronous init and turns off multi-process support and debug mode.
     */
    private void initTTAd() {
        // 头条广告
        TTAdSdk.init(mContext, new TTAdConfig.Builder()
                .appId("YOUR_TTAD_APP_ID")
                .appName("鲸选师_android")
                .useTextureView(true) //使用TextureView控件播放视频
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(false)
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .asyncInit(true)
                .build());
    }

    private void initQqAd() {
        // Initializes the ad SDK with the application context and app id.
        GDTADManager.getInstance().initWith(mContext, "YOUR_GDT_APP_ID");
    }

}
