/*
 * Opens the earn tab of the main screen through MainTab with the mine.json or invite.json answers.
 * The tests then check the income, team, energy and order figures the tab shows and where its taps
 * lead.
 */
package com.prirevex.jxs.fragment;

import android.content.Intent;
import android.view.View;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.activity.MyOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EarnFragmentTest {

    @Test
    public void earnTabShowsIncomeTeamEnergyAndOrderStats() throws Exception {
        MainTab tab = new MainTab("mine.json", R.id.rb_earn, EarnFragment.class);
        View view = tab.view;
        // The figures arrive asynchronously, so the test waits on the last ones to fill in: the
        // profit value, the today-added text and the promotion image.
        TestServer.waitFor(() -> "128.50".equals(tab.text(R.id.tv_acc_profit_value))
                && tab.text(R.id.tv_order_today_added).length() > 0
                && view.findViewById(R.id.iv_promotion).getVisibility() == View.VISIBLE);
        assertEquals("2.5", tab.text(R.id.tv_acc_profit_add));
        assertEquals("12", tab.text(R.id.tv_team_number_value));
        // The team's added count is hidden for this data.
        assertEquals(View.GONE, view.findViewById(R.id.tv_team_number_value_add).getVisibility());
        assertEquals("能量值(kg)", tab.text(R.id.tv_team_energy));
        // The label and the count of today's orders share one text, split by a newline.
        assertEquals("今日新增\n3", tab.text(R.id.tv_order_today_added));

        tab.click(R.id.ll_today_order);
        // The tap starts the order list on the self-purchase type, and the start is recorded on
        // the hosting activity.
        Intent next = shadowOf(tab.controller.get()).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SELF_BUY", next.getStringExtra("orderType"));
        tab.controller.destroy();
    }

    /**
     * Before the user's figures arrive (here they never do), the team energy area opens nothing.
     */
    @Test
    public void teamEnergyTapWithoutUserFiguresOpensNothing() throws Exception {
        MainTab tab = new MainTab("invite.json", R.id.rb_earn, EarnFragment.class);
        tab.click(R.id.ll_team_energy);
        // No dialog was shown at all after the tap.
        assertNull(ShadowDialog.getLatestDialog());
        tab.controller.destroy();
    }
}
