/*
 * Test base that opens Android screens through Robolectric, keeps each screen's controller in
 * opening order, and tears every one down after each test; subclasses look a controller up again
 * to drive its lifecycle or open the next started screen. The static helpers call the app's HTTP
 * engine directly. Each request gets a callback that stores the reply in a one-element array, and
 * the helper polls until that slot is filled, so the steps run strictly one after another.
 * placeOrder chains these steps in order: config, login, verification, strategy, estimate, photo
 * upload and creation, and each step reads its ids from the previous reply.
 */
package com.welneto.logistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welneto.commom.CacheEngine;
import com.welneto.commom.PaySceneEnum;
import com.welneto.commom.UploadManager;
import com.welneto.logistics.AppTest;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.request.RequestEvaluateModel;
import com.welneto.logistics.network.model.request.RequestOrderCreate;
import com.welneto.logistics.network.response.ResponseAppConfig;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.network.response.ResponseEvaluateStrategy;
import com.welneto.logistics.network.response.ResponseOrderCreate;
import com.welneto.logistics.network.response.ResponseOrderEvaluate;
import com.welneto.logistics.network.response.ResponseOrderInfo;
import com.welneto.logistics.network.response.ResponseOrderInfoData;
import com.welneto.logistics.network.response.ResponseOssData;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the pay, wallet, message, web page and scan tests: screens are created as the host
 * creates them and closed after the test (so their timers stop), and a verified user can place an
 * order through the engine calls OrderPreviewActivity makes.
 */
public abstract class OrderedUserTest extends AppTest {
    /**
     * The map is keyed by the activity instance, so lifecycle() can find a controller from the
     * screen alone; LinkedHashMap keeps the opening order, so closeScreens tears screens down in
     * that order.
     */
    private final Map<Activity, ActivityController<?>> screens = new LinkedHashMap<>();

    @After
    public void closeScreens() {
        // Each screen opened through open() is paused, stopped and destroyed in turn.
        for (ActivityController<?> screen : screens.values()) {
            screen.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // already showing.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.put(screen.get(), screen);
        return screen.get();
    }

    /** The lifecycle of a screen opened here, for the host's part when another screen covers it. */
    protected ActivityController<?> lifecycle(Activity screen) {
        // Returns null for an activity that was not opened through open().
        return screens.get(screen);
    }

    /** The next screen the app started, created by the host. */
    protected <T extends Activity> T opened(Class<T> expected) {
        // The one-element array lets the lambda keep the intent it polled. Each poll pops the next
        // started intent, so the wait ends at the first one and that intent is consumed.
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // The started intent must name exactly the expected class; a different screen fails here
        // instead of being opened under the wrong type.
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return open(expected, intent[0]);
    }

    /** A finger drags the view by dy pixels (negative: up) and lets go. */
    protected static void drag(View view, int dy) {
        // All events share the down time t. The moves are 10 ms apart and the up comes 20 ms after
        // the last move, so the gesture reads as a short drag.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // The drag moves in ten equal steps: with dy = -200 the finger sits at y-20, y-40 and
            // so on to y-200. Dividing by 10f keeps fractional offsets when dy is small.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Lets the work posted by the gesture run before the caller checks the view.
        idle();
    }

    protected static void toasted(String text) {
        // Passes once any toast with exactly this text has been shown, not only the latest one.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** The app config, loaded and kept as SplashActivity does at start. */
    protected static void loadConfig() {
        ResponseAppConfig[] config = new ResponseAppConfig[1];
        new ExpressHttpEngine().requestAppConfig(callback(config));
        waitFor(() -> config[0] != null);
        config[0].data.buildActiveCityBean();
        // The data is stored only after buildActiveCityBean has run on it.
        CacheEngine.getInstance().setAppConfigData(config[0].data);
    }

    /** A new user logged in and verified, with the app config loaded. */
    protected static void verifiedUser(String mobile) {
        // The config is loaded before login and verification run.
        loadConfig();
        loginAs(mobile);
        verifyRealName();
    }

    /**
     * Logs in a new verified user, who places an order: strategy, estimate, the four goods photos
     * to OSS, create. Far: 200 kg from Shenzhen to Guangzhou, priced above the 500 yuan a new
     * wallet holds.
     */
    protected static long placeOrder(String mobile, boolean far) throws Exception {
        verifiedUser(mobile);
        ExpressHttpEngine engine = new ExpressHttpEngine();
        ResponseEvaluateStrategy[] strategy = new ResponseEvaluateStrategy[1];
        // The first strategy of the reply is used below, so the reply must hold at least one.
        engine.requestEvaluateStrategy(1, "440304", callback(strategy));
        waitFor(() -> strategy[0] != null);
        RequestEvaluateModel model = new RequestEvaluateModel();
        // The chained assignment sets all three fields to 1.
        model.bussinesType = model.pickType = model.receiveType = 1;
        model.premium = 0;
        model.strategyId = strategy[0].data.get(0).id;
        model.cargo = new RequestEvaluateModel.Cargo();
        model.cargo.cargoTypeId = 3;
        // The far flag changes both the weight (200 against 5) and the end address.
        model.cargo.weight = far ? 200 : 5;
        model.startAddress = address("张三", "440304", "114.057868,22.543099");
        model.endAddress = far ? address("李四", "440104", "113.264385,23.129112") : address("李四", "440305", "113.930478,22.533191");
        ResponseOrderEvaluate[] evaluate = new ResponseOrderEvaluate[1];
        engine.requestOrderEvaluate(model, callback(evaluate));
        waitFor(() -> evaluate[0] != null);

        List<String> photos = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // Four files are written to external storage, and byte i makes each file's contents
            // different.
            File photo = new File(Environment.getExternalStorageDirectory(), "goods" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i, (byte) 0xFF, (byte) 0xD9});
            }
            photos.add(photo.getPath());
        }
        List<ResponseOssData> uploaded = new ArrayList<>();
        // The uploader needs an Activity, so a bare one is built for it; it is not kept in
        // screens.
        new UploadManager().startUpload(Robolectric.buildActivity(Activity.class).setup().get(), photos, new UploadManager.UploadListener() {
            public void onUploadProgress(double percent) { }
            public void onUploadSuccess(List<ResponseOssData> resultList) { uploaded.addAll(resultList); }
            public void onUploadFailed(String message) { throw new AssertionError(message); }
        });
        // Results are matched to photos by index below, so the order of resultList is taken as the
        // order of the photos.
        waitFor(() -> uploaded.size() == 4);

