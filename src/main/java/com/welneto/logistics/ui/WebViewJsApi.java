/*
 * Exposes payment entry points to JavaScript running in a DSBridge web view. Each asynchronous
 * handler requires an org.json JSONObject argument, re-parses its text with fastjson into a typed
 * parameter class, and starts a background thread that launches the WeChat or Alipay payment. The
 * outcome is wrapped in a JSPayResult, with the PayWay display name as type and a string map as
 * result, and returned through the bridge's CompletionHandler. The same-named one-argument methods
 * answer synchronous bridge calls by echoing their argument.
 */
package com.welneto.logistics.ui;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alipay.sdk.app.PayTask;
import com.welneto.logistics.login.LoginHelper;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.wxapi.OnPayListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class WebViewJsApi {
    /**
     * webViewActivity is the Activity that PayTask needs and whose UI thread delivers the Alipay
     * result; dwebView is read only by callbackJs.
     */
    DWebView dwebView = null;
    WebViewActivity webViewActivity = null;

    public WebViewJsApi(DWebView dwebView, WebViewActivity webViewActivity) {
        this.dwebView = dwebView;
        this.webViewActivity = webViewActivity;
    }

    @JavascriptInterface
    String pay_weixin(Object msg) throws JSONException {
        ToastUtils.showToast("on pay weixin sync: " + msg);
        return msg + "［syn call］";
    }

    @JavascriptInterface
    public void pay_weixin(Object info, final CompletionHandler handler) {
        // Any argument that is not a JSONObject is rejected with a toast, and the handler is not
        // completed on this path.
        if (!(info instanceof JSONObject)) {
            ToastUtils.showToast("支付参数不正确: " + info.toString());
            return;
        }
        String jsonStr = info.toString();
        // The bridge supplies an org.json object while binding uses fastjson, so the object goes
        // through its text form; keys are matched to the public field names of
        // JsPayWeixinOrderInfo.
        final JsPayWeixinOrderInfo orderInfo =
                JSON.parseObject(jsonStr).toJavaObject(JsPayWeixinOrderInfo.class);
        if (orderInfo == null) {
            ToastUtils.showToast("支付参数不正确: " + jsonStr);
            return;
        }
        // The launch runs on a new thread; an exception there is only printed, so JavaScript
        // receives no completion in that case.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    PayReq req = new PayReq();
                    req.appId = orderInfo.appId;
                    req.partnerId = orderInfo.partnerId;
                    req.prepayId = orderInfo.prepayId;
                    req.nonceStr = orderInfo.nonceStr;
                    req.timeStamp = orderInfo.timeStamp;
                    req.packageValue = orderInfo.packageValue;
                    req.sign = orderInfo.sign;
                    Log.d("PAY_Start", "开始执行api.sendReq");
                    LoginHelper.getInstance().launchWeixinPay(req, new OnPayListener() {

                        @Override
                        public void onPayResult(BaseResp resp) {
                            // Each BaseResp field is converted with String.valueOf, so a null
                            // errStr reaches JavaScript as the text "null" rather than a missing
                            // value.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("errCode", String.valueOf(resp.errCode));
                            map.put("errStr", String.valueOf(resp.errStr));
                            map.put("transaction", String.valueOf(resp.transaction));
                            map.put("openId", String.valueOf(resp.openId));
                            JSPayResult jsPayResult = new JSPayResult();
                            jsPayResult.type = PayWay.WECHAT.getName();
                            jsPayResult.result = map;
                            handler.complete(jsPayResult);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    @JavascriptInterface
    String pay_alipay(Object msg) throws JSONException {
        ToastUtils.showToast("on pay alipay sync: " + msg);
        return msg + "［syn call］";
    }

    @JavascriptInterface
    public void pay_alipay(Object info, final CompletionHandler handler) {
        // Same argument check as the WeChat path: a non-JSONObject is rejected before any parsing.
        if (!(info instanceof JSONObject)) {
            ToastUtils.showToast("支付参数不正确: " + info.toString());
            return;
        }
        String jsonStr = info.toString();
        final JsPayParam payParam= JSON.parseObject(jsonStr).toJavaObject(JsPayParam.class);
        // Only orderInfo is validated; type is bound but not read by this method.
        if (!StringUtils.valid(payParam.orderInfo)) {
            ToastUtils.showToast("支付参数不正确: " + jsonStr);
            return;
        }
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Log.i("info", payParam.orderInfo);
                    // payV2 blocks until the Alipay flow ends, which is why it runs on the worker
                    // thread; the true flag asks the SDK to show its loading UI.
                    PayTask alipay = new PayTask(webViewActivity);
                    final Map<String, String> result =
                            alipay.payV2(payParam.orderInfo, true);
                    Log.i("msp", result.toString());
                    // The SDK's result map is passed on unchanged, and completion is posted to the
                    // Activity's UI thread.
                    webViewActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSPayResult jsPayResult = new JSPayResult();
                            jsPayResult.type = PayWay.ALIPAY.getName();
                            jsPayResult.result = result;
                            handler.complete(jsPayResult);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    void callbackJs() {
        // Calls the page's on_pay_result handler with the arguments 1 and "pay success"; the
        // integer the page returns is only logged.
        dwebView.callHandler("on_pay_result", new Object[]{1, "pay success"}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
                Log.d("jsbridge", "call succeed,return value is " + retValue);
            }
        });
    }

    /**
     * Shape returned to JavaScript: type holds a PayWay name and result holds the provider's
     * key/value outcome.
     */
    public static class JSPayResult {
        public String type;
        public Map<String, String> result;
    }

    public static class JsPayParam {
        public String type;
        public String orderInfo;
    }

    public static class JsPayWeixinOrderInfo {
        /**
         * appId : string
         * nonceStr : string
         * packageValue : string
         * partnerId : string
         * prepayId : string
         * sign : string
         * timeStamp : string
         */

        public String appId;
        public String nonceStr;
        public String packageValue;
        public String partnerId;
        public String prepayId;
        public String sign;
        public String timeStamp;

    }

    /**
     * Each constant carries a numeric code, a key that keyToSelf matches, and a display name used
     * as JSPayResult.type.
     */
    public enum PayWay {
        ALIPAY(1,"ALIPAY","支付宝"),
        WECHAT(2,"WECHAT","微信");
        private Integer code;
        private String key;
        private String name;
        PayWay(Integer code,String key, String name) {
            this.code = code;
            this.key = key;
            this.name = name;
        }

        public Integer getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
        public String getKey() {
            return key;
        }


        /**
         * Linear scan over the constants' keys with a case-sensitive equals; an unmatched key,
         * including null, falls back to ALIPAY. For example "WECHAT" gives WECHAT, while "wechat"
         * gives ALIPAY.
         */
        public static PayWay keyToSelf(String key) {
            PayWay[] values = values();
            for (PayWay val : values) {
                if (val.key.equals(key)) {
                    return val;
                }
            }
            return PayWay.ALIPAY;
        }
    }

}
