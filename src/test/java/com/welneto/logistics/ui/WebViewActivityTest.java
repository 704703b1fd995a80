/*
 * Drives the in-app web page screen through Robolectric. It opens pages from a banner, from an
 * agreement link and from a scanned code. It calls the page's JavaScript bridge to pay by Alipay
 * or WeChat, and it checks that scan and messages require login and verification. A shadow WebView
 * fetches nothing, so load() pulls the page from the test server, records it in the history and
 * hands its title to the chrome client. scan() types a code into the stub scanner and passes the
 * scanner's result back to the home screen by hand, because Robolectric does not deliver activity
 * results on its own.
 */
package com.welneto.logistics.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.acker.simplezxing.activity.CaptureActivity;
import com.welneto.logistics.R;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import wendu.dsbridge.DWebView;

/** Web pages in the app: opened from the drawer and from a scanned code, and paying from inside a page. */
public class WebViewActivityTest extends OrderedUserTest {

    @Test
    public void opensPagesFromBannersAndAgreements() throws Exception {
        loadConfig();
        MainActivity main = home();
        View banner = main.findViewById(R.id.layout_banner_top);
        // The banner is shown only once the loaded config arrives, so the test polls before
        // tapping it.
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.imageView_banner_top).performClick();
        DWebView ad = opened(WebViewActivity.class).findViewById(R.id.base_webview);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/h5/ad1", shadowOf(ad).getLastLoadedUrl());

        main.findViewById(R.id.layout_privacy_rule).performClick();
        WebViewActivity web = opened(WebViewActivity.class);
        DWebView page = web.findViewById(R.id.base_webview);
        String url = "http://127.0.0.1:" + server.getPort() + "/h5/custCenter";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The activity already issued loadUrl for this address. load() therefore only adds the
        // history entry and the title, which the assertion below reads.
        load(web, url);
        TextView title = web.findViewById(R.id.bar_tab_title);
        assertEquals("用户服务协议", title.getText().toString());

