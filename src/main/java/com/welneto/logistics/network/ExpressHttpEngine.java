/*
 * Wraps each backend endpoint the customer app calls in its own method. Each method joins
 * getBaseUrl with a fixed path, fills a RequestParams or a JSON string, and hands the request to
 * ExpressHttpClient together with an anonymous TextHttpResponseHandler. On success the response
 * body is parsed with fastjson into the matching Response class and given to
 * ExpressHttpCallback.onSuccess. On failure the body, usually prefixed with "通信失败. ", goes to
 * onFailure. The state the methods share is the clientId field and the base URL, which every
 * method reads again through getBaseUrl, so a changed debug server is used by the next request.
 */
package com.welneto.logistics.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welneto.commom.OrderStatus;
import com.welneto.commom.WalletRecordTypeEnum;
import com.welneto.logistics.network.model.DebugSettingModel;
import com.welneto.logistics.network.model.QueryStatusEnum;
import com.welneto.logistics.network.model.request.RequestEvaluateModel;
import com.welneto.logistics.network.model.request.RequestOrderCreate;
import com.welneto.logistics.network.response.ResponseAddressList;
import com.welneto.logistics.network.response.ResponseAdvertisementList;
import com.welneto.logistics.network.response.ResponseAgreement;
import com.welneto.logistics.network.response.ResponseAppConfig;
import com.welneto.logistics.network.response.ResponseAuthenticationInfo;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.network.response.ResponseCancelReasonList;
import com.welneto.logistics.network.response.ResponseCargoConfig;
import com.welneto.logistics.network.response.ResponseCheckMobile;
import com.welneto.logistics.network.response.ResponseCheckSms;
import com.welneto.logistics.network.response.ResponseDriverInfo;
import com.welneto.logistics.network.response.ResponseEvaluateStrategy;
import com.welneto.logistics.network.response.ResponseMessageList;
import com.welneto.logistics.network.response.ResponseNearbyDriverInfo;
import com.welneto.logistics.network.response.ResponseOrderCreate;
import com.welneto.logistics.network.response.ResponseOrderEvaluate;
import com.welneto.logistics.network.response.ResponseOrderInfo;
import com.welneto.logistics.network.response.ResponseOrderInfoActual;
import com.welneto.logistics.network.response.ResponseOrderInfoList;
import com.welneto.logistics.network.response.ResponseOrderProgress;
import com.welneto.logistics.network.response.ResponseOssCredential;
import com.welneto.logistics.network.response.ResponsePrePay;
import com.welneto.logistics.network.response.ResponsePrePayWeixin;
import com.welneto.logistics.network.response.ResponseQuickLogin;
import com.welneto.logistics.network.response.ResponseRpToken;
import com.welneto.logistics.network.response.ResponseSendSms;
import com.welneto.logistics.network.response.ResponseSocialLogin;
import com.welneto.logistics.network.response.ResponseUserInfo;
import com.welneto.logistics.network.response.ResponseUserWallet;
import com.welneto.logistics.network.response.ResponseWalletRecordList;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.DebugSettingManager;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.SystemUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The class holds no per-request state. Every method builds its own parameters and handler. No
 * method returns a value: results reach the caller only through the ExpressHttpCallback it passed
 * in.
 */
public class ExpressHttpEngine {

    /**
     * Sent as clientId by the OSS, login, register, refresh-token, app-config, advertisement and
     * several account calls. It is an instance field with a fixed value, so every instance sends
     * the same identifier.
     */
    public final String clientId = "logistics_cust";

    /**
     * Returned by getBaseUrl whenever no usable debug server is set. isUseOfficialServer compares
     * the resolved base against this exact string.
     */
    public final static String official_server_url = "https://api.freight-app.example";
    public static final String test_server_url = "http://203.0.113.10:8080";

    /**
     * 获取服务器地址，调试设置中配置了地址时优先使用
     * @return 服务器地址
     */
    public static String getBaseUrl()
    {
        // The debug settings are read again on every call instead of being cached. A base URL
        // changed in the debug settings is therefore picked up by the very next request.
        DebugSettingModel model = DebugSettingManager.getDebugSetting();
        // Falls back to the official server when there is no debug setting at all, or when
        // StringUtils.valid rejects http_server.
        if(model == null || !StringUtils.valid(model.http_server)) return official_server_url;
        // Surrounding whitespace is trimmed, so a server value typed with stray spaces still gives
        // a usable prefix. A trailing slash is not removed, and every path appended below starts
        // with '/', so such a base would produce a double slash.
        return model.http_server.trim();
    }

