package com.welneto.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welneto.commom.CacheEngine;
import com.welneto.commom.ExpressLocationManager;
import com.welneto.commom.TimerManager;
import com.welneto.logistics.login.LoginError;
import com.welneto.logistics.login.LoginHelper;
import com.welneto.logistics.login.OnLoginListener;
import com.welneto.logistics.login.SocialType;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.DebugSettingModel;
import com.welneto.logistics.network.model.UserInfoModel;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.network.response.ResponseRpToken;
import com.welneto.logistics.ui.VerifyCodeActivity;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.utils.DebugSettingManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubserver.ExpressServer;

/**
 * Base of the app's tests: one server replacement per JVM on a free loopback port, the app's debug
 * server setting pointed at it (as DebugSettingActivity stores it), and the host's part of moving
 * between screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ExpressServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        // The user allowed what the manifest asks for when the app first asked.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        if (server == null) {
            server = new ExpressServer(0);
            server.start();
        }
        useServer("http://127.0.0.1:" + server.getPort());
    }

    /** The address of a loopback port nothing listens on: each request there fails as with no network. */
    protected static String closedServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }
    }

    protected static void useServer(String url) {
        DebugSettingModel setting = new DebugSettingModel();
        setting.http_server = url;
        setting.proxy_enabled = false;
        DebugSettingManager.setDebugSetting(setting);
    }

    @After
    public void idleAfter() throws Exception {
        // Replies still on their way belong to this test's screens, not to the next test's.
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
        }
        // The app's process ends with the test, and with it home's location updates and the timers
        // its screens and CacheEngine registered, so the next test starts its own.
        if (ExpressLocationManager.getInstance().mlocationClient != null) ExpressLocationManager.getInstance().stopLocation();
        TimerManager.getInstance().listenerList.clear();
        Field timerStarted = CacheEngine.class.getDeclaredField("haveStarted");
        timerStarted.setAccessible(true);
        timerStarted.setBoolean(CacheEngine.getInstance(), false);
    }

    /** Runs what is due on the main looper (also ButterKnife's click debounce reset). */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (server replies arrive from loopj's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * A user logged in with an SMS code through the app's own LoginHelper (what LoginActivity and
     * VerifyCodeActivity do), for the jobs that start logged in.
     */
    protected static void loginAs(String mobile) {
        boolean[] done = new boolean[1];
        new ExpressHttpEngine().sendSms(mobile, "1", null, false, callback(done));
        waitFor(() -> done[0]);
        done[0] = false;
        LoginHelper.getInstance().quickLogin(mobile, server.lastSmsCode(mobile, "1"), new OnLoginListener() {
            public void onLoginCompleted(UserInfoModel userInfo) { done[0] = true; }
            public void onLoginFailed(LoginError error) { throw new AssertionError(error); }
            public void onSocialLoginShouldBindMobile(String thirdAccountId) { }
            public boolean onCheckUseLoginData(SocialType socialType, String code, String openID, String accessToken) { return false; }
        });
        waitFor(() -> done[0] && UserInfoManager.isLogin());
    }

    /** The real-name check passed, through the engine calls AuthenticationActivity makes, and the cached user marked. */
    protected static void verifyRealName() {
        ResponseRpToken[] token = new ResponseRpToken[1];
        boolean[] done = new boolean[1];
        new ExpressHttpEngine().requestRpToken(new ExpressHttpCallback() {
            public void onSuccess(Object obj) { token[0] = (ResponseRpToken) obj; }
            public void onFailure(String error) { throw new AssertionError(error); }
        });
        waitFor(() -> token[0] != null);
        new ExpressHttpEngine().requestCheckRp(token[0].data.ticketId, callback(done));
        waitFor(() -> done[0]);
        // what AuthenticationActivity stores once the check passed
        UserInfoModel user = UserInfoManager.getUserInfo();
        user.authentication = true;
        UserInfoManager.setUserInfo(user);
    }

    protected static ExpressHttpCallback callback(boolean[] done) {
        return new ExpressHttpCallback() {
            public void onSuccess(Object obj) {
                assertTrue(((ResponseBase) obj).message, ((ResponseBase) obj).isSuccess());
                done[0] = true;
            }
            public void onFailure(String error) { throw new AssertionError(error); }
        };
    }

    /** The host's part: takes the next screen the app started (waiting for it) and creates it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(intent[0].getComponent());
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Clicks without running the main looper, so nothing queued by the click runs before the test looks. */
    protected static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        idle();
    }

    /** The system's part when a screen finishes: its result goes back to the screen that started it. */
    protected static void finishInto(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** The code the server sent for this screen, typed into its boxes. */
    protected static void typeSmsCode(VerifyCodeActivity verify, String mobile, String type) {
        waitFor(() -> server.lastSmsCode(mobile, type) != null);
        type(verify, R.id.editText_code, server.lastSmsCode(mobile, type));
    }
}
