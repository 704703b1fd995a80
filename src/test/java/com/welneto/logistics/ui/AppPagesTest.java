/*
 * Checks app-wide pages against the test server: the agreements, the first-run guide and calls to
 * customer service. Agreements open as a single page from the drawer or as a list from settings.
 * The guide must lead to home, and the next start skips it. Calls start from the drawer and from
 * About. The permission test replays Android's runtime permission flow by setting Robolectric's
 * grant and rationale state before each call. It then answers the screen's latest request by hand
 * through answer.
 */
package com.welneto.logistics.ui;

import static com.welneto.logistics.ui.AppSettingTest.app;
import static com.welneto.logistics.ui.AppSettingTest.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.welneto.logistics.AppTest;
import com.welneto.logistics.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10, jobs 13-15: agreements, the first-run guide, calling customer service. */
public class AppPagesTest extends AppTest {
    private static final String CALL_PHONE = Manifest.permission.CALL_PHONE;

    @Test
    public void agreementsOpenAsOnePageOrAsAList() {
        startApp(UserGuideActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app(), false)).setup().get();
        tap(main, R.id.layout_privacy_rule);
        // The drawer link opens one WebView page, with the title carried in its intent and the
        // server's path loaded.
        assertPage(next(WebViewActivity.class), "用户服务协议", "/h5/custCenter");

        AppSetting settings = Robolectric.buildActivity(AppSetting.class).setup().get();
        tap(settings, R.id.change_setting_privacy);
        AgreementsActivity agreements = next(AgreementsActivity.class);
        RecyclerView list = agreements.findViewById(R.id.agreements_list);
        // Settings lists two agreements, and the second opens its own page.
        assertEquals(2, list.getChildCount());
        assertEquals("隐私政策", text(list.getChildAt(1).findViewById(R.id.agreements_item_name)));
        list.getChildAt(1).performClick();
        assertPage(next(WebViewActivity.class), "隐私政策", "/h5/privacy");
    }

    @Test
    public void aFailedAgreementRequestIsReported() throws Exception {
        AppSetting settings = Robolectric.buildActivity(AppSetting.class).setup().get();
        // The client points at a closed server only after the screen is built, so the agreements
        // request is the one that fails.
        useServer(closedServer());
        tap(settings, R.id.change_setting_privacy);
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("通信失败."));
    }

    @Test
    public void theGuideShowsOnlyOnce() {
        UserGuideActivity guide = startApp(UserGuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.user_guide_pager);
        View enter = guide.findViewById(R.id.user_guide_enter);
        // The enter button stays hidden until the last page is reached.
        assertNotEquals(View.VISIBLE, enter.getVisibility());
        // Passing false for smooth scrolling makes the page change, and the button's visibility
        // update, happen at once.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // The next start goes straight home.
        startApp(MainActivity.class);
    }

    @Test
    public void customerServiceIsCalledFromTheDrawerAndFromAbout() {
        startApp(UserGuideActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app(), false)).setup().get();
        callFromDrawer(main);
        assertCalled();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // About must start the same call as the drawer does.
        tap(about, R.id.setting_about_kefu_phone);
        assertCalled();
    }

    @Test
    public void withoutThePermissionTheRationaleTheDenialAndNeverAskAgainShowTheirDialogs() {
        startApp(UserGuideActivity.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app(), false)).setup().get();
        callWithoutThePermission(main, () -> callFromDrawer(main));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        callWithoutThePermission(about, () -> tap(about, R.id.setting_about_kefu_phone));
    }

    /**
     * Takes one screen through a cancelled rationale, a grant, a plain denial and a
     * never-ask-again denial. Each call.run makes a fresh request, so answer reads the newest
     * request code.
     */
    private static void callWithoutThePermission(Activity screen, Runnable call) {
        PackageManager packages = app().getPackageManager();
        // Asked before and refused: the rationale first; cancelling it is a denial.
        shadowOf(app()).denyPermissions(CALL_PHONE);
        shadowOf(packages).setShouldShowRequestPermissionRationale(CALL_PHONE, true);
        call.run();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("使用此功能需要拨打电话的权限", shadowOf(rationale).getMessage().toString());
        // The rationale's negative button counts as a denial and shows the denial toast.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("你拒绝了权限，该功能不可用", ShadowToast.getTextOfLatestToast());
        // Going on from the rationale asks the system, and a grant places the call asked for.
        call.run();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(app()).grantPermissions(CALL_PHONE);
        // The permission is granted before the answer, so the screen's result handler finds it
        // held and places the call.
        answer(screen, PackageManager.PERMISSION_GRANTED);
        assertCalled();
        // Refused again while the system would still ask: told so.
        shadowOf(app()).denyPermissions(CALL_PHONE);
        shadowOf(packages).setShouldShowRequestPermissionRationale(CALL_PHONE, false);
        call.run();
        // The rationale flag is turned back on before the answer, so the screen treats the denial
        // as a plain refusal rather than never-ask-again.
        shadowOf(packages).setShouldShowRequestPermissionRationale(CALL_PHONE, true);
        answer(screen, PackageManager.PERMISSION_DENIED);
        assertEquals("你拒绝了权限，该功能不可用", ShadowToast.getTextOfLatestToast());
        // Refused with "never ask again": the dialog leads to the app's system settings.
        shadowOf(packages).setShouldShowRequestPermissionRationale(CALL_PHONE, false);
        call.run();
        // A denial with no rationale is read as never-ask-again, so the screen shows the settings
        // dialog instead of the toast.
        answer(screen, PackageManager.PERMISSION_DENIED);
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(settings).getTitle().toString().startsWith("当前应用缺少拨打电话权限"));
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The settings dialog's positive button opens this package's details page in the system
        // settings.
        Intent details = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.welneto.logistics", details.getDataString());
    }

    /** The system's answer to the permission request the screen just made. */
    private static void answer(Activity screen, int result) {
        // The request code the screen sent is reused, so its handler matches the answer to its own
        // request.
        int requestCode = shadowOf(screen).getLastRequestedPermission().requestCode;
        screen.onRequestPermissionsResult(requestCode, new String[]{CALL_PHONE}, new int[]{result});
    }

    private static void callFromDrawer(MainActivity main) {
        ListView menu = main.findViewById(R.id.nav_left_list_view);
        // Position 3 of the drawer list starts the customer service call, which first shows a
        // confirmation with the number.
        menu.performItemClick(null, 3, 3);
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_content);
        assertEquals("是否拨打电话到客服:4008000000", text(confirm));
        // The sure button lives in the same dialog, so it is found from the content view's root.
        confirm.getRootView().findViewById(R.id.dialog_prompt_sure).performClick();
    }

    private static void assertCalled() {
        // getNextStartedActivity takes the intent off the queue, so each check sees only the call
        // placed since the last one.
        Intent call = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008000000", call.getDataString());
    }

    private static void assertPage(WebViewActivity page, String title, String path) {
        assertEquals(title, page.getIntent().getStringExtra(WebViewActivity.EXTRA_TITLE));
        WebView web = page.findViewById(R.id.base_webview);
        // The loaded URL must be the test server's address on its current port plus the page's
        // path.
        assertEquals("http://127.0.0.1:" + server.getPort() + path, shadowOf(web).getLastLoadedUrl());
    }
}
