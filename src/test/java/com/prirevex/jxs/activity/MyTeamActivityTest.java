/*
 * Walks the fans list screen through its data file: a header row with totals plus one row per fan,
 * row rebinding, a level filter from a popup, and an invite-type tab that returns nobody. The
 * adapter puts the header at position 0, so fans start at index 1. Filters and tabs both trigger
 * new requests, and waitFor polls until the rebuilt list appears. The invite link and the
 * empty-state button on the empty state each open a dialog.
 */
package com.prirevex.jxs.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest {

    @Test
    public void teamShowsCountsFansTabsFiltersAndInvitesWhenEmpty() throws Exception {
        TestServer.use("mine-pages.json");
        // Mine and Earn start it with no extra: all fans
        ActivityController<MyTeamActivity> controller = Robolectric.buildActivity(MyTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyTeamActivity.class)).setup();
        MyTeamActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // the header row and three fans
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("共3人", Started.rowText(list, 0, R.id.tv_total_num));
        assertEquals("有效2人", Started.rowText(list, 0, R.id.tv_valid_num));
        assertEquals("Fan A", Started.rowText(list, 1, R.id.tv_member_name));
        assertEquals("本月预估\n9.00", Started.rowText(list, 1, R.id.tv_last_month_estimate));
        // Fan A's row taken for Fan C, an ordinary member, drops Fan A's level badge
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // Rebinding position 1's holder with position 3's data checks that binding clears the
        // level image for a member without one, instead of keeping the reused row's drawable.
        list.getAdapter().bindViewHolder(row, 3);
        assertNull(((ImageView) row.itemView.findViewById(R.id.iv_member_level)).getDrawable());

        // level filter: 鲸选团长
        activity.findViewById(R.id.cb_fitler_level).performClick();
        ListPopupWindow levels = ShadowListPopupWindow.getLatestListPopupWindow();
        // Popup item 2 filters by that level; the result is the header plus one fan.
        levels.performItemClick(2);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Fan B", Started.rowText(list, 1, R.id.tv_member_name));

        // 普通粉丝: none, so the invite shows
        ((TabLayout) activity.findViewById(R.id.tab_invite_type)).getTabAt(2).select();
        // Tab 2 returns no fans, so the refresh list is hidden and the empty state shows.
        TestServer.waitFor(() -> activity.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.refreshLayout).getVisibility());
        Started.click(activity, R.id.tv_invite_friend);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissing first means the next isShowing check can only pass on a dialog that the
        // empty-state button opened.
        ShadowDialog.getLatestDialog().dismiss();
        Started.click(activity, R.id.btn_empty_aciton);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.destroy();
    }
}