    /**
     * True only when the resolved base equals the official constant character for character. A
     * debug server that differs only by case or by a trailing slash counts as non-official.
     */
    public static boolean isUseOfficialServer()
    {
        return  getBaseUrl().equals(official_server_url);
    }
    //region  登录注册
    /**
     *  获取OSS配置信息
     */
    public void requestOssCredential(final ExpressHttpCallback callback) {
        // Every endpoint in this class is built this way: the base from getBaseUrl plus a fixed
        // path.
        String url = ExpressHttpEngine.getBaseUrl() + "/common/oss/credential";

        RequestParams param = new RequestParams();
        param.put("clientId", clientId);

        // The third argument is a boolean that varies from call to call. This call and most calls
        // for signed-in data pass true. Login, register, refresh, app config, agreement and
        // nearby-driver calls pass false. sendSms lets the caller choose it.
        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // The body is parsed through an intermediate JSONObject and then mapped to
                // ResponseOssCredential. No result code in the body is checked here, so the caller
                // must inspect the response fields itself.
                ResponseOssCredential response = JSONObject.parseObject(s).toJavaObject(ResponseOssCredential.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // The status code and the throwable are dropped. The caller only gets the prefixed
                // body text.
                callback.onFailure("通信失败. " + s);
            }
        });
    }


    /**
     * 快捷登录
     *
     * @param telephone
     * @param code
     */
    public void quickLogin(String telephone, String code, final ExpressHttpCallback callback) {
        // Quick login by phone and SMS code. Neither value is checked for format or emptiness
        // before it is sent.
        String  url = ExpressHttpEngine.getBaseUrl() + "/sso/quickLogin";

        RequestParams param = new RequestParams();
        param.put("mobile", telephone);
        param.put("code", code);
        param.put("clientId", clientId);

        // Passes false, as password login and register do.
        ExpressHttpClient.post_json(url, param, false, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // The reply maps to ResponseQuickLogin. The same type is used by login, register,
                // resetPassword, requestRefreshToken, setMobile and socialLoginBindMobile, so all
                // of them can share one result handler.
                ResponseQuickLogin response = JSONObject.parseObject(s).toJavaObject(ResponseQuickLogin.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 密码登录
     *
     * @param accountId 手机号
     * @param password
     */
    public void login(String accountId, String password, final ExpressHttpCallback callback) {
        // Password login against a separate path. Apart from that path, the request has the same
        // shape as quickLogin.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/login";

        RequestParams param = new RequestParams();
        // The account id goes out under the key mobile, so it must be the phone number.
        param.put("mobile", accountId);
        param.put("password", password);
        param.put("clientId", clientId);

        ExpressHttpClient.post_json(url, param, false, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseQuickLogin response = JSONObject.parseObject(s).toJavaObject(ResponseQuickLogin.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 根据accesstoken获取用户信息
     * @param token
     * @param callback
     */
    public void requestLoginUserInfo(String token,final ExpressHttpCallback callback)
    {
        // Same path as requestUserInfo. Only the way the token is supplied differs.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/user";

        RequestParams param = new RequestParams();

        // Uses get_json_with_token with the token given here, instead of the boolean form. The
        // request carries exactly the supplied token, and the parameter set stays empty.
        ExpressHttpClient.get_json_with_token(url, param, token, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseUserInfo response = JSONObject.parseObject(s).toJavaObject(ResponseUserInfo.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 获取用户资料
     *
     */
    public void requestUserInfo(final ExpressHttpCallback callback) {
        // Reads the same user path as requestLoginUserInfo, but passes true and supplies no
        // explicit token.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/user";

        RequestParams param = new RequestParams();

        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseUserInfo response = JSONObject.parseObject(s).toJavaObject(ResponseUserInfo.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 请求验证码
     *
     * @param telephone
     * @param type      发送类型
     * @param kaptcha   可为空
     */
    public void sendSms(String telephone, String type, String kaptcha, boolean needToken, final ExpressHttpCallback callback) {
        // Sends an SMS code of the given type to a phone number.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/sendSms";

        RequestParams param = new RequestParams();
        param.put("mobile", telephone);
        param.put("type", type);

        // kaptcha is added only when it is non-null. An empty string is still sent, unlike the
        // StringUtils.valid checks used for keyword and adCode elsewhere.
        if(kaptcha != null) param.put("kaptcha", kaptcha);


        // The caller's needToken is forwarded unchanged as the client's boolean. This is the only
        // call here where that flag is not fixed in the code.
        ExpressHttpClient.post_json(url, param, needToken, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseSendSms response = JSONObject.parseObject(s).toJavaObject(ResponseSendSms.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });

    }

    /**
     * 验证手机号
     *
     * @param telephone
     */
    public void checkMobile(String telephone, final ExpressHttpCallback callback) {
        // Posts the phone number together with clientId to check it, before any login, so the flag
        // is false.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/verifyMobile";

        RequestParams param = new RequestParams();
        param.put("clientId", clientId);
        param.put("mobile", telephone);

        ExpressHttpClient.post_json(url, param, false, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // The result is in ResponseCheckMobile. This method does not interpret it.
                ResponseCheckMobile response = JSONObject.parseObject(s).toJavaObject(ResponseCheckMobile.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }


    /**
     * 获取人脸识别token
     */
    public void requestRpToken(final ExpressHttpCallback callback) {
        // Gets a token for face recognition. clientId is the only parameter.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/user/rptoken";

        RequestParams param = new RequestParams();
        param.put("clientId", clientId);

        // Passes true, as the other /sso/user calls do.
        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseRpToken response = JSONObject.parseObject(s).toJavaObject(ResponseRpToken.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 验证人脸识别结果
     */
    public void requestCheckRp(String ticketId, final ExpressHttpCallback callback) {
        // Posts the ticketId returned by the recognition step together with clientId.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/user/checkrp";

        RequestParams param = new RequestParams();
        param.put("clientId", clientId);
        param.put("ticketId", ticketId);

        ExpressHttpClient.post_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // Only a ResponseBase comes back, so the outcome must be read from its common
                // fields.
                ResponseBase response = JSONObject.parseObject(s).toJavaObject(ResponseBase.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }
    //endregion 登录注册

    //region 获取地址信息+下单接口
    /**
     * 获取附近司机信息
     */
    public void requestDriverInfo(double y, double x, final ExpressHttpCallback callback)
    {
        // Lists nearby drivers for a coordinate. The flag is false.
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/cust/V1/driverInfos";

        // App version, device model and device brand are gathered again on each call and sent with
        // the coordinates.
        String app_version = CommonUtils.getVersionName();
        String model = SystemUtil.getSystemModel();
        String brand = SystemUtil.getDeviceBrand();


        RequestParams param = new RequestParams();
        // The signature takes (y, x) but the keys are x then y, so the first argument is sent
        // under y. Swapping the call arguments would swap the coordinates the server receives.
        param.put("x", x);
        param.put("y", y);
        param.put("app_version", app_version);
        param.put("model",model); //设备型号
        param.put("brand",brand); //设备品牌


        ExpressHttpClient.get_json(url, param, false, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s)
            {
                // Parsed directly with JSON.parseObject(s, class) rather than through JSONObject
                // first. The result is the same mapped object.
                ResponseNearbyDriverInfo response = JSON.parseObject(s, ResponseNearbyDriverInfo.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 获取货物配置信息
     */
    public void requestCargoConfig(final ExpressHttpCallback callback)
    {
        // Fetches cargo settings with an empty parameter set and the flag true.
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/cargo/config";

        RequestParams param = new RequestParams();

        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s)
            {
                ResponseCargoConfig response = JSON.parseObject(s, ResponseCargoConfig.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * Fetches the pricing strategy for a business type and an area code. The key bussinesType is
     * sent with the spelling shown, and the key string is what reaches the server, so it must not
     * be changed on one side only.
     */
    public void requestEvaluateStrategy(Integer bussinesType, String adCode, final ExpressHttpCallback callback)
    {
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/order/V1/strategy";

        RequestParams param = new RequestParams();
        param.put("bussinesType", bussinesType);
        param.put("adCode", adCode);

        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseEvaluateStrategy response = JSON.parseObject(s, ResponseEvaluateStrategy.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * Serializes the whole RequestEvaluateModel with fastjson and posts it as a raw string through
     * post_string. That call takes no boolean flag, unlike the RequestParams-based calls.
     */
    public void requestOrderEvaluate(RequestEvaluateModel model, final ExpressHttpCallback callback) {
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/order/V1/evaluate";

        String data = JSON.toJSONString(model);
        ExpressHttpClient.post_string(url, data, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // The estimate returns as ResponseOrderEvaluate. It goes to the callback without
                // any check.
                ResponseOrderEvaluate response = JSONObject.parseObject(s).toJavaObject(ResponseOrderEvaluate.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * Posts the full RequestOrderCreate as JSON text. The property names of that class become the
     * body keys, so renaming a property changes what the server receives.
     */
    public void requestOrderCreate(RequestOrderCreate order, final ExpressHttpCallback callback)
    {
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/order/V1";
        final String data = JSON.toJSONString(order);
        ExpressHttpClient.post_string(url, data, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // The reply maps to ResponseOrderCreate. Any order id or payment data must be read
                // from it by the caller.
                ResponseOrderCreate response = JSONObject.parseObject(s).toJavaObject(ResponseOrderCreate.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }
    //endregion 获取地址信息+下单接口

    //region  获取订单列表; 获取订单信息; 微信支付; 支付宝支付
    /**
     * 将状态列表拼接成 status=a&status=b 形式的查询串
     *
     * @param list
     */
    public String getRequestStringByList(List<Integer> list){
        // Builds the query fragment by concatenation. For example, [2, 5] becomes
        // "status=2&status=5", [2] becomes "status=2", and an empty list gives "", which
        // requestOrderList then leaves off the URL. The list must be non-null.
        String commonRequest = "";
        for (Integer status : list)
        {
            // The ampersand is added only before the second and later items, so the result never
            // starts or ends with '&'.
            if(commonRequest.length()>0)  commonRequest = commonRequest + "&";
            // Each element is turned into text by string concatenation, so a null element would
            // appear as "status=null".
            commonRequest = commonRequest + "status" +"="+status;
        }
        return commonRequest;
    }

    // Method: GET
    // brief: 获取订单列表V1
    public void requestOrderList(QueryStatusEnum type, String keyword, Integer start, Integer limit,
                                 final ExpressHttpCallback callback) {
        // Lists the customer's orders filtered by a group of statuses, an optional keyword and
        // optional paging.
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/cust/V1/orderList";

        // 根据不同的查询类型，获取不同的状态数组
        List<Integer> statusList = new ArrayList<>();

        // type must be non-null, because a switch on a null enum throws NullPointerException. A
        // constant not listed here reaches default, which leaves statusList empty, so no status
        // filter is sent.
        switch (type)
        {
            // Each case maps one list tab to a fixed set of OrderStatus codes. Adding a new status
            // means adding it to the right case here, or it never appears in any tab.
            case NotStart:
            {
                statusList.add(OrderStatus.NO_ROB.getCode());
                statusList.add(OrderStatus.NEW.getCode());
                statusList.add(OrderStatus.PAID.getCode());
                statusList.add(OrderStatus.SENT.getCode());
                statusList.add(OrderStatus.SECOND_SENT.getCode());
                statusList.add(OrderStatus.THIRD_SENT.getCode());
            }
            break;
            case Doing:
            {
                statusList.add(OrderStatus.RECEIVE.getCode());
                statusList.add(OrderStatus.ARRIVE_TOTAKE.getCode());
                statusList.add(OrderStatus.DRIVER_VERIFY.getCode());
                statusList.add(OrderStatus.DRIVER_VERIFY_FAIL.getCode());
                statusList.add(OrderStatus.IN_DELIVERY.getCode());
                statusList.add(OrderStatus.ARRIVE.getCode());
            }
            break;
            case Done:
            {
                statusList.add(OrderStatus.SECOND_DRIVER_VERIFY.getCode());
                statusList.add(OrderStatus.RECEIVER_VERIFY.getCode());
            }
            break;
            case Cancel:
            {
                statusList.add(OrderStatus.CANCEL.getCode());
                statusList.add(OrderStatus.CANCEL_BY_DRIVER.getCode());
            }
            break;
            default:
                break;
        }

        // The statuses are written straight into the URL as repeated status= pairs. Other filters
        // go through RequestParams, so the same status key can appear once per code.
        String requestString =getRequestStringByList(statusList);
        // The "?" is added only when there is at least one status. If every status group became
        // empty, the URL would stay bare.
        if(StringUtils.valid(requestString)) url = url + "?" + requestString;

        RequestParams param = new RequestParams();
        // keyword is added only when StringUtils.valid accepts it. start and limit are added only
        // when non-null, so passing null leaves the paging parameters out entirely.
        if (StringUtils.valid(keyword)) {
            param.put("keyword", keyword);
        }

        if(start != null){
            param.put("start",start);
        }

        if(limit != null){
            param.put("limit",limit);
        }



        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseOrderInfoList response = JSONObject.parseObject(s).toJavaObject(ResponseOrderInfoList.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Unlike most calls here, the failure body is passed on without the "通信失败. "
                // prefix, so the caller sees the raw server text.
                callback.onFailure(s);
            }
        });
    }

    /**
     * Fetches the actual order details for one order id. The id is the only parameter, the flag is
     * true, and the reply maps to ResponseOrderInfoActual.
     */
    public void requestActualOrderInfo(Long orderId, final ExpressHttpCallback callback) {
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/cust/V1/actualOrderInfo";

        RequestParams param = new RequestParams();
        param.put("orderId", orderId);

        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseOrderInfoActual response = JSON.parseObject(s, ResponseOrderInfoActual.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 获取物流进度
     *
     * @param orderId
     * @param callback
     */
    public void requestOrderProgress(Long orderId, final ExpressHttpCallback callback) {
        // Gets the delivery progress of one order. The Long orderId is the only parameter.
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/cust/V1/orderProgress";

        RequestParams param = new RequestParams();
        param.put("orderId", orderId);

        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseOrderProgress response = JSON.parseObject(s, ResponseOrderProgress.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 调用微信进行支付
     *
     * @param orderSid
     * @param body
     * @param subject
     * @param totalAmount
     * @param callback
     */
    public void requestPrePayWeixin(Long orderSid, String body, String subject, BigDecimal totalAmount, final ExpressHttpCallback callback) {
        // Requests WeChat app-pay data for an order from a server-side builder path.
        String url = ExpressHttpEngine.getBaseUrl() + "/common/wechat/pay/apppay/logistics/builder/orderInfo";

        RequestParams params = new RequestParams();
        // The same four fields as requestPrePay, under the same keys. Only the endpoint path and
        // the response class differ between the two payment calls.
        params.put("orderSid", orderSid);
        params.put("body", body);
        params.put("subject", subject);
        // totalAmount is passed as the BigDecimal object itself, unlike requestPayWallet, which
        // converts it to text first.
        params.put("totalAmount", totalAmount);
        ExpressHttpClient.post_json(url, params, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The parsed ResponsePrePayWeixin is handed over as it is. Whatever the payment
                // SDK needs must be read from it by the caller.
                ResponsePrePayWeixin response = JSON.parseObject(responseString, ResponsePrePayWeixin.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure("通信失败. " + responseString);
            }
        });

    }

    /**
     * 预支付
     *
     * @param orderSid
     * @param body
     * @param subject
     * @param totalAmount
     * @param callback
     */
    public void requestPrePay(Long orderSid, String body, String subject, BigDecimal totalAmount, final ExpressHttpCallback callback) {
        // Requests Alipay order info from the server. Apart from the path, this matches
        // requestPrePayWeixin.
        String url = ExpressHttpEngine.getBaseUrl() + "/common/alipay/v1/app/builder/orderinfo";

        RequestParams params = new RequestParams();
        params.put("orderSid", orderSid);
        params.put("body", body);
        params.put("subject", subject);
        params.put("totalAmount", totalAmount);

        ExpressHttpClient.post_json(url, params, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The reply maps to ResponsePrePay. As with the WeChat call, no result code is
                // checked here.
                ResponsePrePay response = JSON.parseObject(responseString, ResponsePrePay.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure("通信失败. " + responseString);
            }
        });
    }

    /**
     * 使用钱包支付
     *
     * @param orderId
     * @param totalAmount
     * @param callback
     */
    public void requestPayWallet(Integer payType,Long orderId,BigDecimal totalAmount, final ExpressHttpCallback callback) {
        // Pays an order from the wallet balance.
        String url = ExpressHttpEngine.getBaseUrl() + "/common/wallet/pay";

        RequestParams params = new RequestParams();
        // payType is sent under the key sceneType and orderId under orderSid, so the Java
        // parameter names do not match the keys on the wire.
        params.put("sceneType", payType);
        params.put("orderSid", orderId);
        // totalAmount must be non-null because toString is called on it. BigDecimal.toString keeps
        // the scale, so 12.50 is sent as "12.50".
        params.put("totalAmount", totalAmount.toString());

        ExpressHttpClient.post_json(url, params, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ResponseBase response = JSONObject.parseObject(responseString).toJavaObject(ResponseBase.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure("通信失败. " + responseString);
            }
        });
    }

    //endregion 获取订单列表; 获取订单信息; 微信支付; 支付宝支付

    //region  绑定设备id, 获得app配置信息-开机信息

    /**
     *  绑定设备id
     * @param deviceId
     * @param callback
     */
    public void requestBindDevice(String deviceId, final ExpressHttpCallback callback)
    {
        // Binds a device id to the signed-in user with PUT, not POST, and with the flag true.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/user/bindDevice";

        RequestParams param = new RequestParams();
        param.put("deviceId", deviceId);
        // deviceType is fixed to the string "2" for every binding made from this client.
        param.put("deviceType","2");//设备类型

        ExpressHttpClient.put_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseBase response = JSON.parseObject(s, ResponseBase.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 获得app配置信息-开机信息
     * @param callback
     */
    public void requestAppConfig(final ExpressHttpCallback callback)
    {
        // Loads startup configuration. clientId is the only parameter and the flag is false.
        String url = ExpressHttpEngine.getBaseUrl() + "/common/appConfig";

        RequestParams params = new RequestParams();
        params.put("clientId", clientId);

        ExpressHttpClient.get_json(url, params, false, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ResponseAppConfig response = JSONObject.parseObject(responseString).toJavaObject(ResponseAppConfig.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // As in requestOrderList, the raw failure body is passed on without the prefix.
                callback.onFailure(responseString);
            }
        });
    }

    /**
     * 获取协议
     * @param adCode
     * @param position
     * @param callback
     */
    public void requestAgreement(String adCode, String position, final ExpressHttpCallback callback)
    {
        // Loads an agreement text for a position, optionally narrowed by area.
        String url = ExpressHttpEngine.getBaseUrl() + "/common/agreement";


        RequestParams param = new RequestParams();
        // When adCode is valid it must have at least four characters. Its first four are kept and
        // "00" is appended, so "110105" becomes "110100". When adCode is not valid, no adCode key
        // is sent.
        if(StringUtils.valid(adCode)) param.put("adCode", adCode.substring(0,4)+"00");
        // position is always sent, even when null or empty.
        param.put("position", position);
        ExpressHttpClient.get_json(url, param, false, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s)
            {
                ResponseAgreement response = JSON.parseObject(s, ResponseAgreement.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }
    //endregion 绑定设备id, 获得app配置信息-开机信息

    //region  刷新token
    /**
     * 刷新token
     * @param refreshToken
     * @param callback
     */
    public void requestRefreshToken(String refreshToken, final ExpressHttpCallback callback)
    {
        // Exchanges a refresh token for a new login result, sending clientId and the refresh
        // token.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/refreshToken";

        RequestParams params = new RequestParams();
        params.put("clientId", clientId);
        params.put("refreshToken", refreshToken);

        // The flag is false, so the request relies only on the refresh token in the parameters.
        ExpressHttpClient.post_json(url, params, false, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // The result shares the ResponseQuickLogin type with login, so the same handling
                // can store the renewed tokens.
                ResponseQuickLogin response = JSON.parseObject(s, ResponseQuickLogin.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // The raw failure body is passed on without the prefix, as in requestOrderList and
                // requestAppConfig.
                callback.onFailure(s);
            }
        });
    }
    //endregion

    //region  获取订单信息; 获取司机信息

    /**
     * 获取订单信息
     * @param orderId
     * @param callback Response:ResponseOrderInfo
     */
    public void requestOrderInfo(long orderId, final ExpressHttpCallback callback)
    {
        // Fetches one order with the flag true.
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/cust/V1/order";

        RequestParams param = new RequestParams();
        // orderId is a primitive long here, so null cannot be passed. requestActualOrderInfo and
        // requestOrderProgress take a Long instead.
        param.put("orderId", orderId);

        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s)
            {
                ResponseOrderInfo response = JSON.parseObject(s, ResponseOrderInfo.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }
    /**
     *  获取司机信息
     * @param driverId
     * @param callback Response:ResponseDriverInfo
     */
    public void requestDriverDetail(long driverId, final ExpressHttpCallback callback)
    {
        // Fetches driver details for the customer side, keyed by a primitive long driverId.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/driver/4cust";

        RequestParams param = new RequestParams();
        param.put("driverId", driverId);

        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseDriverInfo response = JSON.parseObject(s, ResponseDriverInfo.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }
    //endregion  获取订单信息; 获取司机信息

    //region 取消订单
    /**
     * 取消原因列表
     * @param callback
     */
    public void requestCancelReason(final ExpressHttpCallback callback)
    {
        // Lists the reasons a customer can pick when cancelling.
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/order/reason";

        RequestParams param = new RequestParams();
        // type is fixed at 1 for every request made here.
        param.put("type",1);

        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s)
            {
                ResponseCancelReasonList response = JSON.parseObject(s, ResponseCancelReasonList.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 取消订单-发送。
     * @param orderId
     * @param cancelReasonId
     * @param describe
     * @param imageIdList
     * @param callback
     */
    public void requestCancelOrder(long orderId, int cancelReasonId, String describe, List<String> imageIdList, final ExpressHttpCallback callback)
    {
        // Cancels an order, giving a reason id, free text and image ids.
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/cust/V1/cancelOrder";

        // The body is built as a fastjson JSONObject instead of RequestParams, so imageIdList is
        // carried as a JSON array inside one document.
        JSONObject object = new JSONObject();
        object.put("orderId",orderId);
        object.put("cancelReasonId",cancelReasonId);
        object.put("describe",describe);
        object.put("imageIdList",imageIdList);

        // post_string takes no boolean flag, as in order create and evaluate.
        ExpressHttpClient.post_string(url, object.toJSONString(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseBase response = JSON.parseObject(s, ResponseBase.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }
    //endregion 取消订单

    //region  获取地址列表

    /**
     * 获取地址列表
     * @param callback Response:ResponseAddressList
     */
    public void requestAddressList( final ExpressHttpCallback callback)
    {
        // Fetches the saved address list with an empty parameter set and the flag true.
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/cust/V1/addressInfo";

        RequestParams param = new RequestParams();

        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseAddressList response = JSON.parseObject(s, ResponseAddressList.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }
    //endregion 获取地址列表

    //region 登录+注册+短信验证+ 绑定手机号+sns登录+修改用户信息+修改密码+设置密码+验证用户

    /**
     * 第三方账号登录
     * @param type   第三方登录类型
     * @param code  第三方授权code，不为空时优先使用
     * @param openid  code为空时与accessToken一起传
     * @param accessToken  code为空时与openid一起传
     * @param callback Response:ResponseSocialLogin
     */
    public void socialLogin(int type, String code, String openid, String accessToken, final ExpressHttpCallback callback)
    {
        // Logs in with a third-party account. The flag is false, and clientId and type are always
        // sent.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/thirdAccount";

        RequestParams param = new RequestParams();
        param.put("clientId", clientId);
        param.put("type", type);
        // code wins: when it is non-null, openid and accessToken are ignored. When code is null
        // and either openid or accessToken is null, only clientId and type are sent.
        if(code != null)
        {
            param.put("code",code);
        }
        else if(openid!=null && accessToken!=null)
        {
            param.put("openid", openid);
            param.put("accessToken", accessToken);
        }

        // The parsed ResponseSocialLogin goes to onSuccess. Any binding step that follows is up to
        // the caller.
        ExpressHttpClient.post_json(url, param, false, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseSocialLogin response = JSONObject.parseObject(s).toJavaObject(ResponseSocialLogin.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });

    }

    /**
     * 已登录账号绑定第三方账号
     * @param type   第三方登录类型
     * @param code  第三方授权code，不为空时优先使用
     * @param openid  code为空时与accessToken一起传
     * @param accessToken  code为空时与openid一起传
     * @param callback
     */
    public void socialThirdAccountBindInAccount(int type,
                                                String code,
                                                String openid,
                                                String accessToken,
                                                final ExpressHttpCallback callback)
    {
        // Links a third-party account to the account already signed in, so the flag is true.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/thirdAccount/bind";

        // No clientId is sent here, unlike socialLogin and socialUnBind.
        RequestParams params = new RequestParams();
        params.put("type", type);
        // Same rule as socialLogin: a non-null code is sent alone; otherwise openid and
        // accessToken are sent only when both are present.
        if(code != null)
        {
            params.put("code",code);
        }
        else if(openid!=null && accessToken!=null)
        {
            params.put("openid", openid);
            params.put("accessToken", accessToken);
        }


        ExpressHttpClient.post_json(url, params, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseBase response = JSON.parseObject(s, ResponseBase.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     *  第三方账号解绑
     * @param thirdAccountId 第三方登陆的thirdAccountId
     * @param callback
     */
    public void socialUnBind(String thirdAccountId, final ExpressHttpCallback callback)
    {
        // Unlinks a third-party account by its thirdAccountId, together with clientId, and with
        // the flag true.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/thirdAccount/unbind";

        RequestParams params = new RequestParams();
        params.put("clientId", clientId);

        params.put("thirdAccountId", thirdAccountId);

        ExpressHttpClient.post_json(url, params, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseBase response = JSON.parseObject(s, ResponseBase.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     *  第三方账号登录后绑定手机号
     * @param thirdAccountId
     * @param mobile
     * @param code  手机验证码
     * @param callback Response:ResponseQuickLogin
     */
    public void socialLoginBindMobile(String thirdAccountId, String mobile, String code, final ExpressHttpCallback callback)
    {
        // Attaches a phone number to a third-party login, using the thirdAccountId from that login
        // and an SMS code.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/bindThirdAccount";

        RequestParams param = new RequestParams();
        param.put("clientId", clientId);
        param.put("code", code);
        param.put("mobile", mobile);
        param.put("thirdAccountId", thirdAccountId);

        // Sent with false, like the other calls that run without a session, and answered with a
        // full ResponseQuickLogin.
        ExpressHttpClient.post_json(url, param, false, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseQuickLogin response = JSONObject.parseObject(s).toJavaObject(ResponseQuickLogin.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });

    }


    /**
     *  验证手机号验证码
     * @param mobile
     * @param code  验证码
     * @param type  发送类型
     * @param callback
     */
    public void checkSMSCode(String mobile, String code, String type, final ExpressHttpCallback callback)
    {
        // Checks an SMS code for a phone number. The flag is true and clientId is not sent.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/checkSms";

        RequestParams param = new RequestParams();
        // type carries the same kind of send-type value that sendSms takes.
        param.put("type", type);
        param.put("mobile", mobile);
        param.put("code", code);

        ExpressHttpClient.post_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseCheckSms response = JSONObject.parseObject(s).toJavaObject(ResponseCheckSms.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });

    }

    /**
     * 注册
     *
     * @param mobile
     * @param password
     * @param code     手机验证码
     */
    public void register(String mobile, String password, String code, final ExpressHttpCallback callback) {
        // Registers a new account from phone, password and SMS code. The flag is false.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/register";

        RequestParams param = new RequestParams();
        param.put("clientId", clientId);
        param.put("mobile", mobile);
        param.put("password", password);
        param.put("code", code);

        ExpressHttpClient.post_json(url, param, false, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // A successful registration answers in the same ResponseQuickLogin shape as login.
                ResponseQuickLogin response = JSONObject.parseObject(s).toJavaObject(ResponseQuickLogin.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });

    }

    /**
     * 设置密码（忘记密码）
     *
     * @param mobile
     * @param password
     * @param code     手机验证码
     */
    public void resetPassword(String mobile, String password, String code, final ExpressHttpCallback callback) {
        // Resets a forgotten password.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/setPasswordUnAuth";

        RequestParams param = new RequestParams();
        param.put("clientId", clientId);
        param.put("mobile", mobile);
        param.put("password", password);
        param.put("code", code);

        // This is the only PUT in the class made with the flag false. The phone and SMS code in
        // the body stand in for a signed-in session.
        ExpressHttpClient.put_json(url, param, false, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseQuickLogin response = JSONObject.parseObject(s).toJavaObject(ResponseQuickLogin.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }


    /**
     * 修改用户信息
     *
     * @param code  要修改的字段名
     * @param value 字段值
     */
    public void changeUserInfo(String code, String value, final ExpressHttpCallback callback) {
        // Updates one user field with PUT on the same path that requestUserInfo reads.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/user";

        RequestParams param = new RequestParams();

        // code is used as the parameter key itself, so one call changes exactly the one field the
        // caller names, to value.
        param.put(code, value);

        ExpressHttpClient.put_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseBase response = JSONObject.parseObject(s).toJavaObject(ResponseBase.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });

    }

    /**
     * 设置密码（第一次设置）
     *
     * @param password
     * @param code     手机验证码
     */
    public void setPassword(String password, String code, final ExpressHttpCallback callback) {
        // Sets a first password with PUT and the flag true, sending clientId, the new password and
        // an SMS code.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/setPassword";

        RequestParams param = new RequestParams();
        param.put("clientId", clientId);
        param.put("password", password);
        param.put("code", code);

        ExpressHttpClient.put_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseBase response = JSONObject.parseObject(s).toJavaObject(ResponseBase.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param oldPassword    旧密码（为空时不传）
     * @param password       新密码
     */
    public void changePassword(String oldPassword, String password, final ExpressHttpCallback callback) {
        // Changes the password with POST, unlike the PUT used by setPassword.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/modifyPW";

        RequestParams param = new RequestParams();
        param.put("clientId", clientId);
        // oldPassword is left out only when it is null. An empty string is still sent. The keys
        // oldPassWord and passWord use a capital W, unlike the password key used by login and
        // register.
        if(oldPassword != null) param.put("oldPassWord", oldPassword);
        param.put("passWord", password);

        ExpressHttpClient.post_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseBase response = JSONObject.parseObject(s).toJavaObject(ResponseBase.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * Posts only the verification code to the checkMobile path and maps the reply to
     * ResponseQuickLogin. The callback is not declared final but is still captured by the handler,
     * which Java allows because it is effectively final.
     */
    public void setMobile(String code, ExpressHttpCallback callback)
    {
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/checkMobile";
        RequestParams param = new RequestParams();
        param.put("code",code);

        ExpressHttpClient.post_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s)
            {
                ResponseQuickLogin response = JSONObject.parseObject(s).toJavaObject(ResponseQuickLogin.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     *  注销
     * @param code
     * @param callback
     */
    public void deleteAccount(String code, ExpressHttpCallback callback)
    {
        // Deletes the account. The SMS code and clientId are sent with the flag true.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/allLogout";
        RequestParams param = new RequestParams();
        param.put("clientId",clientId);
        param.put("code", code);
        ExpressHttpClient.post_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseBase response = JSONObject.parseObject(s).toJavaObject(ResponseBase.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * Logs off using post_json_with_token with the token given here and an empty parameter set. As
     * in setMobile, the callback is captured as effectively final.
     */
    public void logout(String token, ExpressHttpCallback callback)
    {
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/logoff";

        RequestParams param = new RequestParams();

        ExpressHttpClient.post_json_with_token(url, param, token,  new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseBase response = JSON.parseObject(s, ResponseBase.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 获取身份认证信息
     */
    public void getAuthenticationInfo(final ExpressHttpCallback callback)
    {
        // Reads identity-verification data with the flag true and no parameters.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/user/idCardInfo";

        RequestParams param = new RequestParams();

        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseAuthenticationInfo response = JSONObject.parseObject(s).toJavaObject(ResponseAuthenticationInfo.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }
    //endregion  登录+注册+短信验证+ 绑定手机号+sns登录+修改用户信息+修改密码+设置密码+验证用户

    //region 钱包

    /**
     * 查询用户钱包
     */
    public void requestUserWallet(final ExpressHttpCallback callback)
    {
        // Reads the wallet balance with the flag true and no parameters.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/money/v1/customer/wallet";

        RequestParams params = new RequestParams();

        ExpressHttpClient.get_json(url, params, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseUserWallet response = JSONObject.parseObject(s).toJavaObject(ResponseUserWallet.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 查询用户账务流水
     *
     * @param recordType
     * @param start
     * @param pageSize
     * @param callback
     */
    public void requestUserWalletRecord(WalletRecordTypeEnum recordType, Integer start, Integer pageSize, final ExpressHttpCallback callback)
    {
        // Pages through wallet transactions of one record type.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/money/v1/customer/wallet/record";

        RequestParams params = new RequestParams();
        // recordType must be non-null, because getCode is called on it directly.
        params.put("type", recordType.getCode());
        // pageNum is derived by integer division only when both start and pageSize are set. For
        // example, start 40 with pageSize 20 gives page 2, start 30 gives page 1 because the
        // remainder is dropped, and start 0 gives page 0. A pageSize of zero with a start throws
        // ArithmeticException.
        if(start!=null && pageSize!=null){
            Integer pageNum = start/pageSize;
            params.put("pageNum",pageNum);
        }

        // The key PageSize has a capital P. It is sent whenever pageSize is non-null, even when
        // start is null and no pageNum goes out.
        if(pageSize != null){
            params.put("PageSize",pageSize);
        }


        // This query is sent as a POST even though it only reads records.
        ExpressHttpClient.post_json(url, params, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseWalletRecordList response = JSONObject.parseObject(s).toJavaObject(ResponseWalletRecordList.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }
    //endregion 钱包

    //region 广告信息

    /**
     * 优惠券广播信息
     * 请求方式：get
     *
     * @param adCode
     * @param callback
     */
    public void requestAdvertisement(String adCode, final ExpressHttpCallback callback)
    {
        // Loads advertisements for an area. adCode is sent as given, unlike requestAgreement,
        // which shortens it.
        String url = ExpressHttpEngine.getBaseUrl() + "/common/advertisement";

        RequestParams params = new RequestParams();
        params.put("adCode", adCode);
        params.put("clientId", clientId);

        ExpressHttpClient.get_json(url, params, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseAdvertisementList response = JSONObject.parseObject(s).toJavaObject(ResponseAdvertisementList.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }
    //endregion 广告信息

    //region 系统消息

    public void requestMessageList(final ExpressHttpCallback callback) {
        // Loads system messages with an empty parameter set and the flag true.
        String url = ExpressHttpEngine.getBaseUrl() + "/logistics/message";

        RequestParams param = new RequestParams();

        ExpressHttpClient.get_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                ResponseMessageList response = JSON.parseObject(s, ResponseMessageList.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }

    /**
     * 意见反馈
     * 请求方式：post
     *
     * @param backType
     * @param backContent
     * @param callback
     */
    public void submitFeedback(int backType, String backContent, final ExpressHttpCallback callback) {
        // Submits user feedback of the given type and text.
        String url = ExpressHttpEngine.getBaseUrl() + "/common/feedBack";

        RequestParams param = new RequestParams();
        param.put("backType", backType);
        param.put("backContent", backContent);
        // platform is always "android" and version is read from CommonUtils on each call, so
        // feedback records which app build it came from.
        param.put("platform","android");
        param.put("version",CommonUtils.getVersionName());

        ExpressHttpClient.post_json(url, param, true, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // Only a ResponseBase comes back. Whether the feedback was accepted must be read
                // from its fields.
                ResponseBase response = JSON.parseObject(s, ResponseBase.class);
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                callback.onFailure("通信失败. " + s);
            }
        });
    }
    //endregion
}
