/*
 * Follows orders through their life on the test server using the OrderAppTest helpers. One order
 * is tracked from unpaid through driver dispatch to delivery by moving the server's clock. A
 * second user's orders fill the order list to test paging, tabs, phone search, refresh and
 * reorder. A third order is cancelled with a reason and photos, and the last case opens the detail
 * screen while the server is unreachable. Extra orders come straight from the engine through
 * orderAgain and cancel, whose shared callback stores the reply in a one-element array and turns
 * any failure into an AssertionError.
 */
package com.welneto.logistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;

import com.amap.api.maps.model.Marker;
import com.welneto.logistics.R;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.request.RequestEvaluateModel;
import com.welneto.logistics.network.model.request.RequestOrderCreate;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.network.response.ResponseOrderCreate;
import com.welneto.logistics.network.response.ResponseOrderEvaluate;
import com.welneto.logistics.network.response.ResponseOrderInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Issue 11, jobs 8 to 10: following one order, my orders, cancelling an order. */
public class OrderTest extends OrderAppTest {

    @Test
    public void followAnOrderFromPaymentToDelivery() throws Exception {
        start("13800040021");
        OrderDetailActivity detail = placeOrder();
        long id = orderId(detail);
        ResponseOrderInfoData order = order(id);
        // Until the order is paid, the top status line starts with the remaining pay time.
        assertTrue(text(detail, R.id.textView_top_order_status).startsWith("待支付剩余："));
        waitFor(() -> markers(detail).containsAll(Arrays.asList("起点", "终点"))); // the drive route
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_pay).getVisibility());
        click(detail, R.id.order_detail_copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the order's serial number on the clipboard as the first clip item.
        assertEquals(order.serialNumber, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(detail, R.id.imageView_goods_0);
        // Tapping a goods photo opens it in a dialog.
        assertTrue(dialog().isShowing());
        click(detail, R.id.layout_order_progress);
        OrderProgressActivity progress = next(OrderProgressActivity.class);
        waitFor(() -> texts(progress).contains("待支付"));
        click(detail, R.id.layout_order_price);
        OrderPriceDetailActivity price = next(OrderPriceDetailActivity.class);
        // The price screen shows the server's amount followed by the yuan suffix.
        assertEquals(order.amount + "元", text(price, R.id.textView_amount));
        click(price, R.id.textView_price_rule);
        next(OrderPriceRuleActivity.class);

        // paid, the server dispatches a driver on its clock; the screen's ten-second refresh shows driver, then the car
        pay(id);
        // One more minute on the server clock, after the 600000 ms that pay() adds, is what the
        // driver wait below relies on.
        server.advanceClock(60_000);
        waitFor(() -> text(detail, R.id.textView_driver_name).endsWith("师傅"));
        order = order(id);
        // The screen names the driver as the username's first character plus the title suffix, so
        // a username of 王五 shows as 王师傅.
        String driver = order.carInfo.user.username.charAt(0) + "师傅";
        assertEquals(driver, text(detail, R.id.textView_driver_name));
        assertEquals(order.carInfo.plateNum, text(detail, R.id.textView_car_number));
        // The driver's marker joins the two route markers under the same name.
        waitFor(() -> markers(detail).contains(driver));
        // the driver's avatar takes the status icon's place; the status line stays beside it
        assertTrue(detail.findViewById(R.id.imageView_driver_head_image).isShown());
        assertTrue(detail.findViewById(R.id.textView_top_order_status).isShown());
        assertEquals("司机已接单", text(detail, R.id.textView_top_order_status));
        click(detail, R.id.imageView_driver_head_image);
        DriverDetailActivity profile = next(DriverDetailActivity.class);
        waitFor(() -> texts(profile).containsAll(Arrays.asList(driver, order(id).carInfo.plateNum)));
        click(detail, R.id.button_contact_driver);
        // The call needs the dialog's confirm button; the intent it starts calls the driver's
        // mobile number directly.
        click(withText(dialog().getWindow().getDecorView(), "确定拨打"));
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + order.carInfo.user.mobile, call.getDataString());

        // Five more minutes on the server clock take the order to delivery, after which the
        // reorder button shows.
        server.advanceClock(300_000);
        waitFor(() -> text(detail, R.id.textView_order_status).equals("已收货，订单完成"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.button_reorder).getVisibility());
    }

    @Test
    public void myOrdersByStatusAndPhoneWithPagesAndReorder() throws Exception {
        MainActivity main = start("13800040022");
        ResponseOrderInfoData first = order(orderId(placeOrder()));
        long newest = 0;
        // The first order plus ten copies makes eleven, one more than a page of ten; newest keeps
        // the last id to cancel later.
        for (int i = 0; i < 10; i++) newest = orderAgain(first);
        // Cancelling the first order gives the cancelled tab exactly one row.
        cancel(first.id);
        click(main.findViewById(R.id.bar_menu_left));
        View drawer = main.findViewById(R.id.drawer_layout);
        // Thirty frames of 16 ms each let the drawer finish sliding, so its list rows exist to
        // tap.
        for (int frame = 0; frame < 30; frame++) { // the drawer slides open as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        tapItem(main.findViewById(R.id.nav_left_list_view), "我的订单");
        OrderListActivity list = next(OrderListActivity.class);
        RecyclerView rows = list.findViewById(R.id.can_content_view);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // at the end of a full page, pulling up loads the rest
        rows.scrollToPosition(9);
        idle();
        int[] at = new int[2];
        rows.getLocationOnScreen(at);
        // Starts 50 px above the list's bottom edge, with at holding the list's screen position,
        // and drags up 300 at the last row so the list loads more.
        drag(list, at[0] + rows.getWidth() / 2f, at[1] + rows.getHeight() - 50, -300);
        waitFor(() -> rows.getAdapter().getItemCount() == 11);

        click(list, R.id.layout_tab_4);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(rows).contains("用户取消订单"));
        // This tab matches none of the user's orders, so the empty text shows.
        click(list, R.id.layout_tab_2);
        waitFor(() -> texts(list).contains("还没有订单"));
        // Every order shares this receiver phone, so the search's first page is again ten rows.
        type(list, R.id.editText_search_mobile, "13987654321");
        ((EditText) list.findViewById(R.id.editText_search_mobile)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // a next page the server refuses ends its footer, so the list can still be pulled
        useServer("http://127.0.0.1:" + server.getPort() + "/gone");
        rows.scrollToPosition(9);
        idle();
        drag(list, at[0] + rows.getWidth() / 2f, at[1] + rows.getHeight() - 50, -300);
        waitFor(() -> "您访问的资源没有找到".equals(toast()));
        useServer("http://127.0.0.1:" + server.getPort());
        // pulling down at the top loads the first page again, as it is now
        cancel(newest);
        rows.scrollToPosition(0);
        idle();
        // Drags down 300 from 50 px below the list's top edge to reload the first page.
        drag(list, at[0] + rows.getWidth() / 2f, at[1] + 50, 300);
        // newest is the most recent order, so after the reload it tops the list with the cancelled
        // status.
        waitFor(() -> texts(rows.findViewHolderForAdapterPosition(0).itemView).contains("用户取消订单"));

        click(rows.findViewHolderForAdapterPosition(0).itemView);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.textView_order_number).length() > 0);
        // The row's reorder button opens a preview filled with the addresses that placeOrder
        // saved.
        click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_reorder));
        OrderPreviewActivity again = next(OrderPreviewActivity.class);
        assertTrue(texts(again).containsAll(Arrays.asList("深圳市民中心 1楼", "张三  13912345678", "世界之窗 1楼", "李四  13987654321")));
    }

    @Test
    public void cancelAnOrderWithAReasonAndPhotos() throws Exception {
        start("13800040023");
        OrderDetailActivity detail = placeOrder();
        click(detail, R.id.button_cancel_order);
        OrderCancelReasonListActivity cancel = next(OrderCancelReasonListActivity.class);
        AdapterView<?> reasons = cancel.findViewById(R.id.list);
        waitFor(() -> texts(reasons).contains("不想寄了"));
        click(cancel, R.id.button_submit);
        // Submitting before a reason is chosen is refused with a toast.
        assertEquals("请先选择原因", toast());

        AdapterView<?> photos = cancel.findViewById(R.id.horizontal_listview);
        for (boolean camera : new boolean[]{true, false}) {
            // Position 0 is the add slot; each photo added grows the adapter, so two photos give
            // three items.
            photos.performItemClick(photos.getChildAt(0), 0, 0);
            photo(cancel, camera);
        }
        assertEquals(3, photos.getAdapter().getCount());
        // Tapping the photo at position 1 asks to delete it; confirming leaves one photo and the
        // add slot.
        photos.performItemClick(photos.getChildAt(1), 1, 1);
        click(withText(dialog().getWindow().getDecorView(), "确定删除"));
        assertEquals(2, photos.getAdapter().getCount());

        tapItem(reasons, "不想寄了");
        click(cancel, R.id.button_submit);
        waitFor(cancel::isFinishing);
        assertEquals("取消成功", toast());
        // Once the cancel screen finishes back into the detail screen, the status turns to
        // cancelled by the user.
        finishInto(detail, cancel);
        waitFor(() -> text(detail, R.id.textView_order_status).equals("用户取消订单"));
    }

    @Test
    public void anOrderScreenGoesBackBeforeItsDetailLoadsAndLeavesTheLocationOnceClosed() throws Exception {
        start("13800040024");
        ResponseOrderInfoData order = order(orderId(placeOrder()));
        order.premiumAmount = null; // an order without insurance
        // With the server closed, the screen can show only what the order object carries.
        useServer(closedServer());
        try {
            ActivityController<OrderDetailActivity> screen = Robolectric.buildActivity(OrderDetailActivity.class,
                    OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), order)).setup();
            click(screen.get(), R.id.layout_order_price);
            // A null premium shows as 0 on the price screen.
            assertEquals("0元", text(next(OrderPriceDetailActivity.class), R.id.textView_premium_amount));
            // the map's blue dot follows the device until the screen is closed
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // After three seconds on the main looper, the map has a location for the device.
            Location seen = screen.get().aMap.getMyLocation();
            assertNotNull(seen);
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Five more seconds after destroy bring no new fix: the map still holds the very same
            // Location object.
            assertSame(seen, screen.get().aMap.getMyLocation());

            // opened with only the id, its detail never arrives: the bar's back and the back key still close it
            for (boolean bar : new boolean[]{true, false}) {
                // Built with only the id and the server closed, the detail never loads; both ways
                // back must still finish the screen.
                OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                        OrderDetailActivity.createIntent(RuntimeEnvironment.getApplication(), order.id)).setup().get();
                if (bar) click(detail, R.id.bar_normal_left); else detail.onBackPressed();
                assertTrue(detail.isFinishing());
            }
        } finally {
            useServer("http://127.0.0.1:" + server.getPort());
        }
    }

    /** Titles of the markers on the order's map. */
    private static List<String> markers(OrderDetailActivity detail) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : detail.aMap.getMapScreenMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    /** One more order to the same saved addresses, through the engine calls the preview makes. */
    private static long orderAgain(ResponseOrderInfoData order) {
        RequestEvaluateModel model = new RequestEvaluateModel();
        // Copies the business type, strategy, pick and receive types and the saved addresses from
        // the first order, with no premium and a cargo of type 1 weighing 1.
        model.bussinesType = order.bussinesType;
        model.strategyId = order.strategyId;
        model.pickType = order.pickType;
        model.receiveType = order.receiveType;
        model.premium = 0;
        model.cargo = new RequestEvaluateModel.Cargo();
        model.cargo.cargoTypeId = 1;
        model.cargo.weight = 1;
        model.startAddressInfoId = order.startAddressInfoId;
        model.endAddressInfoId = order.endAddressInfoId;
        Object[] reply = new Object[1];
        new ExpressHttpEngine().requestOrderEvaluate(model, callback(reply));
        waitFor(() -> reply[0] != null);
        RequestOrderCreate create = new RequestOrderCreate();
        // The create request refers to the evaluation just made by its record id; the other fields
        // are fixed, with no images.
        create.evaluateRecordId = ((ResponseOrderEvaluate) reply[0]).data.id;
        create.loanRangeId = 1;
        create.needCode = 1;
        create.cargoImages = Collections.emptyList();
        // reply is reused, so it is cleared first, or the wait would pass on the evaluation's
        // reply.
        reply[0] = null;
        new ExpressHttpEngine().requestOrderCreate(create, callback(reply));
        waitFor(() -> reply[0] != null);
        // The create reply carries the new order id as a string.
        return Long.parseLong(((ResponseOrderCreate) reply[0]).data);
    }

    private static void cancel(long id) {
        Object[] reply = new Object[1];
        // Cancels with reason 1, an empty note and no images, and the server must report success.
        new ExpressHttpEngine().requestCancelOrder(id, 1, "", Collections.emptyList(), callback(reply));
        waitFor(() -> reply[0] != null);
        assertTrue(((ResponseBase) reply[0]).isSuccess());
    }

    private static ExpressHttpCallback callback(Object[] reply) {
        return new ExpressHttpCallback() {
            public void onSuccess(Object obj) { reply[0] = obj; }
            // A failed request throws an AssertionError from the callback.
            public void onFailure(String error) { throw new AssertionError(error); }
        };
    }
}
