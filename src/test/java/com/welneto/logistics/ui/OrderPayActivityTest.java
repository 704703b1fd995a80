/*
 * Pays orders from the detail screen against the test server. Each test places an order for its
 * own phone number, waits until the detail screen reads awaiting payment, taps pay, and waits for
 * the wallet row to load. It then picks a method and checks the toast, whether the pay screen
 * closes and the status the server reports. A wallet payment needs a second tap in a prompt
 * dialog, which confirmWalletPay supplies, while Alipay and WeChat need only the row and confirm.
 * Other cases cover a balance too low, a wallet frozen mid-payment, an expired pay window and an
 * order already paid from another screen.
 */
package com.welneto.logistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welneto.commom.WalletRecordTypeEnum;
import com.welneto.logistics.R;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseOrderInfo;
import com.welneto.logistics.network.response.ResponseOrderInfoData;
import com.welneto.logistics.network.response.ResponseWalletRecordList;
import com.welneto.logistics.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying an order from its detail screen: from the wallet, with Alipay, with WeChat, and what each refuses. */
public class OrderPayActivityTest extends OrderedUserTest {

    @Test
    public void paysFromTheWallet() throws Exception {
        long orderId = placeOrder("13800050001", false);
        OrderDetailActivity detail = detail(orderId);
        OrderPayActivity pay = openPay(detail);
        // The expected price is read back from the server's order, so the test holds for any
        // amount.
        assertEquals("￥" + order(orderId).amount + "元", ((TextView) pay.findViewById(R.id.textView_price)).getText().toString());
        // The remaining time depends on the clock, so only its form is checked: digits and colons.
        assertTrue(((TextView) pay.findViewById(R.id.textView_time_remain)).getText().toString().matches("[0-9:]+"));
        pay.findViewById(R.id.layout_pay_balance).performClick();
        confirmWalletPay(pay);
        waitFor(pay::isFinishing);
        toasted("支付成功");
        // The pay screen was started for a result, so its result code and intent are handed to the
        // detail screen by hand; the status wait below relies on that hand-off.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        TextView status = detail.findViewById(R.id.textView_order_status);
        waitFor(() -> "订单已支付".equals(status.getText().toString()));

        ResponseWalletRecordList[] used = new ResponseWalletRecordList[1];
        // Reads up to ten spending records from offset 0; exactly one must exist, for this order's
        // amount.
        new ExpressHttpEngine().requestUserWalletRecord(WalletRecordTypeEnum.Use, 0, 10, callback(used));
        waitFor(() -> used[0] != null);
        assertEquals(1, used[0].data.records.size());
        // compareTo returning 0 means only the numeric values must match.
        assertEquals(0, used[0].data.records.get(0).money.compareTo(order(orderId).amount));
    }

    @Test
    public void alipayAnswersNotPaid() throws Exception {
        long orderId = placeOrder("13800050002", false);
        OrderPayActivity pay = openPay(detail(orderId));
        payWith(pay, R.id.layout_pay_alipay);
        toasted("支付失败");
        assertFalse(pay.isFinishing());
        // A refused payment leaves the order at status 1, the same status it had before paying.
        assertEquals(Integer.valueOf(1), order(orderId).status);
    }

    @Test
    public void weixinAnswersNotPaid() throws Exception {
        long orderId = placeOrder("13800050003", false);
        OrderPayActivity pay = openPay(detail(orderId));
        payWith(pay, R.id.layout_pay_weixin);
        // WeChat's answer comes through WXPayEntryActivity, which finishes itself after reporting
        // the cancel.
        WXPayEntryActivity wechat = opened(WXPayEntryActivity.class);
        assertTrue(wechat.isFinishing());
        toasted("支付取消");
        assertFalse(pay.isFinishing());
        assertEquals(Integer.valueOf(1), order(orderId).status);
    }

    @Test
    public void aRefusedPrepayIsReported() throws Exception {
        long orderId = placeOrder("13800050008", false);
        OrderPayActivity pay = openPay(detail(orderId));
        // paid meanwhile, so the server refuses both prepay requests with its reason and no data
        payFromWallet(orderId);
        for (int method : new int[]{R.id.layout_pay_alipay, R.id.layout_pay_weixin}) {
            // Cleared each round so that showedToast cannot find the previous method's toasts.
            ShadowToast.reset();
            payWith(pay, method);
            toasted("订单当前状态不能支付");
            // The server's refusal reason is shown instead of the generic failure toast, not
            // beside it.
            assertFalse(ShadowToast.showedToast("支付失败"));
            assertFalse(pay.isFinishing());
        }
    }

    @Test
    public void walletRefusesWhenTheBalanceIsTooLow() throws Exception {
        OrderPayActivity pay = openPay(detail(placeOrder("13800050004", true)));
        // With true passed to placeOrder the balance cannot cover the order, so the wallet radio
        // is hidden and a tap on the row only toasts.
        TextView tip = pay.findViewById(R.id.textView_tip_not_enough_balance);
        assertEquals("余额不足", tip.getText().toString());
        assertEquals(View.GONE, pay.findViewById(R.id.imageView_radio_balance).getVisibility());
        pay.findViewById(R.id.layout_pay_balance).performClick();
        toasted("余额不足");
    }

