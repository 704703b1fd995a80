/*
 * Drives the settings, feedback, About and debug-server screens through Robolectric. Each test
 * starts from a real tap and checks the toasts, dialogs, stored settings and login state that
 * follow. loginAs, server, useServer, closedServer, next, tap and idle are inherited from AppTest.
 * Tests point the app at closedServer() to get network failures. Screens opened by a tap are
 * picked up with next, and screens tested alone are built with
 * Robolectric.buildActivity(...).setup(). The package-visible statics startApp and app model a
 * launcher start and give the test application.
 */
package com.welneto.logistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.welneto.commom.CacheEngine;
import com.welneto.logistics.AppTest;
import com.welneto.logistics.R;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.DebugSettingModel;
import com.welneto.logistics.system.ComicsConfig;
import com.welneto.logistics.utils.DebugSettingManager;
import com.welneto.logistics.utils.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Issue 10, jobs 8-12: the settings screen, clearing the cache, feedback, About with the update check, the debug server. */
public class AppSettingTest extends AppTest {

    @Test
    public void settingsRowsOpenTheirScreensAndLogoutLeavesTheLoggedOutHeader() {
        // The drawer header shows the logged-in mobile with only its first three and last four
        // digits kept, so 13800030001 reads 138****0001.
        loginAs("13800030001");
        MainActivity main = startApp(MainActivity.class);
        ListView menu = main.findViewById(R.id.nav_left_list_view);
        // Row 0 of the drawer list is the user header; the end of the test reads this same view
        // again to see the logged-out text.
        TextView name = menu.getAdapter().getView(0, null, menu).findViewById(R.id.textView_user_name);
        assertEquals("138****0001", name.getText().toString());
        // Position 4 of the drawer list opens the settings screen.
        menu.performItemClick(null, 4, 4);
        AppSetting settings = next(AppSetting.class);
        tap(settings, R.id.account_and_security);
        next(AppSettingAccount.class);
        tap(settings, R.id.settings_feedback);
        next(FeedbackActivity.class);
        tap(settings, R.id.change_about_app);
        next(AboutActivity.class);
        // The rate-the-app row starts a market: URI for the app's own package;
        // getNextStartedActivity returns that intent even though no store is installed.
        tap(settings, R.id.change_shop_praise);
        assertEquals("market://details?id=com.welneto.logistics", shadowOf(app()).getNextStartedActivity().getDataString());

        // Logout asks for confirmation first; the login state only changes once the dialog's
        // confirm button is clicked.
        tap(settings, R.id.button_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登陆吗？", text(confirm.findViewById(R.id.dialog_prompt_content)));
        confirm.findViewById(R.id.dialog_prompt_sure).performClick();
        idle();
        assertFalse(UserInfoManager.isLogin());
        assertTrue(settings.isFinishing());
        assertEquals("点击登录", name.getText().toString());
    }

    @Test
    public void loggedOutRowsAskForLoginAndAMissingMarketIsToldNotThrown() {
        // Built without loginAs, so the screen opens logged out and hides the logout button.
        AppSetting settings = Robolectric.buildActivity(AppSetting.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.button_logout).getVisibility());
        // While logged out, the account row and the feedback row each lead to LoginActivity
        // instead of their own screens.
        tap(settings, R.id.account_and_security);
        next(LoginActivity.class);
        tap(settings, R.id.settings_feedback);
        next(LoginActivity.class);
        // checkActivities(true) makes Robolectric fail a start that no activity can handle, as a
        // device would, so the market intent cannot open and the screen has to report it with a
        // toast.
        shadowOf(app()).checkActivities(true);
        tap(settings, R.id.change_shop_praise);
        assertEquals("您的手机可能未安装应用市场!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheCacheEmptiesFrescoAndTheCacheFoldersAndShowsTheNewSize() throws Exception {
        // A 20000-byte entry goes into Fresco's main disk cache, and 1000-byte files go into the
        // app's cache folder and the system cache dir. With all three filled, the size shown
        // before clearing cannot be zero bytes.
        FileCache images = Fresco.getImagePipelineFactory().getMainFileCache();
        SimpleCacheKey avatar = new SimpleCacheKey("avatar");
        images.insert(avatar, out -> out.write(new byte[20000]));
        File own = write(new File(ComicsConfig.cacheFolder, "page.jpg"));
        File system = write(new File(app().getCacheDir(), "http/response"));
        AppSetting settings = Robolectric.buildActivity(AppSetting.class).setup().get();
        // The size is the right-hand text of the clear-cache row, with the byte count in
        // parentheses; reading 0B after the tap shows the size was computed again.
        TextView size = settings.findViewById(R.id.change_wipe_cache).findViewById(R.id.setting_item_right_text);
        assertNotEquals("点击清理缓存(0B)", size.getText().toString());

        // One tap has to empty all three stores: the Fresco key, the app's own cache file and the
        // system cache file.
        tap(settings, R.id.change_wipe_cache);
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());
        assertFalse(images.hasKey(avatar));
        assertFalse(own.exists());
        assertFalse(system.exists());
        assertEquals("点击清理缓存(0B)", size.getText().toString());
    }