        // a link on the page, then back through the history, then back out
        load(web, "http://127.0.0.1:" + server.getPort() + "/h5/custReg");
        assertEquals("用户注册协议", title.getText().toString());
        // The first back press has a history entry to return to, so the page goes back and the
        // activity stays open. The second press has none left and finishes the activity.
        web.findViewById(R.id.bar_normal_left).performClick();
        assertEquals(url, page.getUrl());
        assertFalse(web.isFinishing());
        web.findViewById(R.id.bar_normal_left).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void paysInsideAPage() throws Exception {
        WebViewActivity web = page();
        DWebView view = web.findViewById(R.id.base_webview);
        // The stub PayTask always answers resultStatus 6001. The page's callback must therefore
        // carry 6001 along with the 支付宝 label.
        bridge(view, "pay_alipay", "{\"type\":\"ALIPAY\",\"orderInfo\":\"app_id=2021&biz_content=%7B%7D&sign=x\"}", "onAlipay");
        // The callback is evaluated some time after the bridge call returns, so the test polls the
        // last evaluated script.
        waitFor(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).startsWith("onAlipay("));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"resultStatus\":\"6001\""));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"type\":\"支付宝\""));

        bridge(view, "pay_weixin", "{\"appId\":\"wx1\",\"partnerId\":\"1\",\"prepayId\":\"wx2\",\"nonceStr\":\"n\","
                + "\"timeStamp\":\"1\",\"packageValue\":\"Sign=WXPay\",\"sign\":\"s\"}", "onWeixin");
        // WeChat covers the page, answers, and the page comes back: still the page that asked
        lifecycle(web).pause();
        opened(WXPayEntryActivity.class);
        lifecycle(web).resume();
        waitFor(() -> String.valueOf(shadowOf(view).getLastEvaluatedJavascript()).startsWith("onWeixin("));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"errCode\":\"-2\""));
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("\"type\":\"微信\""));
        assertEquals(0, shadowOf(view).getReloadInvocations());
        assertTrue(shadowOf(view).wasOnResumeCalled());
    }

    @Test
    public void refusesBadPayParameters() throws Exception {
        DWebView view = page().findViewById(R.id.base_webview);
        // A JSON string rather than an object, and below an object without orderInfo, must both be
        // refused with a toast that echoes the argument.
        bridge(view, "pay_weixin", "\"abc\"", "onWeixin");
        toasted("支付参数不正确: abc");
        bridge(view, "pay_alipay", "{\"type\":\"ALIPAY\"}", "onAlipay");
        toasted("支付参数不正确: {\"type\":\"ALIPAY\"}");
    }

    @Test
    public void scansAWebAddress() throws Exception {
        verifiedUser("13800050301");
        String url = "http://127.0.0.1:" + server.getPort() + "/h5/ad1";
        scan(home(), url);
        DWebView view = opened(WebViewActivity.class).findViewById(R.id.base_webview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // A page opened from a scan must send the logged-in user's access token in the token
        // header.
        assertEquals(UserInfoManager.getUserAuth().access_token, shadowOf(view).getLastAdditionalHttpHeaders().get("token"));
    }

    @Test
    public void scanRefusesOtherCodesAndTellsOfACancel() throws Exception {
        verifiedUser("13800050302");
        MainActivity main = home();
        scan(main, "WX-1234");
        toasted("此二维码不支持，请扫的士帮司机车上的二维码，谢谢");
        // a web address on another host than the app's server gets no page, and so not the user's token
        ShadowToast.reset();
        scan(main, "https://pay.example.com/driver?id=1");
        toasted("此二维码不支持，请扫的士帮司机车上的二维码，谢谢");
        scan(main, null);
        toasted("扫码取消");
        // Neither a refused code nor a cancel may start an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void scanAndMessagesNeedAVerifiedUser() throws Exception {
        loadConfig();
        MainActivity main = home();
        // Without a login, each icon opens LoginActivity. getNextStartedActivity consumes the
        // intent, so each iteration sees its own start.
        for (int icon : new int[]{R.id.bar_menu_qrcode, R.id.bar_menu_message}) {
            main.findViewById(icon).performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        // A logged-in but unverified user gets a toast instead, and nothing is started.
        loginAs("13800050303");
        for (int icon : new int[]{R.id.bar_menu_qrcode, R.id.bar_menu_message}) {
            ShadowToast.reset();
            main.findViewById(icon).performClick();
            toasted("请先实人认证");
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    private MainActivity home() {
        return open(MainActivity.class, MainActivity.createIntent(RuntimeEnvironment.getApplication(), false));
    }

    /** Taps scan on the home screen; in the scanner the code is typed and confirmed (null: cancel); the host hands its answer back. */
    private void scan(MainActivity main, String code) {
        main.findViewById(R.id.bar_menu_qrcode).performClick();
        CaptureActivity capture = opened(CaptureActivity.class);
        View root = capture.findViewById(android.R.id.content);
        if (code != null) {
            ((EditText) withText(root, "")).setText(code);
        }
        withText(root, code != null ? "确定" : "取消").performClick();
        assertTrue(capture.isFinishing());
        // The home screen's request intent is paired with the scanner's result code and data, just
        // as the system would return them.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /**
     * Searches depth-first in child order and returns the first TextView, or subclass such as
     * EditText or Button, whose text equals the given text. It returns null when no view matches.
     * The loop condition rechecks instanceof, so a view that is not a group ends the search at
     * once.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A page in the app, opened as a banner opens it. */
    private WebViewActivity page() {
        return open(WebViewActivity.class, WebViewActivity.createIntent(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getPort() + "/h5/ad1"));
    }

    /** What the page does: window._dsbridge.call(name, argJson, callbackName). */
    private static void bridge(DWebView view, String name, String argJson, String callback) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class, String.class);
        // Needed because invoke on a public method still fails if the bridge's class is not
        // accessible from this package.
        call.setAccessible(true);
        call.invoke(bridge, name, argJson, callback);
    }

    /** Plays the WebView: fetches the page as it would, keeps it in the history and reports its title. */
    private static void load(WebViewActivity web, String url) throws Exception {
        DWebView view = web.findViewById(R.id.base_webview);
        // Loading again only when the address differs keeps the activity's own first loadUrl from
        // being repeated.
        if (!url.equals(shadowOf(view).getLastLoadedUrl())) {
            view.loadUrl(url);
        }
        // Without this entry, goBack would have nothing to return to, and the back presses in the
        // first test would finish the activity at once.
        shadowOf(view).pushEntryToHistory(url);
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The 7 is the length of "<title>". For example, "<title>用户注册协议</title>" yields 用户注册协议. A
        // page lacking either tag makes substring throw.
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
    }
}
