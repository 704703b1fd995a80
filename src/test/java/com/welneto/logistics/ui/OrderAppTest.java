package com.welneto.logistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.stub.Places;
import com.welneto.commom.BusinessTypeEnum;
import com.welneto.commom.PaySceneEnum;
import com.welneto.logistics.AppTest;
import com.welneto.logistics.R;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.MainLocationModel;
import com.welneto.logistics.network.model.MainLocationPoi;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.network.response.ResponseOrderInfo;
import com.welneto.logistics.network.response.ResponseOrderInfoData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The user's side of the order screens: the home screen, photos, pickers, results and a placed order. */
abstract class OrderAppTest extends AppTest {

    /** A logged-in, verified user starts the app from the launcher (the splash loads the config); returns home. */
    static MainActivity start(String mobile) {
        loginAs(mobile);
        verifyRealName();
        Robolectric.buildActivity(SplashActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).setup();
        return next(MainActivity.class);
    }

    /** Home screen once the device has located the user and the pickup address is set. */
    static MainActivity home(String mobile) {
        MainActivity main = start(mobile);
        waitFor(() -> text(main, R.id.textView_address_from_name).length() > 0);
        return main;
    }

    /** Taps the row of a list that shows this text. */
    static void tapItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    /** Turns the wheels of the picker at the bottom of the screen and taps 确定. */
    static void pick(int... rows) {
        View picker = dialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        find(picker, NumberPicker.class, wheels);
        for (int i = 0; i < rows.length; i++) wheels.get(i).setValue(rows[i]);
        click(withText(picker, "确定"));
    }

    private static <T extends View> void find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Visible texts of a view tree. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The view in the tree that shows this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row of a list or grid that shows this text (its clickable parent). */
    static void tapRow(View root, String text) {
        View view = withText(root, text);
        while (view != null && !view.isClickable()) view = (View) view.getParent();
        click(view);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the "拍照/打开相册" choice the screen shows: the camera or the gallery hands back an image. */
    static void photo(Activity screen, boolean camera) throws Exception {
        photo(screen, camera, null);
    }

    /** As photo(screen, camera), but the system recreates the screen (when not null) before the image comes back. */
    static void photo(Activity screen, boolean camera, ActivityController<? extends Activity> recreated) throws Exception {
        // The phone has its storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // Each test has its own storage folder, while FileProvider keeps the folder it saw first.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        MaterialDialog choice = (MaterialDialog) dialog();
        RecyclerView items = choice.getRecyclerView();
        items.measure(0, 0);
        items.layout(0, 0, 600, 400);
        click(items.getChildAt(camera ? 0 : 1));
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent answer = null;
        if (camera) {
            Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            List<String> parts = out.getPathSegments();
            String dir = parts.get(0).equals("logistics") ? "Logistics" : "Cash";
            image(new File(root, dir + "/" + String.join("/", parts.subList(1, parts.size()))));
        } else {
            assertEquals(Intent.ACTION_CHOOSER, asked.getAction());
            answer = new Intent().setData(Uri.fromFile(image(new File(root, "DCIM/goods" + System.nanoTime() + ".png"))));
        }
        if (recreated != null) screen = recreated.recreate().get();
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, answer);
        idle();
    }

    static File image(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A finger on the screen at (x, y) moving by dy in ten steps. */
    static void drag(Activity screen, float x, float y, float dy) {
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x, y + i * dy / 10, 0));
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    /** A filled-in address at a place of the map stand-in's table, as the address screens hand it on. */
    static MainLocationModel address(String place, String name, String mobile) {
        MainLocationModel model = new MainLocationModel();
        for (Places.Place p : Places.ALL) {
            if (p.name.equals(place)) {
                model.poi = new MainLocationPoi();
                model.poi.setFromPoiItem(p.lat, p.lng, p.toPoiItem());
            }
        }
        model.name = name;
        model.mobile = mobile;
        model.door = "1楼";
        return model;
    }

