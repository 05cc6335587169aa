package com.prirevex.jxs.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.activity.MainActivity;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.utils.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity with the privacy policy agreed and a signed-in, invited user with a phone, on the
 * tab whose radio button is given, as the user reaches it.
 */
final class MainTab {

    final ActivityController<MainActivity> controller;
    final View view;

    /**
     * Everything the activity may read while starting is set before setup() drives it to resumed:
     * the server data, the privacy flag, and a freshly reset user.
     */
    MainTab(String dataFile, int tabId, Class<? extends Fragment> fragmentClass) throws Exception {
        TestServer.use(dataFile);
        SPUtil.putBoolean("privacy_policy_agree", true);
        UserInfoHelper.getInstance().reset();
        UserInfoHelper.getInstance().setToken("t4");
        UserInfoHelper.getInstance().setUserInfo(JSON.parseObject(
                "{\"phone\":\"13900000007\",\"invited\":true,\"authStatusWx\":1}", UserInfo.class));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(tabId).performClick();
        // Runs the tab switch's fragment work so the tab's fragment exists and has a view before
        // the search below.
        shadowOf(getMainLooper()).idle();
        View found = null;
        // The last match wins. If nothing matches, view stays null and click or text then throw a
        // NullPointerException.
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f)) {
                found = f.getView();
            }
        }
        view = found;
    }

    /**
     * Clicks and lets the main looper run: ButterKnife takes one click per looper turn.
     */
    void click(int id) {
        view.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    String text(int id) {
        // The id must name a TextView inside the tab's view, or the cast fails.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
