/*
 * Drives placing an order through the screens. It fills the receiver and sender from home, chooses
 * goods with photos in the preview, confirms into the order detail, and then reads the stored
 * order back through the engine. Other tests cover the checks on the address details screen, the
 * goods screen surviving recreation, the price for each business type, and the preview's refusals
 * while strategies or an estimate are missing. Where a test needs a controller, to recreate a
 * screen or to run only part of its lifecycle, it builds the activity with Robolectric itself
 * instead of using the inherited helpers.
 */
package com.welneto.logistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;

import com.welneto.commom.BusinessTypeEnum;
import com.welneto.commom.CacheEngine;
import com.welneto.logistics.R;
import com.welneto.logistics.network.model.MainLocationModel;
import com.welneto.logistics.network.response.ResponseOrderInfoData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/** Issue 11, jobs 3 to 7: addresses, details, goods, preview and price, creating the order. */
public class PlaceOrderTest extends OrderAppTest {

    @Test
    public void placeAnOrderFromHome() throws Exception {
        // Each test logs in with its own mobile number (40011 to 40016), so the tests share no
        // user.
        MainActivity main = home("13800040011");
        // the receiver: a keyword search in the city, then the receiver's details
        click(main, R.id.linearlayout_address_to);
        AddressActivity address = next(AddressActivity.class);
        // A new user has no saved addresses, so the empty hint shows before any search.
        waitFor(() -> texts(address).contains("还没有常用地址"));
        type(address, R.id.et_address_search, "世界");
        AdapterView<?> results = address.findViewById(R.id.list_search);
        waitFor(() -> texts(results).contains("世界之窗"));
        tapItem(results, "世界之窗");
        finishInto(main, address);
        FillAddressActivity receiver = next(FillAddressActivity.class);
        // The details screen receives the searched place as its address.
        assertEquals("世界之窗", text(receiver, R.id.textView_address));
        fill(main, receiver, "李四", "13987654321");
        // Home's receiver row joins the name and mobile with a single space.
        assertEquals("李四 13987654321", text(main, R.id.textView_address_to_detail));
        // the sender at the located pickup; both filled, the preview opens
        click(main, R.id.linearlayout_address_from);
        FillAddressActivity sender = next(FillAddressActivity.class);
        // With no place chosen, the sender details start from the located pickup.
        assertEquals("深圳市民中心", text(sender, R.id.textView_address));
        fill(main, sender, "张三", "13912345678");
        // Once both rows are filled, home moves on to the preview with no further tap.
        OrderPreviewActivity preview = next(OrderPreviewActivity.class);
        // The preview appends the door text to each address and separates the name and mobile with
        // two spaces, unlike home's single space.
        assertTrue(texts(preview).containsAll(Arrays.asList("深圳市民中心 8楼", "张三  13912345678", "世界之窗 8楼", "李四  13987654321")));
        // Goods can only be chosen after strategies have loaded;
        // thePreviewWaitsForStrategiesAndAnEstimate checks the refusal before that.
        waitFor(() -> preview.evaluateStrategyList != null);
        chooseGoods(preview);
        type(preview, R.id.editText_remark, "易碎");

        OrderDetailActivity detail = confirm(preview);
        assertEquals("订单创建成功!", toast());
        // The order is read back by the id shown on the detail screen, so the photos and remark
        // are checked as the server stored them, not as they are displayed.
        ResponseOrderInfoData order = order(orderId(detail));
        assertEquals(4, order.cargo.cargoImages.size());
        assertEquals("易碎", order.remark);
        // toPlainString renders the amount without exponent notation, which is how the detail
        // screen's text is matched.
        assertTrue(texts(detail).containsAll(Arrays.asList("待支付", "紧急送", "文件/500元以下/3Kg", order.amount.toPlainString())));
        // home starts over at the located pickup
        waitFor(() -> text(main, R.id.textView_address_to_detail).equals("物品寄到哪里去"));
        assertEquals("请完善物品寄出人信息", text(main, R.id.textView_address_from_detail));

        // the next time, the receiver is among the saved addresses
        click(main, R.id.linearlayout_address_to);
        AddressActivity again = next(AddressActivity.class);
        AdapterView<?> saved = again.findViewById(R.id.list_self_address);
        // Saved rows read as the name, a comma and the mobile.
        waitFor(() -> texts(saved).contains("李四, 13987654321"));
        tapItem(saved, "李四, 13987654321");
        finishInto(main, again);
        assertEquals("李四 13987654321", text(main, R.id.textView_address_to_detail));
    }

