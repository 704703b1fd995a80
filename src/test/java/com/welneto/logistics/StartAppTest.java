package com.welneto.logistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welneto.commom.CacheEngine;
import com.welneto.logistics.ui.DebugSettingActivity;
import com.welneto.logistics.ui.MainActivity;
import com.welneto.logistics.ui.UserGuideActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone would, with Robolectric as the host: the launcher intent from the
 * manifest, then each screen the app starts next, until the home screen has settled. Each screen's
 * class and visible texts are printed and its window saved to target/screenshots/.
 * Run it with: mvn -B test -Dtest=StartAppTest#startsToHomeScreen
 */
public class StartAppTest extends AppTest {
    private int shots;

    @Test
    public void startsToHomeScreen() throws Exception {
        Activity screen = launch(), last = null;
        while (screen != null) {
            last = screen;
            screen = follow(screen);
        }
        // The splash loaded appConfig from the server (the active cities), and home shows the
        // business-type tabs and the pickup address located by the device.
        assertTrue(CacheEngine.getInstance().getAppConfigData().ossEndpoint.contains(String.valueOf(server.getPort())));
        assertTrue(last instanceof MainActivity);
        List<String> texts = new ArrayList<>();
        collectTexts(last.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("紧急送", "顺风送", "预约送", "深圳市民中心", "深圳市")));
    }

    @Test
    public void splashRetriesWhenTheServerComesBack() throws Exception {
        useServer(closedServer());
        retryOnceTheServerIsBack(launch());
        next(UserGuideActivity.class);
    }

    @Test
    public void splashRetriesWhenTheTokenRenewalFails() throws Exception {
        loginAs("13800010301");
        // the connection drops once the splash has asked for the config, before it renews the token
        String closed = closedServer();
        new Handler(Looper.getMainLooper()).post(() -> useServer(closed));
        retryOnceTheServerIsBack(launch());
        next(MainActivity.class);
    }

    /** The splash offers a retry after the failed request; the server is back and the user taps it. */
    private static void retryOnceTheServerIsBack(Activity splash) {
        Button retry = splash.findViewById(R.id.button_load_error);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("网络通信失败，点击重新加载", ((TextView) splash.findViewById(R.id.textView_load_error)).getText().toString());
        useServer("http://127.0.0.1:" + server.getPort());
        retry.performClick();
    }

    @Test
    public void tenTapsOnTheSplashOpenTheDebugSettings() throws Exception {
        Activity splash = launch();
        for (int i = 0; i < 10; i++) {
            splash.findViewById(android.R.id.content).performClick();
        }
        next(DebugSettingActivity.class);
    }

    private static Activity launch() throws Exception {
        return create(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Shows the screen, plays the user on the guide, and creates the next screen the app starts. */
    protected Activity follow(Activity screen) throws Exception {
        Intent next = null;
        long deadline = System.currentTimeMillis() + 3000;
        while (next == null && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(10);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        show(screen);
        ViewPager guide = screen.findViewById(R.id.user_guide_pager);
        if (next == null && guide != null) {
            for (int page = 1; page < guide.getAdapter().getCount(); page++) {
                guide.setCurrentItem(page, false);
                show(screen);
            }
            screen.findViewById(R.id.user_guide_enter).performClick();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next == null ? null : create(next);
    }

    protected static Activity create(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected void show(Activity screen) throws Exception {
        idle();
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + screen.getClass().getName() + "\n   " + String.join(" | ", texts));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shots, screen.getClass().getSimpleName())))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
