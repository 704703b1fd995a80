/*
 * Drives the message screen against the test server. In the first case, a placed order gives one
 * message and paying it adds a second, which a pull to refresh brings to the top. The announcement
 * tab then fills the same list. In the second case, the first load fails while the server is
 * closed, and a pull reloads the list once the live server is back.
 */
package com.welneto.logistics.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welneto.logistics.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Messages from the toolbar: the server's messages on order events, pulled to refresh, and the announcements. */
public class MessageListActivityTest extends OrderedUserTest {

    @Test
    public void readsMessagesAndAnnouncements() throws Exception {
        long orderId = placeOrder("13800050201", false);
        MainActivity main = open(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication(), false));
        main.findViewById(R.id.bar_menu_message).performClick();
        MessageListActivity messages = opened(MessageListActivity.class);
        RecyclerView list = messages.findViewById(R.id.can_content_view);
        // A fresh user with one placed order has exactly one message.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("下单成功", title(list, 0));

        // the order is paid: the server writes a message, a pull shows it on top
        payFromWallet(orderId);
        // Drags the refresh layout down 400 so it reloads; without the pull the list keeps its
        // first load and the count stays at 1.
        drag(messages.findViewById(R.id.refresh_base), 400);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("支付成功", title(list, 0));

        messages.findViewById(R.id.button_tab_announcement).performClick();
        // The tab reuses the same RecyclerView, so the count now checks the announcements.
        waitFor(() -> list.getAdapter().getItemCount() == 9);
        assertEquals("公告1", title(list, 0));
    }

    @Test
    public void aFailedLoadEndsTheSpinnerAndAPullLoadsAgain() throws Exception {
        placeOrder("13800050202", false);
        // Points the app at a server that refuses connections before the screen makes its first
        // load.
        useServer(closedServer());
        MessageListActivity messages = open(MessageListActivity.class, MessageListActivity.createIntent(RuntimeEnvironment.getApplication()));
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络通信错误."));
        // Back on the live server; the failed load must have ended the spinner, or the pull below
        // could not start a new load.
        useServer("http://127.0.0.1:" + server.getPort());
        RecyclerView list = messages.findViewById(R.id.can_content_view);
        drag(messages.findViewById(R.id.refresh_base), 400);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("下单成功", title(list, 0));
    }

    private static String title(RecyclerView list, int position) {
        // Idles first, because findViewHolderForAdapterPosition returns null for a row that is not
        // yet bound.
        idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.textView_title)).getText().toString();
    }
}
