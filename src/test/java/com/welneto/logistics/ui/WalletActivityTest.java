/*
 * Checks the wallet screen reached from the home drawer. It places an order, pays it from the
 * wallet and grants ten rewards, then expects the balance to have dropped by the order's amount.
 * The received list loads a second page only after one failed fetch. The used list holds the
 * single payment, titled with the order's serial number.
 */
package com.welneto.logistics.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.network.response.ResponseOrderInfoData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** The wallet from the drawer: balance, then its received and used records, page by page. */
public class WalletActivityTest extends OrderedUserTest {

    @Test
    public void seesTheWalletAndItsRecords() throws Exception {
        String mobile = "13800050101";
        long orderId = placeOrder(mobile, false);
        ResponseOrderInfoData order = payFromWallet(orderId);
        for (int i = 0; i < 10; i++) {
            server.grantWallet(mobile, "10", "活动奖励" + i);
        }

        MainActivity main = open(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication(), false));
        main.findViewById(R.id.bar_menu_left).performClick();
        ListView menu = main.findViewById(R.id.nav_left_list_view);
        // Position 2 is the drawer entry that opens the wallet, as the opened() check on the next
        // line confirms.
        menu.performItemClick(null, 2, 2);
        WalletActivity wallet = opened(WalletActivity.class);
        TextView balance = wallet.findViewById(R.id.textView_balance);
        // Both operands have scale 2, so the difference keeps two decimals. For example, 600.00 −
        // 25.00 gives "575.00", which matches the balance text exactly.
        String left = new BigDecimal("600.00").subtract(order.amount).toString();
        waitFor(() -> left.equals(balance.getText().toString()));

        wallet.findViewById(R.id.layout_trade_record).performClick();
        WalletRecordListActivity records = opened(WalletRecordListActivity.class);
        RecyclerView list = records.findViewById(R.id.can_content_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to the last row brings the load-more footer into view, and idle() lets that
        // layout settle before the pull.
        list.scrollToPosition(9);
        idle();
        // a next page that cannot be fetched ends its footer, so it can be pulled again
        useServer(closedServer());
        drag(records.findViewById(R.id.refresh_base), -400);
        // String.valueOf turns a missing toast into "null", so the check can poll without a
        // NullPointerException.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("通信失败."));
        useServer("http://127.0.0.1:" + server.getPort());
        drag(records.findViewById(R.id.refresh_base), -400);
        // The second pull, against the live server again, adds one record to the ten already
        // shown.
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        records.findViewById(R.id.button_used_list).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // findViewHolderForAdapterPosition gives null until the row is laid out, so the looper is
        // run first.
        idle();
        TextView remark = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView_title);
        assertEquals("订单支付 " + order.serialNumber, remark.getText().toString());
    }
}
