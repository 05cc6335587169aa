/*
 * Hosts the app's five bottom tabs as fragments kept in fragmentMap, switched by a RadioGroup
 * whose listener lets the home tab through but checks PageAccessAuthHelper for every other tab,
 * then hides or adds fragments in one shared container. initParameters reads the tab index and an
 * optional JSON jump target from the intent, and initData then starts server requests that fill
 * OSS settings, tab icons, a web URL pattern and a promotion that replaces the fourth tab with a
 * web page. Deep-link callbacks and the first-run privacy dialog share the extra field and the
 * dialogShown flag, so a pending jump runs only after the user agrees. Back presses go through
 * exit, which quits on a second press within two seconds.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.prirevex.jxs.R;
import com.prirevex.jxs.application.AppContext;
import com.prirevex.jxs.bean.PromotionPositionBean;
import com.prirevex.jxs.bean.event.Event;
import com.prirevex.jxs.constant.H5Page;
import com.prirevex.jxs.constant.Url;
import com.prirevex.jxs.fragment.EarnFragment;
import com.prirevex.jxs.fragment.HomePageFragment;
import com.prirevex.jxs.fragment.MineFragment;
import com.prirevex.jxs.fragment.MomentsFragment;
import com.prirevex.jxs.fragment.StrategyFragment;
import com.prirevex.jxs.fragment.TabWebFragment;
import com.prirevex.jxs.helper.OssHelper;
import com.prirevex.jxs.helper.PageAccessAuthHelper;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.network.callback.BeanListCallback;
import com.prirevex.jxs.network.callback.JSONCallback;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.HttpUtil;
import com.prirevex.jxs.utils.ListUtil;
import com.prirevex.jxs.utils.LogUtil;
import com.prirevex.jxs.utils.SPUtil;
import com.prirevex.jxs.utils.ToastUtil;
import com.prirevex.jxs.view.CommonDialog;
import com.prirevex.jxs.view.VersionHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.UMLinkListener;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity {

    @BindView(R.id.rg)
    RadioGroup radioGroup;

    /**
     * Tab index 0 to 4 mapped to its fragment; built in initView, and entry 3 can be replaced
     * later by getPromotionPosition.
     */
    private final Map<Integer, Fragment> fragmentMap = new HashMap<>(5);
    /**
     * Index of the fragment now shown in fl_content; changed only after a switch actually happens.
     */
    private int currentIndex;
    private int position;
    /**
     * JSON for a PromotionPositionBean to open automatically; set from the intent or a deep link
     * and cleared by autoJump once parsed.
     */
    private String extra;

    /**
     * True while the privacy dialog is open, so onLink leaves the jump for the dialog's confirm
     * callback.
     */
    private boolean dialogShown;
    private boolean isFirstClick = true;
    private long firstTime;
    /**
     * Set once the promotion supplies a strategy icon, so initNavTabIcon does not set the server's
     * strategy icon after it.
     */
    private boolean tabIconUpdated;

    /**
     * Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is needed; if the activity is
     * already running in a way that routes the intent to onNewIntent, the tab is chosen there.
     */
    public static void open(int position) {
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        intent.putExtra("position", position);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Install parameters are asked for only on the very first launch; the flag is cleared at
        // once so later launches skip this.
        if (SPUtil.getBoolean("isFirstStartApp", true)) {
            MobclickAgent.getInstallParams(this, umlinkAdapter);
            SPUtil.putBoolean("isFirstStartApp", false);
        }
        // Handles a deep link that started this activity; results arrive in umlinkAdapter.
        MobclickAgent.handleUMLinkURI(this, getIntent().getData(), umlinkAdapter);
        new VersionHelper(this).checkNewVersion(this, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the new position and extra before initData, which selects that tab and may jump to
        // extra.
        initParameters(intent);
        MobclickAgent.handleUMLinkURI(this, intent.getData(), umlinkAdapter);
        initData();
    }

    @Override
    protected void initParameters(Intent intent) {
        // Defaults to the home tab; initView reads this, so it relies on initParameters having run
        // first.
        position = intent.getIntExtra("position", 0);
        extra = intent.getStringExtra("extra");
    }

    @Override
    protected void initData() {
        if (UserInfoHelper.getInstance().isLogin()) {
            UserInfoHelper.getInstance().refreshUserInfo(mContext);
        }

        initOss();
        initNavTabIcon();
        initWebUrlRegex();
        // Posted to a Handler, so the tab is checked after the current work finishes and goes
        // through the same auth check as a user tap.
        selectPage(position);

        // Until the user agrees, autoJump waits and runs from the dialog's confirm button.
        if (!SPUtil.getBoolean("privacy_policy_agree", false)) {
            showPrivacyPolicyDialog(this::autoJump);
        } else {
            autoJump();
        }

        getPromotionPosition();
    }

    private void autoJump() {
        LogUtil.d(TAG, "autoJump");
        // Nothing to do when no jump target was given.
        if (!TextUtils.isEmpty(extra)) {//自动跳转
            try {
                PromotionPositionBean bean = JSON.parseObject(extra, PromotionPositionBean.class);
                if (bean != null) {
                    bean.checkDetail(mContext);
                }
                // Cleared only after a parse that does not throw, so a failed parse leaves extra
                // in place for the next call; a null bean still clears it.
                extra = null;
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
        }
    }

    @Override
    protected void initView() {
        // Marks the app as started for other code that reads this flag.
        AppContext.appStarted = true;
        fragmentMap.put(0, HomePageFragment.newInstance());
        fragmentMap.put(1, MomentsFragment.newInstance());
        fragmentMap.put(2, EarnFragment.newInstance());
        fragmentMap.put(3, StrategyFragment.newInstance());
        fragmentMap.put(4, MineFragment.newInstance());

        // Maps each button id to a tab index; unknown ids are ignored.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            int targetIndex;
            switch (checkedId) {
                case R.id.rb_home_page:
                    targetIndex = 0;
                    break;
                case R.id.rb_moments:
                    targetIndex = 1;
                    break;
                case R.id.rb_earn:
                    targetIndex = 2;
                    break;
                case R.id.rb_strategy:
                    targetIndex = 3;
                    break;
                case R.id.rb_mine:
                    targetIndex = 4;
                    break;
                default:
                    return;
            }
            // Checking the home button sends the listener back here with index 0, which needs no
            // auth, so a refused tab lands on the home tab.
            if (targetIndex != 0 && !PageAccessAuthHelper.getInstance().auth(mContext, true, true)) {
                group.check(R.id.rb_home_page);
            } else {
                // currentIndex moves only after switchFragment, so a refused or repeated tab
                // leaves it unchanged.
                if (targetIndex != currentIndex) {
                    switchFragment(currentIndex, targetIndex);
                    currentIndex = targetIndex;
                }
            }
        });

        Fragment fragment = fragmentMap.get(position);
        // Only the starting tab is added now; the others are added on their first switch.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        currentIndex = position;
        String pageName = fragment.getClass().getSimpleName();
        // Opens the analytics page for the first tab, which switchFragment later ends.
        MobclickAgent.onPageStart(pageName);
        // Checking the button fires the listener, which finds the tab already current.
        RadioButton rb = (RadioButton) radioGroup.getChildAt(position);
        rb.setChecked(true);

        detectClipbord();
    }

    /**
     * Hides the current fragment and shows the target, adding it to fl_content on first use, then
     * closes and opens the analytics page pair.
     */
    private void switchFragment(int prePosition, int currentPosition) {

        if (prePosition == currentPosition) {
            return;
        }

        Fragment preFragment = fragmentMap.get(prePosition);
        Fragment currentFragment = fragmentMap.get(currentPosition);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // isAdded tells whether an earlier switch already put this fragment in the container;
        // adding it twice would fail.
        if (currentFragment.isAdded()) {
            // Commits allowing state loss, so a switch after the state has been saved does not
            // throw.
            transaction.hide(preFragment).show(currentFragment).commitAllowingStateLoss();
        } else {
            transaction.hide(preFragment).add(R.id.fl_content, currentFragment).commitAllowingStateLoss();
        }

        MobclickAgent.onPageEnd(preFragment.getClass().getSimpleName());
        LogUtil.d(TAG, preFragment.getClass().getSimpleName() + ": onPageEnd");
        MobclickAgent.onPageStart(currentFragment.getClass().getSimpleName());
        LogUtil.d(TAG, currentFragment.getClass().getSimpleName() + ": onPageStart");

    }

    /**
     * With killProcess the process ends at once; otherwise the first press shows a toast and a
     * second press within 2000 ms ends it.
     */
    public void exit(boolean killProcess) {
        if (killProcess) {
            MobclickAgent.onKillProcess(mContext);
            //退出应用
            System.exit(0);
        } else {
            if (isFirstClick) {
                isFirstClick = false;
                ToastUtil.showToast("再按一次退出");
                firstTime = System.currentTimeMillis();
            } else {
                long secondTime = System.currentTimeMillis();
                // Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500 ms show the
                // toast again and set isFirstClick back to true, so the next press is treated as a
                // first press.
                if (secondTime - firstTime < 2000) {
                    MobclickAgent.onKillProcess(mContext);
                    System.exit(0);
                } else {
                    firstTime = secondTime;
                    isFirstClick = true;
                    ToastUtil.showToast("再按一次退出");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity normally; it always goes through the double-press exit.
        exit(false);
    }

    @Override
    protected void onMessageEvent(Event event, Bundle param) {
        // Checking the first button fires the tab listener, which switches to the home tab without
        // an auth check.
        if (event == Event.GOTO_HOME_PAGE) {
            if (radioGroup != null) {
                RadioButton rb = ((RadioButton) radioGroup.getChildAt(0));
                rb.setChecked(true);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to UMShareAPI so its share and login flows get their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void selectPage(int position) {
        // A new Handler uses the calling thread's looper; from the main thread the check runs
        // after the current message.
        Handler handler = new Handler();
        handler.post(() -> {
            // Indexes past the last button are ignored; radioGroup may still be null if the view
            // is not bound yet.
            if (radioGroup != null && position < radioGroup.getChildCount()) {
                RadioButton rb = ((RadioButton) radioGroup.getChildAt(position));
                rb.setChecked(true);
            }
        });
    }

    /**
     * Receives UMLink deep-link and install data, stores an invite code under "c" and may set
     * extra for autoJump.
     */
    UMLinkListener umlinkAdapter = new UMLinkListener() {
        @Override
        public void onLink(String link, HashMap<String, String> params) {
            // A link with no parameters and no URL is only logged.
            if (params.isEmpty() && (null == link || link.trim().equals(""))) {
                LogUtil.d(TAG, "umlink onLink empty");
            } else {
                //正常拉活流程
                if (!TextUtils.isEmpty(link)) {
                    LogUtil.d(TAG, "onLink url: " + link);
                }
                if (null != params && !params.isEmpty()) {
                    LogUtil.d(TAG, "onLink params: " + JSON.toJSONString(params));
                    String inviteCode = params.get("c");
                    if (!TextUtils.isEmpty(inviteCode)) {
                        SPUtil.putString("inviteCode", inviteCode);
                    }
                    // The "custom" parameter becomes the pending jump target; with the dialog open
                    // it waits for confirm.
                    extra = params.get("custom");//跳转到具体页面
                    if (!dialogShown) {
                        autoJump();
                    }
                }
            }
        }

        @Override
        public void onInstall(HashMap<String, String> params, Uri uri) {
            // On install, an invite code is saved and the install URL is passed to handleUMLinkURI
            // so it reaches onLink.
            if (params.isEmpty() && uri.toString().isEmpty()) {
                LogUtil.d(TAG, "umlink onInstall empty");
            } else {
                //正常安装流程
                if (!params.isEmpty()) {
                    String inviteCode = params.get("c");
                    if (!TextUtils.isEmpty(inviteCode)) {
                        SPUtil.putString("inviteCode", inviteCode);
                    }
                    LogUtil.d(TAG, "onInstall params: " + JSON.toJSONString(params));
                }
                if (!uri.toString().isEmpty()) {
                    LogUtil.d(TAG, "onInstall url: " + uri.toString());
                    MobclickAgent.handleUMLinkURI(mContext, uri, umlinkAdapter);
                }
            }
        }

        @Override
        public void onError(String error) {
            LogUtil.d(TAG, "umlink onError");
        }

    };

    /**
     * The dialog cannot be dismissed by back or outside taps; cancel ends the process, confirm
     * saves the agreement and runs runnable.
     */
    private void showPrivacyPolicyDialog(Runnable runnable) {
        dialogShown = true;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_privacy_policy, null);
        // Dialog height is capped at 70% of the display height.
        CommonDialog dialog = new CommonDialog.Builder(mContext).setMaxHeight((int) (DensityUtil.getDisplayHeight(AppContext.getContext()) * 0.7f)).create();
        dialog.setContentView(contentView);

        String content = "请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于，为了向你提供商品展示、内容分享、数据服务，我们需要收集您的设备信息、操作日志等个人信息。您可以在设置中查看、变更、删除个人信息并管理您的授权。\n" + "您可以阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击“我同意”开始享受好物派的服务。";
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan agreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.open(mContext, H5Page.AGREEMENT_REGISTER, null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#C99040"));
            }
        };
        // Start and end are character offsets into content; changing the text shifts which
        // characters link to the agreement page.
        spannableString.setSpan(agreement, 114, 120, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.open(mContext, H5Page.AGREEMENT_PRIVACY, null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#C99040"));
            }
        };
        // Same offset rule as above, for the privacy policy link.
        spannableString.setSpan(privacyPolicy, 121, 127, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        TextView tvContent = dialog.findViewById(R.id.tv_content);
        // LinkMovementMethod is needed for the ClickableSpans to get taps; the transparent
        // highlight hides the press color.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT);
        tvContent.setText(spannableString);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            dialogShown = false;
            exit(true);
        });
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            dialogShown = false;
            // Saved before runnable runs, so the dialog is not shown again on later launches.
            SPUtil.putBoolean("privacy_policy_agree", true);
            if (runnable != null) {
                runnable.run();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void initOss() {
        // Passes the bucket name and directory from the server to OssHelper; a null result leaves
        // them unchanged.
        HttpUtil.get(Url.OSS_INIT, null, new JSONCallback(mContext, false) {

            @Override
            public void onSuccess(JSONObject result) {
                if (result != null) {
                    OssHelper.getInstance().setBucketName(result.getString("bucket"));
                    OssHelper.getInstance().setPath(result.getString("dir"));
                }
            }
        });
    }

    /**
     * Server-supplied image URLs for one tab in the checked and unchecked states.
     */
    private static class NavTabIcon {
        public String active;
        public String inactive;

        /**
         * Both URLs are needed, since the selector has one drawable for each state.
         */
        public boolean available() {
            return !TextUtils.isEmpty(active) && !TextUtils.isEmpty(inactive);
        }
    }

    /**
     * Reads icon pairs for the five tabs by key; a missing or incomplete pair leaves that tab's
     * icon unchanged.
     */
    private void initNavTabIcon() {
        HttpUtil.get(Url.INIT_ICON_TAB, null, new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(JSONObject result) {
                if (result == null) {
                    return;
                }

                NavTabIcon index = result.getObject("index", NavTabIcon.class);
                NavTabIcon moments = result.getObject("moments", NavTabIcon.class);
                NavTabIcon earn = result.getObject("earn", NavTabIcon.class);
                NavTabIcon strategy = result.getObject("strategy", NavTabIcon.class);
                NavTabIcon mine = result.getObject("mine", NavTabIcon.class);

                updateNavIcon(index, R.id.rb_home_page);
                updateNavIcon(moments, R.id.rb_moments);
                updateNavIcon(earn, R.id.rb_earn);
                // Keeps this strategy icon from being set after the promotion already supplied
                // one.
                if (!tabIconUpdated) {
                    updateNavIcon(strategy, R.id.rb_strategy);
                }
                updateNavIcon(mine, R.id.rb_mine);
            }
        });
    }

    /**
     * Loads both images on an IO thread, builds a checked/unchecked selector and sets it as the
     * top drawable of the button with viewId on the main thread.
     */
    private void updateNavIcon(NavTabIcon icon, int viewId) {
        if (icon == null || viewId == 0 || !icon.available()) {
            return;
        }

        Observable.just(icon).map(it -> {
            try {
                // Integer.MIN_VALUE is Glide's original-size value; get() blocks, which is why
                // this runs on Schedulers.io().
                FutureTarget<Drawable> activeTarget = Glide.with(mContext).asDrawable().load(it.active).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                FutureTarget<Drawable> inactiveTarget = Glide.with(mContext).asDrawable().load(it.inactive).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                if (activeTarget.get() != null && inactiveTarget.get() != null) {
                    return generateDrawableSelector(activeTarget.get(), inactiveTarget.get());
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e);
            }
            // A null result makes RxJava's map signal an error, which reaches the error callback
            // and is only logged.
            return null;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(drawable -> {
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's bounds, so they are set to 30 dp square
                // here.
                int size = (int) DensityUtil.dip2px(30);
                drawable.setBounds(0, 0, size, size);
                ((RadioButton) findViewById(viewId)).setCompoundDrawables(null, drawable, null, null);
            }
        }, throwable -> LogUtil.d(TAG, "updateNavIcon failed"));
    }

    private void initWebUrlRegex() {
        HttpUtil.get(Url.INIT_WEBVIEW_SYMBOL, null, new JSONCallback(mContext, false) {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {
                    String regex = data.getString("regexUrl");
                    if (!TextUtils.isEmpty(regex)) {
                        // Saved only when non-empty, so an empty response keeps the earlier
                        // pattern.
                        SPUtil.putString("webRegexUrl", regex);
                    }
                }
            }
        });
    }

    /**
     * StateListDrawable uses the first matching state set, and the empty set matches every state,
     * so the checked entry must come first.
     */
    private Drawable generateDrawableSelector(Drawable activeDrawable, Drawable inactiveDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, activeDrawable);
        stateListDrawable.addState(new int[]{}, inactiveDrawable);
        return stateListDrawable;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removes the saved fragment-manager state stored under this key, so a recreated activity
        // does not get those fragments back and initView adds fresh ones.
        outState.remove("android:support:fragments");
    }

    private void getPromotionPosition() {
        Map<String, Object> params = new HashMap<>(2);
        // Asks for one category of promotion positions; only the first bean returned is used.
        params.put("categoryId", 27);

        HttpUtil.get(Url.POSITION_INFO_CATEGORY_V2, params, new BeanListCallback<PromotionPositionBean>(mContext) {
            @Override
            public void onSuccess(List<PromotionPositionBean> list) {
                if (!ListUtil.isEmpty(list)) {
                    PromotionPositionBean bean = list.get(0);

                    String relUrl = bean.getRelUrl();
                    // Replaces the tab-3 fragment in the map. If the old one was already added it
                    // stays in the container, but later switches to tab 3 use the new one. While
                    // tab 3 is shown, the new one takes the old one's place in the container, so
                    // the next switch hides the fragment that is on screen.
                    Fragment oldFragment = fragmentMap.put(3, TabWebFragment.newInstance(relUrl));
                    // When tab 3 is showing, the old fragment is removed and the new one added so
                    // the switch shows at once.
                    if (currentIndex == 3) {
                        getSupportFragmentManager().beginTransaction().remove(oldFragment)
                                .add(R.id.fl_content, fragmentMap.get(3)).commitAllowingStateLoss();
                    }

                    List<String> imageMultipleRatio = bean.imageMultipleRatio;
                    if (!ListUtil.isEmpty(imageMultipleRatio)) {
                        NavTabIcon tab = new NavTabIcon();
                        // Index 0 holds the unchecked image and index 1 the checked one.
                        tab.inactive = imageMultipleRatio.get(0);
                        tab.active = imageMultipleRatio.get(1);
                        updateNavIcon(tab, R.id.rb_strategy);
                        // Set after the request starts, so a later initNavTabIcon response skips
                        // the strategy icon.
                        tabIconUpdated = true;
                    }

                    if (!TextUtils.isEmpty(bean.name)) {
                        RadioButton rbStrategy = findViewById(R.id.rb_strategy);
                        // The promotion's name replaces the strategy tab's label.
                        rbStrategy.setText(bean.name);
                    }
                }
            }
        });
    }

}