        RequestOrderCreate order = new RequestOrderCreate();
        // The order is tied to the estimate's record id, and every image carries the estimate's
        // cargo id.
        order.evaluateRecordId = evaluate[0].data.id;
        order.needCode = 1;
        order.remark = "";
        order.loanRangeId = 1;
        order.cargoImages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            RequestOrderCreate.CargoImage image = new RequestOrderCreate.CargoImage();
            image.cargoId = evaluate[0].data.cargoId;
            image.attachId = uploaded.get(i).id;
            // Image types run from 1 to 4 in the order the photos were written, so goods0.jpg is
            // type 1.
            image.type = i + 1;
            order.cargoImages.add(image);
        }
        ResponseOrderCreate[] created = new ResponseOrderCreate[1];
        engine.requestOrderCreate(order, callback(created));
        waitFor(() -> created[0] != null);
        // The reply's data holds the order id as text; a non-numeric value throws
        // NumberFormatException.
        return Long.parseLong(created[0].data);
    }

    private static RequestEvaluateModel.Address address(String name, String adCode, String location) {
        RequestEvaluateModel.Address address = new RequestEvaluateModel.Address();
        address.personName = name;
        // Every address shares this phone and house number; only the name, area code and
        // coordinates vary.
        address.personPhone = "13912345678";
        address.houseNumber = "1号";
        address.poi = new RequestEvaluateModel.Poi();
        // The chained assignment gives the poi's name and address the same text.
        address.poi.name = address.poi.address = name + "的地址";
        address.poi.adcode = adCode;
        address.poi.location = location;
        return address;
    }

    /** The order paid from the wallet through the engine calls the pay screen makes; returns the order. */
    protected static ResponseOrderInfoData payFromWallet(long orderId) {
        ResponseOrderInfo[] order = new ResponseOrderInfo[1];
        new ExpressHttpEngine().requestOrderInfo(orderId, callback(order));
        waitFor(() -> order[0] != null);
        ResponseBase[] paid = new ResponseBase[1];
        // Pays the amount read back from the order info, so the payment matches what the server
        // priced.
        new ExpressHttpEngine().requestPayWallet(PaySceneEnum.Logistics.getCode(), orderId, order[0].data.amount, callback(paid));
        waitFor(() -> paid[0] != null);
        return order[0].data;
    }

    /** An engine callback that keeps a successful reply. */
    protected static <T extends ResponseBase> ExpressHttpCallback callback(T[] reply) {
        return new ExpressHttpCallback() {
            @SuppressWarnings("unchecked")
            public void onSuccess(Object obj) {
                // A reply that arrives but is not successful fails the test, with the server's
                // message as the assertion text.
                assertTrue(((ResponseBase) obj).message, ((ResponseBase) obj).isSuccess());
                reply[0] = (T) obj;
            }
            // A transport failure fails the test with the error text, and the slot stays null.
            public void onFailure(String error) { throw new AssertionError(error); }
        };
    }
}
