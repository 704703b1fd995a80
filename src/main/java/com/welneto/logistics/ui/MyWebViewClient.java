/*
 * Intercepts page navigations whose scheme is "jsbridge" and host is "localhost" as calls from
 * page script, picks the handler by URL path, and answers by running
 * window.JSBridge.callback(name, {...}) in the WebView given to the constructor. Any other URL is
 * loaded into the same WebView. Separately, it records in loadError whether a main-frame load
 * failed, and resetLoadError clears that flag.
 */
package com.welneto.logistics.ui;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MyWebViewClient extends WebViewClient {
    /**
     * Set by either onReceivedError overload; only resetLoadError sets it back to false.
     */
    private boolean loadError = false;   // 网页加载错误
    /**
     * Script replies go to this WebView rather than to the view argument of each callback.
     */
    private WebView webview = null;


    MyWebViewClient(WebView webview) {
        this.webview = webview;
    }

    public void resetLoadError() {
        loadError = false;
    }

    /**
     * Joins entries as key:'value' pairs separated by commas, with no braces, so the result can be
     * spliced into an object literal. For example, {origin=WelneToClient} gives
     * origin:'WelneToClient', and an empty map gives an empty string. Pair order follows the map's
     * key-set iteration, which HashMap does not define.
     */
    public static String buildJsonStr(Map<String, String> items) {
        String s = "";
        Set set = items.keySet();
        for (Object key : set) {
            String item = items.get(key);
            if (s.length() > 0) {
                s += ",";
            }

            s += key + ":" + "'" + item + "'";
        }

        return s;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse((url));
        String host = uri.getHost();
        String query = uri.getQuery();
        String path = uri.getPath();

        // The callback query parameter names the page's JavaScript callback, and JSONObject.quote
        // turns it into a double-quoted string literal for the script.
        if (uri.getScheme().equalsIgnoreCase("jsbridge") && uri.getHost().equalsIgnoreCase("localhost")) {
            int responseCode = 0;

            if (path.equalsIgnoreCase("/getPhoneModel")) {
                String callback = JSONObject.quote(uri.getQueryParameter("callback"));
                Map<String, String> items = new HashMap<>();
                items.put("origin", "WelneToClient");

                String data = buildJsonStr(items);
                // For callback=cb this yields window.JSBridge.callback("cb",{code:0, data: {
                // origin:'WelneToClient' } }).
                String script = String.format("window.JSBridge.callback(%s,{code:0, data: { %s } })", callback, data);
                webview.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else if (path.equalsIgnoreCase("/clearCookie")) {
                String callback = JSONObject.quote(uri.getQueryParameter("callback"));
                String data = "";
                String script = String.format("window.JSBridge.callback(%s,{code:%d, data: { %s } })", callback, responseCode, data);
                webview.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else if (path.equalsIgnoreCase("/setUserInfo")) {
                String callback = JSONObject.quote(uri.getQueryParameter("callback"));
                String uid = uri.getQueryParameter("uid");
                String phone = uri.getQueryParameter("mobile");

                String data = "";

                String script = String.format("window.JSBridge.callback(%s,{code:%d, data: { %s } })", callback, responseCode, data);
                webview.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else if (path.equalsIgnoreCase("/getUserInfo")) {
                String callback = JSONObject.quote(uri.getQueryParameter("callback"));
                String data = "{}";
                String script = String.format("window.JSBridge.callback(%s,{code:%d, data: { %s } })", callback, responseCode, data);
                webview.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            } else {
                // Error
                responseCode = -1;
                // A path not matched above gets code -1 and an error message in the reply.
                String callback = JSONObject.quote(uri.getQueryParameter("callback"));
                String errMsg = "方法名错误";
                String script = String.format("window.JSBridge.callback(%s,{code:%d, data: { %s }, message: '%s' })",
                        callback, responseCode, "", errMsg);
                webview.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }

            // Returning true tells the WebView the bridge URL was handled, so it does not try to
            // navigate to it.
            return true;
        }


        // Non-bridge URLs are loaded explicitly into the same WebView, and true is returned since
        // the load was issued here.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (loadError) {
        } else {
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On Android M and later the framework reports main-frame errors through the
        // WebResourceRequest overload, so returning here keeps one failure from being handled
        // twice.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }

        loadError = true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        // Only failures of the main page count; errors on subresources such as images leave the
        // flag alone.
        if (request.isForMainFrame()) {
            loadError = true;
        }
    }

}
