package com.welneto.logistics.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.welneto.commom.CacheEngine;
import com.welneto.logistics.AppTest;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.network.response.ResponseQuickLogin;
import com.welneto.logistics.ui.MainActivity;
import com.welneto.logistics.ui.SplashActivity;
import com.welneto.logistics.utils.TimeUtil;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.utils.UserSettingManager;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.After;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubserver.ExpressServer;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Keeping the session: renewals on the splash and by CacheEngine's timer, and the token refusals
 * ExpressHttpClient turns into a logout. Names keep the tests that need the renew window closed
 * before those that open it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SessionTest extends AppTest {
    private static final long CYCLE = 7200;
    private static ExpressServer shared, own;

    /** These tests move the server's clock hours ahead: they get a server of their own. */
    @Before
    public void ownServer() throws Exception {
        if (own == null) {
            own = new ExpressServer(0);
            own.start();
        }
        shared = server;
        server = own;
        useServer("http://127.0.0.1:" + own.getPort());
    }

    @After
    public void sharedServer() {
        server = shared;
    }

    @Test
    public void expiredTokenShowsTheServerTextAndLogsOut() throws InterruptedException {
        loginAs("13800010101");
        home();
        server.advanceClock((CYCLE + 1) * 1000);
        outsideRenewWindow();
        new ExpressHttpEngine().requestUserInfo(unanswered());
        next(MainActivity.class);
        assertEquals("token失效或错误，请先登录！", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoManager.isLogin());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loggedInElsewhereRestartsHomeWithTheWarning() throws InterruptedException {
        String mobile = "13800010102";
        loginAs(mobile);
        home();
        otherPhoneLogsIn(mobile);
        outsideRenewWindow();
        new ExpressHttpEngine().requestUserInfo(unanswered());
        next(MainActivity.class);
        assertFalse(UserInfoManager.isLogin());
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下线通知", shadowOf(warning).getTitle().toString());
    }

    @Test
    public void refusedRenewalLogsOutAndTheWindowLetsTheReplyThrough() {
        String mobile = "13800010103";
        loginAs(mobile);
        home();
        otherPhoneLogsIn(mobile);
        cyclePasses();
        next(MainActivity.class);
        assertEquals("此账号已经在别处登陆，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfoManager.isLogin());
    }

    @Test
    public void renewsOnTheSplashAndWhenTheCycleHasPassed() {
        loginAs("13800010104");
        String first = UserInfoManager.getUserAuth().access_token;
        home();
        String second = UserInfoManager.getUserAuth().access_token;
        assertNotEquals(first, second);

        server.advanceClock((CYCLE + 1) * 1000);
        cyclePasses();
        waitFor(() -> !second.equals(UserInfoManager.getUserAuth().access_token));
        ResponseBase[] user = new ResponseBase[1];
        new ExpressHttpEngine().requestUserInfo(answered(o -> user[0] = (ResponseBase) o));
        waitFor(() -> user[0] != null);
        assertTrue(user[0].isSuccess());
    }

    /** The launcher for a logged-in user: the splash renews the token, then home starts the timer. */
    private static MainActivity home() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(MainActivity.class);
    }

    /** The app's clock moves past the refresh cycle since the last renewal. */
    private static void cyclePasses() {
        UserSettingManager.getInstance().setLastRefreshTokenTicket(TimeUtil.getTimestamp() - CYCLE - 1);
    }

    /** No timer renewal went out in the last 20 seconds (another test's may have). */
    private static void outsideRenewWindow() throws InterruptedException {
        while (CacheEngine.getInstance().isInRenewTokenPeriod()) Thread.sleep(500);
    }

    /** The same user logs in on another phone; the server kicks this phone's session. */
    private static void otherPhoneLogsIn(String mobile) {
        ResponseQuickLogin[] login = new ResponseQuickLogin[1];
        boolean[] sent = new boolean[1];
        new ExpressHttpEngine().sendSms(mobile, "1", null, false, answered(o -> sent[0] = true));
        waitFor(() -> sent[0]);
        new ExpressHttpEngine().quickLogin(mobile, server.lastSmsCode(mobile, "1"), answered(o -> login[0] = (ResponseQuickLogin) o));
        waitFor(() -> login[0] != null);
        assertTrue(login[0].isSuccess());
    }

    private static ExpressHttpCallback answered(java.util.function.Consumer<Object> reply) {
        return new ExpressHttpCallback() {
            public void onSuccess(Object obj) { reply.accept(obj); }
            public void onFailure(String error) { throw new AssertionError(error); }
        };
    }

    /** The caller of a refused request hears nothing: the logout takes over. */
    private static ExpressHttpCallback unanswered() {
        return answered(o -> { throw new AssertionError("answered: " + ((ResponseBase) o).code); });
    }
}