    @Test
    public void feedbackIsSent() {
        loginAs("13800030002");
        AppSetting settings = Robolectric.buildActivity(AppSetting.class).setup().get();
        tap(settings, R.id.settings_feedback);
        FeedbackActivity feedback = next(FeedbackActivity.class);
        // A feedback type has to be picked before text is accepted; the bug box is the type used
        // here.
        feedback.findViewById(R.id.feedback_bug_checkbox).performClick();
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("下单页卡顿");
        // The counter shows typed length over a 100-character limit; the five characters just
        // typed give 5/100.
        assertEquals("5/100", text(feedback.findViewById(R.id.feedback_count)));
        tap(feedback, R.id.feedback_submit_button);
        // Submission is asynchronous, so the test waits for the screen to finish before reading
        // the success toast.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsOneTypeThenTextAndReportsANetworkFailure() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        CheckBox advise = feedback.findViewById(R.id.feedback_advise_checkbox);
        CheckBox bug = feedback.findViewById(R.id.feedback_bug_checkbox);
        // The type check comes before the text check: with nothing filled in, the toast asks for a
        // type.
        tap(feedback, R.id.feedback_submit_button);
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        // Clicking advise, then bug twice, shows the boxes act as one choice: picking bug clears
        // advise, and a second click leaves bug checked.
        advise.performClick();
        bug.performClick();
        bug.performClick();
        assertTrue(bug.isChecked());
        assertFalse(advise.isChecked());
        tap(feedback, R.id.feedback_submit_button);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("闪退");
        // Against a server where nothing answers, the network error toast appears and the screen
        // does not finish.
        useServer(closedServer());
        tap(feedback, R.id.feedback_submit_button);
        waitFor(() -> "网络错误，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndTheVersionRowKeepsTheActiveCities() {
        // Running the launcher path first, ending on the user guide, gives the config that the
        // About rows and the active-city check below read.
        startApp(UserGuideActivity.class);
        AppSetting settings = Robolectric.buildActivity(AppSetting.class).setup().get();
        tap(settings, R.id.change_about_app);
        AboutActivity about = next(AboutActivity.class);
        // The version row shows the installed versionName, 1.0, and the phone row shows the
        // customer-service number.
        assertEquals("1.0", rightText(about, R.id.setting_about_version));
        assertEquals("4008000000", rightText(about, R.id.setting_about_kefu_phone));
        // Tapping the version row checks for an update; with the installed version current, only
        // the up-to-date toast appears.
        tap(about, R.id.setting_about_version);
        waitFor(() -> "已经是最新版本了.".equals(ShadowToast.getTextOfLatestToast()));
        // The refreshed config still knows the active cities the home and address screens check.
        assertTrue(CacheEngine.getInstance().isActiveCity("0755"));
    }

    @Test
    public void anOlderAppIsOfferedTheUpdateAndAFailedCheckIsReported() throws Exception {
        // Lowering the installed versionName to 0.9 through the shadow package manager makes the
        // check find a newer version and show the update dialog.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        tap(about, R.id.setting_about_version);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新版本：下单更快，订单跟踪更清楚", text(update.findViewById(R.id.dialog_prompt_content)));
        // The update dialog hides its cancel button, so confirm is the only button shown.
        assertEquals(View.GONE, update.findViewById(R.id.dialog_prompt_cancel).getVisibility());
        update.findViewById(R.id.dialog_prompt_sure).performClick();
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The update link comes from the config served by the local test server, so it carries
        // that server's port.
        assertEquals("http://127.0.0.1:" + server.getPort() + "/h5/update", browser.getDataString());

        // home offers it too; a config that gives no link is told
        CacheEngine.getInstance().getAppConfigData().android_latest_update_url = null;
        // With the link cleared on the cached config, the home screen built from
        // createIntent(app(), false) offers the update as well, and confirming reports that no
        // link is configured.
        Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app(), false)).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_sure).performClick();
        // showedToast searches every toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("升级失败，服务器没有配置升级连接"));

        useServer(closedServer());
        tap(about, R.id.setting_about_version);
        // String.valueOf turns a missing toast into the text "null", so the prefix check stays
        // false until the error toast appears; only its start is matched.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络通信错误."));
    }

    @Test
    public void tenTapsOnAboutOpenTheDebugServerWhichIsStoredUsedAndLogsOut() throws Exception {
        loginAs("13800030003");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Ten clicks alternate between the logo (even i) and the WeChat number row (odd i), five
        // on each, and they open the debug setting screen.
        for (int i = 0; i < 10; i++) {
            about.findViewById(i % 2 == 0 ? R.id.imageView_logo : R.id.setting_about_wechat_number).performClick();
        }
        DebugSettingActivity debug = next(DebugSettingActivity.class);
        EditText http = debug.findViewById(R.id.editText_http_server);
        // The server field starts filled with the server the app is using now.
        assertEquals("http://127.0.0.1:" + server.getPort(), http.getText().toString());
        String moved = closedServer();
        http.setText(moved);
        // Confirming a changed server stores it, logs the user out and closes the screen, as the
        // assertions that follow check.
        tap(debug, R.id.button_confirm);
        assertEquals("修改server自动注销，请一定要请重启app", ShadowToast.getTextOfLatestToast());
        assertEquals(moved, DebugSettingManager.getDebugSetting().http_server);
        assertFalse(UserInfoManager.isLogin());
        assertTrue(debug.isFinishing());
        // The next request goes to the stored server, where nothing answers.
        tap(about, R.id.setting_about_version);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("网络通信错误."));
    }

    @Test
    public void aProxyChangeKeepsTheUserAndABadPortIsStoredAsNone() {
        loginAs("13800030004");
        DebugSettingActivity debug = Robolectric.buildActivity(DebugSettingActivity.class).setup().get();
        ((EditText) debug.findViewById(R.id.editText_proxy_ip)).setText("127.0.0.1");
        ((EditText) debug.findViewById(R.id.editText_proxy_port)).setText("80a");
        debug.findViewById(R.id.checkbox_proxy_enabled).performClick();
        tap(debug, R.id.button_confirm);
        assertEquals("修改代理建议重启app", ShadowToast.getTextOfLatestToast());
        DebugSettingModel stored = DebugSettingManager.getDebugSetting();
        assertTrue(stored.proxy_enabled);
        assertNull(stored.proxy_port);
        // Unlike a server change, a proxy change leaves the user logged in.
        assertTrue(UserInfoManager.isLogin());
    }

    @Test
    public void theOfficialButtonStoresTheOfficialServer() {
        // A logged-out user: no session to end, so nothing is sent to the official server.
        UserInfoManager.setUserAuth(null);
        DebugSettingActivity debug = Robolectric.buildActivity(DebugSettingActivity.class).setup().get();
        // The finally block points the app back at the local test server even when an assertion
        // fails, replacing the official server stored here.
        try {
            // The official button only fills in official_server_url; confirm is what stores it.
            tap(debug, R.id.button_use_offical);
            tap(debug, R.id.button_confirm);
            assertEquals(ExpressHttpEngine.official_server_url, DebugSettingManager.getDebugSetting().http_server);
            assertTrue(ExpressHttpEngine.isUseOfficialServer());
        } finally {
            useServer("http://127.0.0.1:" + server.getPort());
        }
    }

    /** The app as the launcher starts it: the splash loads the config and opens the first screen. */
    static <T extends Activity> T startApp(Class<T> first) {
        // The launch intent that the package manager resolves for the app's own package starts the
        // splash screen; next then returns the first screen it opens, as the type asked for.
        Robolectric.buildActivity(SplashActivity.class, app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
        return next(first);
    }

    /**
     * The Robolectric application of the running test.
     */
    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Every settings row keeps its value in the view with id setting_item_right_text, looked up
     * inside the row.
     */
    private static String rightText(Activity screen, int row) {
        return text(screen.findViewById(row).findViewById(R.id.setting_item_right_text));
    }

    /**
     * Parent folders are created first, because a cache subfolder such as http may not exist. The
     * 1000 zero bytes written make each file count toward the cache size.
     */
    private static File write(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1000]);
        }
        return file;
    }
}