    /** The preview screen as home opens it once both addresses are filled. */
    static OrderPreviewActivity preview(BusinessTypeEnum type, String getTime) {
        Intent intent = OrderPreviewActivity.createIntent(RuntimeEnvironment.getApplication(), type,
                address("深圳市民中心", "张三", "13912345678"), address("世界之窗", "李四", "13987654321"), getTime);
        OrderPreviewActivity preview = Robolectric.buildActivity(OrderPreviewActivity.class, intent).setup().get();
        waitFor(() -> preview.evaluateStrategyList != null);
        return preview;
    }

    /** Goods on the preview: the first type and value range, two more kilos, four photos; waits for the price. */
    static void chooseGoods(OrderPreviewActivity preview) throws Exception {
        click(preview, R.id.layout_huopin);
        ChooseGoodsInfoActivity goods = next(ChooseGoodsInfoActivity.class);
        View grid = goods.findViewById(R.id.choose_goods_type);
        grid.measure(0, 0);
        grid.layout(0, 0, 700, 400);
        waitFor(() -> ((ViewGroup) grid).getChildCount() > 0);
        tapRow(grid, "文件");
        View ranges = goods.findViewById(R.id.choose_goods_money_list);
        ranges.measure(0, 0);
        ranges.layout(0, 0, 700, 400);
        click(((ViewGroup) ranges).getChildAt(0));
        click(goods, R.id.choose_goods_weight_increase);
        click(goods, R.id.choose_goods_weight_increase);
        int[] slots = {R.id.choose_goods_photo_front_photo, R.id.choose_goods_photo_back_photo,
                R.id.choose_goods_photo_left_photo, R.id.choose_goods_photo_right_photo};
        for (int i = 0; i < 4; i++) {
            click(goods, slots[i]);
            photo(goods, i % 2 == 0);
        }
        click(goods, R.id.choose_goods_confirm_button);
        finishInto(preview, goods);
        waitFor(() -> !text(preview, R.id.textView_final_price).equals("0"));
    }

    /** Confirms the preview: photos uploaded, order created; returns the order screen the app opens. */
    static OrderDetailActivity confirm(OrderPreviewActivity preview) {
        click(preview, R.id.button_confirm);
        OrderDetailActivity detail = next(OrderDetailActivity.class);
        waitFor(() -> text(detail, R.id.textView_order_number).length() > 0);
        return detail;
    }

    /** A new order, created through the preview screen; returns its order screen. */
    static OrderDetailActivity placeOrder() throws Exception {
        OrderPreviewActivity preview = preview(BusinessTypeEnum.SendEmergency, null);
        chooseGoods(preview);
        return confirm(preview);
    }

    static long orderId(OrderDetailActivity detail) {
        return detail.getIntent().getLongExtra(OrderDetailActivity.EXTRA_PARAM_ORDER_ID, 0);
    }

    /** The server's record of an order, as the app reads it. */
    static ResponseOrderInfoData order(long id) {
        ResponseOrderInfo[] reply = new ResponseOrderInfo[1];
        new ExpressHttpEngine().requestOrderInfo(id, new ExpressHttpCallback() {
            public void onSuccess(Object obj) { reply[0] = (ResponseOrderInfo) obj; }
            public void onFailure(String error) { throw new AssertionError(error); }
        });
        waitFor(() -> reply[0] != null);
        return reply[0].data;
    }

    /**
     * Pays the order from the wallet (the pay screen's engine call), so the server dispatches a driver. Before,
     * the server's drivers finish what earlier tests left them.
     */
    static void pay(long id) {
        server.advanceClock(600_000);
        ResponseBase[] reply = new ResponseBase[1];
        new ExpressHttpEngine().requestPayWallet(PaySceneEnum.Logistics.getCode(), id, order(id).amount, new ExpressHttpCallback() {
            public void onSuccess(Object obj) { reply[0] = (ResponseBase) obj; }
            public void onFailure(String error) { throw new AssertionError(error); }
        });
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0].message, reply[0].isSuccess());
    }
}
