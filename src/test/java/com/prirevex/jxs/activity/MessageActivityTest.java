/*
 * Robolectric test of the message list's paging. It checks the first page of ten, a further page
 * loaded through getMessages with LOAD_MORE, and the footer's no-more text once a page comes back
 * empty. It reads the activity's recyclerView and refreshLayout fields directly and waits on their
 * state after each request.
 */
package com.prirevex.jxs.activity;

import android.view.View;
import android.widget.TextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;
import com.prirevex.jxs.ViewFinder;
import com.prirevex.jxs.constant.LoadType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void showsSystemMessagesPageByPageUntilNoMore() throws Exception {
        TestServer.use("message-list.json");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity activity = controller.get();
        // The first page holds ten messages.
        TestServer.waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 10);
        View first = activity.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("消息1", ((TextView) first.findViewById(R.id.tv_msg_title)).getText().toString());
        assertEquals("内容1", ((TextView) first.findViewById(R.id.tv_msg_content)).getText().toString());
        // Only the first message is marked new; the second has its marker invisible, not gone.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_msg_new).getVisibility());
        assertEquals(View.INVISIBLE, activity.recyclerView.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.tv_msg_new).getVisibility());

        // the refresh layout's load-more listener
        activity.getMessages(LoadType.LOAD_MORE);
        // Page two adds two messages to the ten.
        TestServer.waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 12);
        // page 3 is empty: the list stays and the footer tells there is no more
        String nothing = activity.getString(com.scwang.smart.refresh.footer.classics.R.string.srl_footer_nothing);
        activity.getMessages(LoadType.LOAD_MORE);
        // Waits until the footer view contains the library's no-more string.
        TestServer.waitFor(() -> ViewFinder.withText(activity.refreshLayout.getRefreshFooter().getView(), nothing) != null);
        // The empty page leaves the twelve loaded items in place.
        assertEquals(12, activity.recyclerView.getAdapter().getItemCount());
        controller.destroy();
    }
}