    @Test
    public void frozenWalletCannotPay() throws Exception {
        String mobile = "13800050005";
        OrderPayActivity pay = openPay(detail(placeOrder(mobile, false)));
        // frozen after the pay screen loaded the wallet: the server refuses
        pay.findViewById(R.id.layout_pay_balance).performClick();
        // The wallet is frozen after the screen loaded it as usable, so only the server's answer
        // refuses the payment.
        server.setWalletFrozen(mobile, true);
        confirmWalletPay(pay);
        toasted("钱包已冻结，请联系客服");
        assertFalse(pay.isFinishing());

        // A new pay screen on the same intent reloads the wallet and shows the frozen state in the
        // tip.
        OrderPayActivity again = open(OrderPayActivity.class, pay.getIntent());
        TextView tip = again.findViewById(R.id.textView_tip_not_enough_balance);
        waitFor(() -> "钱包已冻结".equals(tip.getText().toString()));
        again.findViewById(R.id.layout_pay_balance).performClick();
        toasted("钱包已冻结");

        WalletActivity wallet = open(WalletActivity.class, WalletActivity.createIntent(context()));
        TextView balance = wallet.findViewById(R.id.textView_balance);
        // The wallet screen adds the frozen mark after the balance.
        waitFor(() -> "500.00(冻结)".equals(balance.getText().toString()));
    }

    @Test
    public void payWindowOver() throws Exception {
        // an order placed 16 minutes ago, past the server's 900 s pay window
        long back = server.now() - System.currentTimeMillis() + 16 * 60_000;
        server.advanceClock(-back);
        long orderId;
        try {
            orderId = placeOrder("13800050006", false);
        } finally {
            server.advanceClock(back);
        }
        OrderDetailActivity detail = open(OrderDetailActivity.class, OrderDetailActivity.createIntent(context(), orderId));
        TextView status = detail.findViewById(R.id.textView_order_status);
        waitFor(() -> "已过支付时间".equals(status.getText().toString()));
        assertEquals(View.GONE, detail.findViewById(R.id.button_pay).getVisibility());

        // Opened straight from the order data, since the detail screen no longer offers a pay
        // button.
        OrderPayActivity pay = open(OrderPayActivity.class, OrderPayActivity.createIntent(context(), order(orderId)));
        Button confirm = pay.findViewById(R.id.button_confirm);
        assertEquals("支付已超时", confirm.getText().toString());
        assertFalse(confirm.isEnabled());
    }

    @Test
    public void paidOrderCannotBePaidAgain() throws Exception {
        long orderId = placeOrder("13800050007", false);
        // stale loads while the order is unpaid; the second screen on the same intent pays, which
        // leaves stale offering a payment the server now refuses.
        OrderPayActivity stale = openPay(detail(orderId));
        OrderPayActivity pay = loaded(open(OrderPayActivity.class, stale.getIntent()));
        pay.findViewById(R.id.layout_pay_balance).performClick();
        confirmWalletPay(pay);
        waitFor(pay::isFinishing);

        // the screen opened before the payment still offers it: the server refuses
        stale.findViewById(R.id.layout_pay_balance).performClick();
        confirmWalletPay(stale);
        toasted("订单当前状态不能支付");
        assertFalse(stale.isFinishing());

        // A screen built from the paid order disables confirm with the cannot-pay text, not the
        // timeout text.
        OrderPayActivity paid = open(OrderPayActivity.class, OrderPayActivity.createIntent(context(), order(orderId)));
        Button confirm = paid.findViewById(R.id.button_confirm);
        assertEquals("此订单当前不能支付", confirm.getText().toString());
        assertFalse(confirm.isEnabled());
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The order's detail screen, opened by id as OrderPreviewActivity opens it after creating the order. */
    private OrderDetailActivity detail(long orderId) {
        OrderDetailActivity detail = open(OrderDetailActivity.class, OrderDetailActivity.createIntent(context(), orderId));
        TextView status = detail.findViewById(R.id.textView_order_status);
        // Waiting for the awaiting-payment status means the pay button is tapped only after the
        // order has loaded.
        waitFor(() -> "待支付".equals(status.getText().toString()));
        return detail;
    }

    /** Taps pay on the detail screen; the pay screen opens with the price and the wallet row loaded. */
    private OrderPayActivity openPay(OrderDetailActivity detail) {
        detail.findViewById(R.id.button_pay).performClick();
        return loaded(opened(OrderPayActivity.class));
    }

    private static OrderPayActivity loaded(OrderPayActivity pay) {
        TextView balance = pay.findViewById(R.id.textView_title_balance);
        // The balance title gains its 余额( prefix only once the wallet has loaded, and every wallet
        // tap waits for that.
        waitFor(() -> balance.getText().toString().startsWith("余额("));
        return pay;
    }

    /** Picks the pay method's row and taps confirm. */
    private static void payWith(OrderPayActivity pay, int method) {
        pay.findViewById(method).performClick();
        // Idles between choosing the row and confirming, so the choice has been applied when
        // confirm runs.
        idle();
        pay.findViewById(R.id.button_confirm).performClick();
    }

    private static void confirmWalletPay(OrderPayActivity pay) {
        idle();
        pay.findViewById(R.id.button_confirm).performClick();
        // The prompt dialog exists only after confirm is tapped; its sure button sends the wallet
        // payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_sure).performClick();
    }

    private static ResponseOrderInfoData order(long orderId) {
        ResponseOrderInfo[] reply = new ResponseOrderInfo[1];
        // callback fills reply[0] when the answer arrives, and waitFor polls for it.
        new ExpressHttpEngine().requestOrderInfo(orderId, callback(reply));
        waitFor(() -> reply[0] != null);
        return reply[0].data;
    }
}
