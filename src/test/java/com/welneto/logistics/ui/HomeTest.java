/*
 * Exercises the home screen against the test server and a map stub. It covers city banners, the
 * polling of orders in progress, the inactive-city case, choosing a city from the list or by
 * search, and dragging the map area above the bottom sheet to move the pickup. Tests set the
 * device location through the Places.LOCATION_PROPERTY system property and clear it in a finally
 * block, so it does not carry into later tests. home, start, placeOrder, pay, drag, click, texts
 * and finishInto are inherited from OrderAppTest.
 */
package com.welneto.logistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.stub.Places;
import com.welneto.commom.ExpressLocationManager;
import com.welneto.logistics.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Issue 11, jobs 1 and 2: the home screen and picking a city; the map area above the sheet. */
public class HomeTest extends OrderAppTest {

    @Test
    public void homeShowsTheCityBannersAndTheOrdersInProgress() throws Exception {
        MainActivity main = home("13800040001");
        // Without a location property set, the device is located in Shenzhen.
        assertEquals("深圳市", text(main, R.id.textView_header_current_city));
        // requestAdvertisement: one banner on top, two at the bottom; a bottom one opens its page
        waitFor(() -> main.findViewById(R.id.layout_banner_top).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView_banner_bottom_1).getVisibility());
        click(main, R.id.imageView_banner_bottom_0);
        assertTrue(next(WebViewActivity.class).getIntent().getStringExtra("extra_weburl").endsWith("/h5/ad2"));
        click(main, R.id.button_banner_top_close);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_banner_top).getVisibility());

        // once a driver has taken the user's paid order, the next poll shows it in progress
        long id = orderId(placeOrder());
        pay(id);
        server.advanceClock(60_000);
        waitFor(() -> text(main, R.id.textView_order_title_1).equals("1个订单正在进行中"));
        click(main, R.id.layout_order_1);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.textView_driver_name).endsWith("师傅"));
        // delivered, it is no longer in progress
        server.advanceClock(300_000);
        waitFor(() -> main.findViewById(R.id.layout_order_1).getVisibility() == View.GONE);
    }

    @Test
    public void anInactiveCityLeavesThePickupEmpty() {
        System.setProperty(Places.LOCATION_PROPERTY, "23.020536,113.751765"); // 东莞
        try {
            MainActivity main = start("13800040002");
            // A located city without service leaves the self status with the not-yet-open message,
            // also shown as a toast; the pickup keeps its placeholder and no top banner shows.
            waitFor(() -> text(main, R.id.textView_self_status).equals("所选择城市尚未开通业务"));
            assertEquals("所选择城市尚未开通业务", toast());
            assertEquals("物品从哪里寄出", text(main, R.id.textView_address_from_detail));
            assertEquals(View.INVISIBLE, main.findViewById(R.id.layout_banner_top).getVisibility());
        } finally {
            System.clearProperty(Places.LOCATION_PROPERTY);
        }
    }

    @Test
    public void pickACityFromTheListOrBySearch() {
        MainActivity main = home("13800040003");
        // The location manager's private callBackList is read by reflection and its size noted, so
        // the end of the test can check that the city screen removed its listener.
        List<?> listeners = ReflectionHelpers.getField(ExpressLocationManager.getInstance(), "callBackList");
        int homeListeners = listeners.size();
        click(main, R.id.layout_header_location);
        // The city screen is built from the intent that the home click started, through an
        // ActivityController, so the test can drive its lifecycle to destroy.
        ActivityController<CityActivity> screen = Robolectric.buildActivity(CityActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        CityActivity city = screen.get();
        waitFor(() -> texts(city).containsAll(Arrays.asList("广州市", "深圳市")));
        EditText search = city.findViewById(R.id.city_search).findViewById(R.id.search_view_edit);
        // A search with no match shows the no-result view.
        search.setText("xyz");
        idle();
        assertEquals(View.VISIBLE, city.findViewById(R.id.search_city_no_result).getVisibility());
        // The romanised text guang matches 广州市 in the search results.
        search.setText("guang");
        idle();
        tapRow(city.findViewById(R.id.search_city_result), "广州市");
        finishInto(main, city);
        waitFor(() -> text(main, R.id.textView_address_from_name).equals("广州市人民政府"));
        assertEquals("广州市", text(main, R.id.textView_header_current_city));
        // once closed, the city screen no longer listens to the device's location
        screen.pause().stop().destroy();
        assertEquals(homeListeners, listeners.size());
    }

    @Test
    public void theMapPickClosedBeforeAFixStopsLocating() {
        // The value none gives the stub no usable fix.
        System.setProperty(Places.LOCATION_PROPERTY, "none"); // no usable fix
        ActivityController<MapAddressActivity> screen = Robolectric.buildActivity(MapAddressActivity.class,
                MapAddressActivity.createIntent(RuntimeEnvironment.getApplication(), null)).setup();
        try {
            idle();
            // The screen is destroyed right after setup, before any fix could arrive.
            screen.pause().stop().destroy();
        } finally {
            System.clearProperty(Places.LOCATION_PROPERTY);
        }
        AMap map = ((MapView) screen.get().findViewById(R.id.map_address)).getMap();
        LatLng shown = map.getCameraPosition().target;
        // Five more seconds on the main looper must leave the camera where it was, so no locating
        // runs after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, map.getCameraPosition().target);
    }

    @Test
    public void aDragOverTheMapAboveTheSheetMovesThePickupAndTheMapPickStartsAtTheDevice() {
        MainActivity main = home("13800040004");
        click(main, R.id.button_banner_top_close);
        int[] at = new int[2];
        main.findViewById(R.id.scorll_empty_view).getLocationOnScreen(at);
        // The drag starts 360 px right of and 20 px below the top-left corner of the empty view
        // above the sheet, so it lands on the map rather than the sheet.
        drag(main, at[0] + 360, at[1] + 20, 300);
        waitFor(() -> text(main, R.id.textView_address_from_name).equals("深圳图书馆"));

        // the located city is the chosen one, so the map pick centres on the device, not the dragged map
        click(main, R.id.linearlayout_address_to);
        AddressActivity address = next(AddressActivity.class);
        click(address, R.id.layout_map_address);
        MapAddressActivity map = next(MapAddressActivity.class);
        AdapterView<?> nearby = map.findViewById(R.id.list_search);
        // The nearby list fills asynchronously; the first row must be the place nearest the
        // device.
        waitFor(() -> texts(nearby).size() > 0 && texts(nearby).get(0).equals("深圳市民中心"));
        tapItem(nearby, "深圳市民中心");
        finishInto(address, map);
        // Results are handed back innermost first: the map pick into the address screen, then the
        // address screen into home.
        finishInto(main, address);
        assertEquals("深圳市民中心", text(next(FillAddressActivity.class), R.id.textView_address));
    }
}