    @Test
    public void theAddressRowsStillOpenOnceTheSystemRecreatesHome() {
        // The activity is built directly, so the test holds the controller it needs for
        // recreate().
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                start("13800040016").getIntent()).setup();
        // recreate() destroys the activity and builds a new instance, so each later step calls
        // screen.get() again rather than keeping the old one.
        screen.recreate();
        // Waits until the new instance shows its city before any row is tapped.
        waitFor(() -> text(screen.get(), R.id.textView_header_current_city).equals("深圳市"));
        click(screen.get(), R.id.linearlayout_address_to);
        next(AddressActivity.class);
        // the sender filled in on the recreated home shows in its address row
        click(screen.get(), R.id.linearlayout_address_from);
        fill(screen.get(), next(FillAddressActivity.class), "张三", "13912345678");
        assertEquals("张三 13912345678", text(screen.get(), R.id.textView_address_from_detail));
    }

    /**
     * The door text is always 8楼, which is why the preview lines checked above end in 8楼.
     */
    private static void fill(MainActivity main, FillAddressActivity details, String name, String mobile) {
        type(details, R.id.editText_name, name);
        type(details, R.id.editText_mobile_phone, mobile);
        type(details, R.id.editText_door, "8楼");
        click(details, R.id.button_confirm);
        finishInto(main, details);
    }

    @Test
    public void detailsAreCheckedBeforeTheyGoBack() {
        start("13800040012");
        // The name and mobile are left empty, so the checks fire one at a time: name, then mobile,
        // then the mobile's format.
        FillAddressActivity details = details(address("深圳市民中心", null, null));
        click(details, R.id.button_confirm);
        assertEquals("请填写姓名", toast());
        type(details, R.id.editText_name, "张三");
        click(details, R.id.button_confirm);
        assertEquals("请填写手机号或座机", toast());
        // A seven-digit number is refused as a mobile.
        type(details, R.id.editText_mobile_phone, "1391234");
        click(details, R.id.button_confirm);
        assertEquals("请填写正确的手机号", toast());
        // None of the failed checks closes the screen.
        assertFalse(details.isFinishing());

        // the app's process restarted on this screen: the config is in the cache, not yet in memory
        CacheEngine.getInstance().setAppConfigData(null);
        // A place in a city without the business is refused even with the name and mobile filled.
        click(details(address("东莞图书馆", "张三", "13912345678")), R.id.button_confirm);
        assertEquals("所选择城市尚未开通业务", toast());
        MainLocationModel noAdCode = address("深圳市民中心", "张三", "13912345678");
        // A missing area code is caught with its own message.
        noAdCode.poi.ad_code = null;
        click(details(noAdCode), R.id.button_confirm);
        assertEquals("没有获取到地址代码，请重新选附近的一个地址", toast());
        MainLocationModel noPosition = address("深圳市民中心", "张三", "13912345678");
        // Latitude 0 counts as having no position; only the start of the message is checked.
        noPosition.poi.latitude = 0;
        FillAddressActivity last = details(noPosition);
        click(last, R.id.button_confirm);
        assertTrue(toast().startsWith("地址定位错误"));
        assertFalse(last.isFinishing());
    }

    private static FillAddressActivity details(MainLocationModel model) {
        // Each call builds a fresh screen from its own intent, so every case starts with untouched
        // fields.
        return Robolectric.buildActivity(FillAddressActivity.class,
                FillAddressActivity.createIntent(RuntimeEnvironment.getApplication(), model, true)).setup().get();
    }

    @Test
    public void goodsNeedATypeAValueAndFourPhotos() throws Exception {
        start("13800040013");
        OrderPreviewActivity preview = preview(BusinessTypeEnum.SendEmergency, null);
        click(preview, R.id.layout_huopin);
        // The screen is built from the next started intent by hand, so the test keeps the
        // controller that photo() recreates for the last photo.
        ActivityController<ChooseGoodsInfoActivity> screen = Robolectric.buildActivity(ChooseGoodsInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ChooseGoodsInfoActivity goods = screen.get();
        View confirm = goods.findViewById(R.id.choose_goods_confirm_button);
        View types = goods.findViewById(R.id.choose_goods_type);
        // The list is laid out first so that its rows exist before their text is read.
        waitFor(() -> texts(laidOut(types)).contains("数码产品"));
        assertEquals("最大重量200公斤", text(goods, R.id.choose_goods_weight_description));
        // The weight starts at its minimum, so decrease is disabled; one increase gives 2公斤.
        assertFalse(goods.findViewById(R.id.choose_goods_weight_decrease).isEnabled());
        click(goods, R.id.choose_goods_weight_increase);
        assertEquals("2公斤", text(goods, R.id.choose_goods_weight));
        tapRow(types, "数码产品");
        tapRow(laidOut(goods.findViewById(R.id.choose_goods_money_list)), "500-1000元");
        int[] slots = {R.id.choose_goods_photo_front_photo, R.id.choose_goods_photo_back_photo,
                R.id.choose_goods_photo_left_photo, R.id.choose_goods_photo_right_photo};
        for (int i = 0; i < 4; i++) {
            // Confirm stays disabled until the fourth photo is in, and this is checked before each
            // of the four.
            assertFalse(confirm.isEnabled());
            click(goods, slots[i]);
            // the system recreates the screen while the gallery is open for the last photo
            photo(goods, i < 2, i == 3 ? screen : null);
        }
        // After recreation, goods must point at the new instance; the 2 kg weight survived the
        // change.
        goods = screen.get();
        assertEquals("2公斤", text(goods, R.id.choose_goods_weight));
        click(goods, R.id.choose_goods_confirm_button);
        finishInto(preview, goods);
        assertTrue(texts(preview).containsAll(Arrays.asList("数码产品", "500-1000元", "2公斤")));
        // The final price reads 0 until the estimate returns.
        waitFor(() -> !text(preview, R.id.textView_final_price).equals("0"));

        // editing the goods again starts from what was chosen, photos included
        click(preview, R.id.layout_huopin);
        ChooseGoodsInfoActivity again = next(ChooseGoodsInfoActivity.class);
        assertEquals("2公斤", text(again, R.id.choose_goods_weight));
        // Confirm is enabled straight away, which shows the four photos came back together with
        // the goods.
        assertTrue(again.findViewById(R.id.choose_goods_confirm_button).isEnabled());
    }

    @Test
    public void eachBusinessTypeIsPriced() throws Exception {
        start("13800040014");
        // 紧急送: pick and receive methods are priced again; the price detail shows the estimate
        OrderPreviewActivity urgent = preview(BusinessTypeEnum.SendEmergency, null);
        chooseGoods(urgent);
        click(urgent, R.id.layout_quhuo);
        pick(1, 1);
        // The method text joins the pickup and delivery choices with " | ".
        assertEquals("取货：上门取件 | 送货：送货上门", text(urgent, R.id.textView_method));
        waitFor(() -> !text(urgent, R.id.textView_final_price).equals("0"));
        String price = text(urgent, R.id.textView_final_price);
        click(urgent, R.id.button_price_detail);
        // The detail screen shows the preview's price followed by 元.
        assertEquals(price + "元", text(next(OrderPriceDetailActivity.class), R.id.textView_amount));

        // 顺风送: one frame per strategy of the city; a slower one costs less
        OrderPreviewActivity convenience = preview(BusinessTypeEnum.SendConvenience, null);
        assertTrue(texts(convenience).containsAll(Arrays.asList("4小时内送达", "8小时内送达", "24小时内送达")));
        chooseGoods(convenience);
        // The price for the default frame is kept, so that frame 2 can be checked against it
        // below.
        String fast = text(convenience, R.id.textView_final_price);
        click(convenience, R.id.layout_appointment_frame_2);
        waitFor(() -> !text(convenience, R.id.textView_final_price).equals("0"));
        assertTrue(Double.parseDouble(text(convenience, R.id.textView_final_price)) < Double.parseDouble(fast));

        // 预约送: a send time under five minutes away is refused; one from the picker is taken
        String soon = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 120_000));
        OrderPreviewActivity appointment = preview(BusinessTypeEnum.SendAppointment, soon);
        assertEquals(soon, text(appointment, R.id.textView_get_time));
        chooseGoods(appointment);
        click(appointment, R.id.button_confirm);
        assertEquals("发件时间需要在5分钟以后", toast());
        click(appointment, R.id.layout_get_time);
        pick();
        String time = text(appointment, R.id.textView_get_time);
        // The picked time must be more than 300 000 ms (five minutes) from now.
        assertTrue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() > System.currentTimeMillis() + 300_000);
        waitFor(() -> !text(appointment, R.id.textView_final_price).equals("0"));
        OrderDetailActivity detail = confirm(appointment);
        assertTrue(texts(detail).contains("预约送"));
    }

    @Test
    public void thePreviewWaitsForStrategiesAndAnEstimate() {
        start("13800040015");
        // Only create() runs, so strategies have not loaded and tapping the goods gives the
        // loading toast.
        ActivityController<OrderPreviewActivity> loading = Robolectric.buildActivity(OrderPreviewActivity.class,
                OrderPreviewActivity.createIntent(RuntimeEnvironment.getApplication(), BusinessTypeEnum.SendEmergency,
                        address("深圳市民中心", "张三", "13912345678"), address("世界之窗", "李四", "13987654321"), null)).create();
        OrderPreviewActivity preview = loading.get();
        click(preview, R.id.layout_huopin);
        assertEquals("正在加载策略信息，请稍等", toast());
        // Completing the lifecycle lets strategy loading finish.
        loading.start().resume().visible();
        waitFor(() -> preview.evaluateStrategyList != null);
        click(preview, R.id.button_price_detail);
        // With strategies but no estimate, both the price detail and confirm are refused.
        assertEquals("请先估价", toast());
        click(preview, R.id.button_confirm);
        assertEquals("请先选择货物类型，上传图片，估价后再发单.", toast());

        // With both addresses in a city without this business, the preview finishes itself after
        // showing the toast.
        OrderPreviewActivity elsewhere = Robolectric.buildActivity(OrderPreviewActivity.class,
                OrderPreviewActivity.createIntent(RuntimeEnvironment.getApplication(), BusinessTypeEnum.SendEmergency,
                        address("东莞图书馆", "张三", "13912345678"), address("东莞市人民公园", "李四", "13987654321"), null)).setup().get();
        waitFor(elsewhere::isFinishing);
        assertEquals("当前城市暂未开通此业务，请联系客服", toast());
    }

    static View laidOut(View list) {
        // A spec of 0 is UNSPECIFIED with size 0, so the list measures freely and is then placed
        // in a fixed 700 by 400 box.
        list.measure(0, 0);
        list.layout(0, 0, 700, 400);
        return list;
    }
}
