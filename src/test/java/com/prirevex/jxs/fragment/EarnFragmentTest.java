package com.prirevex.jxs.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.activity.MainActivity;
import com.prirevex.jxs.activity.MyOrderActivity;
import com.prirevex.jxs.bean.UserInfo;
import com.prirevex.jxs.helper.UserInfoHelper;
import com.prirevex.jxs.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarnFragmentTest {

    private ActivityController<MainActivity> controller;

    @Before
    public void signIn() throws Exception {
        TestServer.use("mine.json");
        SPUtil.putBoolean("privacy_policy_agree", true);
        UserInfoHelper.getInstance().reset();
        UserInfoHelper.getInstance().setToken("t4");
        UserInfoHelper.getInstance().setUserInfo(JSON.parseObject(
                "{\"phone\":\"13900000007\",\"invited\":true,\"authStatusWx\":1}", UserInfo.class));
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void earnTabShowsIncomeTeamEnergyAndOrderStats() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_earn).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment earn = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof EarnFragment) {
                earn = f;
            }
        }
        View view = earn.getView();
        TestServer.waitFor(() -> "128.50".contentEquals(text(view, R.id.tv_acc_profit_value))
                && text(view, R.id.tv_order_today_added).length() > 0);
        assertEquals("2.5", text(view, R.id.tv_acc_profit_add));
        assertEquals("12", text(view, R.id.tv_team_number_value));
        assertEquals(View.GONE, view.findViewById(R.id.tv_team_number_value_add).getVisibility());
        assertEquals("能量值(kg)", text(view, R.id.tv_team_energy));
        assertEquals("今日新增\n3", text(view, R.id.tv_order_today_added));
        assertEquals("本月收益\n52.00", text(view, R.id.tv_profit_current_month));
        assertEquals(View.VISIBLE, view.findViewById(R.id.btn_concat_mentor).getVisibility());
        TestServer.waitFor(() -> view.findViewById(R.id.iv_promotion).getVisibility() == View.VISIBLE);

        view.findViewById(R.id.ll_today_order).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SELF_BUY", next.getStringExtra("orderType"));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
