/*
 * Offers static GET, POST and PUT helpers, each of which builds a fresh AsyncHttpClient, routes it
 * through a debug proxy when one is configured, sets a JSON or form content type, and adds a
 * Bearer token when one is available. Every helper wraps the caller's TextHttpResponseHandler in
 * its own handler. A body that is not JSON becomes a failure. A body carrying a login-expiry or
 * kick notice is either passed through during the token-renewal period or ends in logout. Anything
 * else is forwarded as success. Transport and HTTP-status failures are logged through
 * reportFailure and mapped to one of two user-facing messages. No state is kept between calls
 * apart from what the managers and CacheEngine hold.
 */
package com.welneto.logistics.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.welneto.commom.CacheEngine;
import com.welneto.logistics.network.model.DebugSettingModel;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.utils.DebugSettingManager;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.net.ConnectException;

public class ExpressHttpClient {

    /**
     * Failure message given to the caller when a response reaches onSuccess but its body fails
     * isValidJson; that path does not call reportFailure.
     */
    private static final String error_tip_server_failed = "服务器返回数据错误";
    /**
     * Message for every onFailure whose throwable is not a ConnectException, which includes HTTP
     * error statuses.
     */
    private static final String ErrorTipServerError = "服务器繁忙，请稍后再试";
    /**
     * Message used only when the throwable is a ConnectException, that is, when the connection
     * itself could not be opened.
     */
    private static final String ErrorTipNetworkError = "网络连接失败，请检查网络是否开启";

    /**
     * Issues a GET with query params and attaches the stored access token whenever UserInfoManager
     * reports a login. The caller's handler is reached only through the wrapper built below, never
     * directly by the library.
     */
    public static void get(String url, RequestParams params, TextHttpResponseHandler responseHandler) {
        // A new client per call keeps the headers and proxy set here from carrying over into other
        // requests.
        AsyncHttpClient client = new AsyncHttpClient();
        DebugSettingModel setting = DebugSettingManager.getDebugSetting();
        // The proxy applies only when it is enabled, the IP is valid and the port is non-null and
        // non-zero. For example, enabled with port 0 sends the request directly. Every helper
        // below uses this same gate.
        if (setting != null && setting.proxy_enabled && StringUtils.valid(setting.proxy_ip) &&
                setting.proxy_port != null && setting.proxy_port != 0) {
            client.setProxy(setting.proxy_ip, setting.proxy_port);
        }
        client.addHeader("content-type", "application/json;charset=UTF-8");
        // Stays null when logged out, so no Authorization header is added and reportFailure
        // receives null.
        String header_auth = null;
        if (UserInfoManager.isLogin()) {
            header_auth = "Bearer " + UserInfoManager.getUserAuth().access_token;
            client.addHeader("Authorization", header_auth);
        }
        // Copied into a final local so the anonymous handler can hand the exact header value that
        // was sent to reportFailure; reportFailure accepts it but logs only url, params and
        // response.
        final String finalUsedToken = header_auth;
        // The library invokes this wrapper, and the caller hears back only through the
        // responseHandler calls inside it.
        client.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A non-JSON body becomes a failure that keeps statusCode, uses the fixed
                // server-data text and a null throwable, and skips reportFailure.
                if (!StringUtils.isValidJson(responseString)) {
                    responseHandler.onFailure(statusCode, headers, error_tip_server_failed, null);
                    return;
                }
                // ResponseBase is read here only for its expiry and kick fields; the caller still
                // receives the raw response string, not this object.
                ResponseBase responseBase = JSON.parseObject(responseString, ResponseBase.class);
                String expire_tip = responseBase.getLoginKickOrExpireNotice();
                // Inside the renewal period the caller gets the response as a normal success.
                // Outside it, the caller's handler is not called at all and the user is logged
                // out.
                if (StringUtils.valid(expire_tip)) {
                    //说明token到期了，此刻需要判断当前是否 允许token续签
                    if (CacheEngine.getInstance().isInRenewTokenPeriod()) {
                        //允许续签，
                        responseHandler.onSuccess(statusCode, headers, responseString);
                    } else {
                        //不允许续签
                        boolean bKick = responseBase.isLoginKick();
                        // A kick skips the toast, so only a plain expiry shows the server's notice
                        // text; bKick is also passed on to the logout call.
                        if(!bKick) {
                            ToastUtils.showToastLong(expire_tip);
                        }
                        // After this branch the caller's handler never fires, so anything waiting
                        // on it receives neither success nor failure.
                        UserInfoManager.logoutAndRestartToMainActivity(false, bKick);
                    }
                } else {
                    //token 正常，
                    responseHandler.onSuccess(statusCode, headers, responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Logging happens before the caller is told, on every failure; params.toString()
                // is called here, so params must be non-null.
                reportFailure(url, params.toString(),
                        responseString, finalUsedToken);
                // Only a ConnectException maps to the network message; the original statusCode and
                // throwable are still passed through either way.
                if (throwable instanceof ConnectException) {
                    responseHandler.onFailure(statusCode, headers, ErrorTipNetworkError, throwable);
                } else {
                    responseHandler.onFailure(statusCode, headers, ErrorTipServerError, throwable);
                }
            }
        });
    }

    /**
     * Form-encoded POST: params go in the body as key-value pairs, unlike post_json, which sends
     * them as a JSON object. The success and failure handling matches get.
     */
    public static void post(String url, RequestParams params, TextHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        DebugSettingModel setting = DebugSettingManager.getDebugSetting();

        if (setting != null && setting.proxy_enabled && StringUtils.valid(setting.proxy_ip) &&
                setting.proxy_port != null && setting.proxy_port != 0) {
            client.setProxy(setting.proxy_ip, setting.proxy_port);
        }
        // The only helper with a form content type; all the others declare JSON.
        client.addHeader("content-type", "application/x-www-form-urlencoded;charset=UTF-8");
        String header_auth = null;
        if (UserInfoManager.isLogin()) {
            header_auth = "Bearer " + UserInfoManager.getUserAuth().access_token;
            client.addHeader("Authorization", header_auth);
        }
        final String finalUsedToken = header_auth;
        // Same wrapper logic as in get: JSON check, expiry and kick handling, then forwarding.
        client.post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!StringUtils.isValidJson(responseString)) {
                    responseHandler.onFailure(statusCode, headers, error_tip_server_failed, null);
                    return;
                }
                ResponseBase responseBase = JSON.parseObject(responseString, ResponseBase.class);
                String expire_tip = responseBase.getLoginKickOrExpireNotice();
                if (StringUtils.valid(expire_tip)) {
                    //说明token到期了，此刻需要判断当前是否 允许token续签
                    if (CacheEngine.getInstance().isInRenewTokenPeriod()) {
                        //允许续签，
                        responseHandler.onSuccess(statusCode, headers, responseString);
                    } else {
                        //不允许续签
                        boolean bKick = responseBase.isLoginKick();
                        if(!bKick) {
                            ToastUtils.showToastLong(expire_tip);
                        }
                        UserInfoManager.logoutAndRestartToMainActivity(false, bKick);
                    }
                } else {
                    //token 正常，
                    responseHandler.onSuccess(statusCode, headers, responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Same as get's failure path: log first, then choose the network or server-busy
                // message.
                reportFailure(url, params.toString(), responseString, finalUsedToken);
                if (throwable instanceof ConnectException) {
                    responseHandler.onFailure(statusCode, headers, ErrorTipNetworkError, throwable);
                } else {
                    responseHandler.onFailure(statusCode, headers, ErrorTipServerError, throwable);
                }
            }
        });
    }

    /**
     * Posts a caller-built string verbatim as the body, so post_data must already be serialized
     * JSON. On failure, post_data rather than params is logged.
     */
    public static void post_string(String url, final String post_data, TextHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        DebugSettingModel setting = DebugSettingManager.getDebugSetting();
        if (setting != null && setting.proxy_enabled && StringUtils.valid(setting.proxy_ip) &&
                setting.proxy_port != null && setting.proxy_port != 0) {
            client.setProxy(setting.proxy_ip, setting.proxy_port);
        }
        client.addHeader("content-type", "application/json;charset=UTF-8");
        String header_auth = null;

        if (UserInfoManager.isLogin()) {
            header_auth = "Bearer " + UserInfoManager.getUserAuth().access_token;
            client.addHeader("Authorization", header_auth);
        }
        // StringEntity encodes the text as UTF-8 bytes; the JSON content type is set on the entity
        // and is also passed to post below.
        StringEntity post_entity = new StringEntity(post_data, "UTF-8");
        post_entity.setContentEncoding("UTF-8");
        post_entity.setContentType("application/json;charset=UTF-8");
        post_entity.setContentType(new BasicHeader("Content-Type", "application/json;charset=UTF-8"));
        client.addHeader("content-Type", "application/json;charset=UTF-8");
        final String finalUsedToken = header_auth;
        // A null context means this request is not registered under any context, so cancelling
        // requests by context will not reach it.
        client.post(null, url, post_entity, "application/json;charset=UTF-8",
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        if (!StringUtils.isValidJson(responseString)) {
                            responseHandler.onFailure(statusCode, headers, error_tip_server_failed, null);
                            return;
                        }
                        ResponseBase responseBase = JSON.parseObject(responseString, ResponseBase.class);
                        String expire_tip = responseBase.getLoginKickOrExpireNotice();
                        if (StringUtils.valid(expire_tip)) {
                            //说明token到期了，此刻需要判断当前是否 允许token续签
                            if (CacheEngine.getInstance().isInRenewTokenPeriod()) {
                                //允许续签，
                                responseHandler.onSuccess(statusCode, headers, responseString);
                            } else {
                                //不允许续签
                                boolean bKick = responseBase.isLoginKick();
                                if(!bKick) {
                                    ToastUtils.showToastLong(expire_tip);
                                }
                                UserInfoManager.logoutAndRestartToMainActivity(false, bKick);
                            }
                        } else {
                            //token 正常，
                            responseHandler.onSuccess(statusCode, headers, responseString);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        // Logs the raw string that was sent, since there is no RequestParams here.
                        reportFailure(url, post_data, responseString, finalUsedToken);
                        if (throwable instanceof ConnectException) {
                            responseHandler.onFailure(statusCode, headers, ErrorTipNetworkError, throwable);
                        } else {
                            responseHandler.onFailure(statusCode, headers, ErrorTipServerError, throwable);
                        }
                    }
                });
    }

    /**
     * Resolves the token only when useToken is true and the user is logged in, otherwise null,
     * then delegates. For example, useToken true while logged out sends no Authorization header.
     */
    public static void post_json(String url, RequestParams params, final boolean useToken,
                                 TextHttpResponseHandler responseHandler) {
        String token = null;
        if (useToken && UserInfoManager.isLogin()) {
            token = UserInfoManager.getUserAuth().access_token;
        }
        post_json_with_token(url, params, token, responseHandler);
    }

    /**
     * JSON POST with an explicit token, so callers can send a token other than the stored one; a
     * token that fails StringUtils.valid sends the request without Authorization.
     */
    public static void post_json_with_token(final String url, final RequestParams params, final String token,
                                            final TextHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        DebugSettingModel setting = DebugSettingManager.getDebugSetting();
        if (setting != null && setting.proxy_enabled && StringUtils.valid(setting.proxy_ip) &&
                setting.proxy_port != null && setting.proxy_port != 0) {
            client.setProxy(setting.proxy_ip, setting.proxy_port);
        }
        client.addHeader("content-type", "application/json;charset=UTF-8");
        if (StringUtils.valid(token)) {
            client.addHeader("Authorization", "Bearer " + token);
        } else {
            // Makes sure no Authorization header goes out when the token is empty.
            client.removeHeader("Authorization");
        }
        TextHttpResponseHandler responseCallback = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!StringUtils.isValidJson(responseString)) {
                    responseHandler.onFailure(statusCode, headers, error_tip_server_failed, null);
                    return;
                }
                ResponseBase responseBase = JSON.parseObject(responseString, ResponseBase.class);
                String expire_tip = responseBase.getLoginKickOrExpireNotice();
                if (StringUtils.valid(expire_tip)) {
                    //说明token到期了，此刻需要判断当前是否 允许token续签
                    if (CacheEngine.getInstance().isInRenewTokenPeriod()) {
                        //允许续签，
                        responseHandler.onSuccess(statusCode, headers, responseString);
                    } else {
                        //不允许续签
                        boolean bKick = responseBase.isLoginKick();
                        if(!bKick) {
                            ToastUtils.showToastLong(expire_tip);
                        }
                        UserInfoManager.logoutAndRestartToMainActivity(false, bKick);
                    }
                } else {
                    //token 正常，
                    responseHandler.onSuccess(statusCode, headers, responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                // Passes the raw token rather than the full Bearer header value that get and post
                // hand to reportFailure.
                reportFailure(url, params.toString(), responseString, token);
                if (throwable instanceof ConnectException) {
                    responseHandler.onFailure(statusCode, headers, ErrorTipNetworkError, throwable);
                } else {
                    responseHandler.onFailure(statusCode, headers, ErrorTipServerError, throwable);
                }
            }
        };
        // Makes the library send params as a JSON object body instead of form encoding. This sets
        // a flag on the caller's params object, so that object stays in JSON mode if it is reused.
        params.setUseJsonStreamer(true);
        client.post(url, params, responseCallback);
    }

    /**
     * JSON PUT that resolves the token inline: with useToken true but logged out, the request goes
     * out with no Authorization header, and with useToken false the header is removed.
     */
    public static void put_json(final String url, final RequestParams params, boolean useToken,
                                TextHttpResponseHandler responseHandler) {

        AsyncHttpClient client = new AsyncHttpClient();
        DebugSettingModel setting = DebugSettingManager.getDebugSetting();
        if (setting != null && setting.proxy_enabled && StringUtils.valid(setting.proxy_ip) &&
                setting.proxy_port != null && setting.proxy_port != 0) {
            client.setProxy(setting.proxy_ip, setting.proxy_port);
        }
        client.addHeader("content-type", "application/json;charset=UTF-8");

        String header_auth = null;
        if (useToken) {
            if (UserInfoManager.isLogin()) {
                header_auth = "Bearer " + UserInfoManager.getUserAuth().access_token;
                client.addHeader("Authorization", header_auth);
            }
        } else {
            client.removeHeader("Authorization");
        }

        final String finalUsedToken = header_auth;
        TextHttpResponseHandler callback = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!StringUtils.isValidJson(responseString)) {
                    responseHandler.onFailure(statusCode, headers, error_tip_server_failed, null);
                    return;
                }
                ResponseBase responseBase = JSON.parseObject(responseString, ResponseBase.class);
                String expire_tip = responseBase.getLoginKickOrExpireNotice();
                if (StringUtils.valid(expire_tip)) {
                    //说明token到期了，此刻需要判断当前是否 允许token续签
                    if (CacheEngine.getInstance().isInRenewTokenPeriod()) {
                        //允许续签，
                        responseHandler.onSuccess(statusCode, headers, responseString);
                    } else {
                        //不允许续签
                        boolean bKick = responseBase.isLoginKick();
                        if(!bKick) {
                            ToastUtils.showToastLong(expire_tip);
                        }
                        UserInfoManager.logoutAndRestartToMainActivity(false, bKick);
                    }
                } else {
                    //token 正常，
                    responseHandler.onSuccess(statusCode, headers, responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                reportFailure(url, params.toString(), responseString, finalUsedToken);
                if (throwable instanceof ConnectException) {
                    responseHandler.onFailure(statusCode, headers, ErrorTipNetworkError, throwable);
                } else {
                    responseHandler.onFailure(statusCode, headers, ErrorTipServerError, throwable);
                }
            }
        };
        // Same JSON body switch as in post_json, applied to the caller's params before sending.
        params.setUseJsonStreamer(true);
        client.put(url, params, callback);
    }

    /**
     * Same token resolution as post_json (logged in and useToken, otherwise null), then delegates
     * to get_json_with_token.
     */
    public static void get_json(String url, RequestParams params, boolean useToken,
                                TextHttpResponseHandler callback) {
        String token = null;
        if (useToken && UserInfoManager.isLogin()) {
            token = UserInfoManager.getUserAuth().access_token;
        }

        get_json_with_token(url, params, token, callback);
    }

    /**
     * GET with an explicit token and JSON content type; it is the only helper that changes the
     * client's retry setting.
     */
    public static void get_json_with_token(String url, RequestParams params, String token,
                                           final TextHttpResponseHandler responseHandler) {

        AsyncHttpClient client = new AsyncHttpClient();
        DebugSettingModel setting = DebugSettingManager.getDebugSetting();
        if (setting != null && setting.proxy_enabled && StringUtils.valid(setting.proxy_ip) &&
                setting.proxy_port != null && setting.proxy_port != 0) {
            client.setProxy(setting.proxy_ip, setting.proxy_port);
        }
        client.addHeader("content-type", "application/json;charset=UTF-8");
        if (StringUtils.valid(token)) {
            client.addHeader("Authorization", "Bearer " + token);
        } else {
            client.removeHeader("Authorization");
        }
        TextHttpResponseHandler _callback = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!StringUtils.isValidJson(responseString)) {
                    responseHandler.onFailure(statusCode, headers, error_tip_server_failed, null);
                    return;
                }
                ResponseBase responseBase = JSON.parseObject(responseString, ResponseBase.class);
                String expire_tip = responseBase.getLoginKickOrExpireNotice();
                if (StringUtils.valid(expire_tip)) {
                    //说明token到期了，此刻需要判断当前是否 允许token续签
                    if (CacheEngine.getInstance().isInRenewTokenPeriod()) {
                        //允许续签，
                        responseHandler.onSuccess(statusCode, headers, responseString);
                    } else {
                        //不允许续签
                        boolean bKick = responseBase.isLoginKick();
                        if(!bKick) {
                            ToastUtils.showToastLong(expire_tip);
                        }
                        UserInfoManager.logoutAndRestartToMainActivity(false, bKick);
                    }
                } else {
                    //token 正常，
                    responseHandler.onSuccess(statusCode, headers, responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {
                // Here token is the raw token or null, not the Bearer header value.
                reportFailure(url, params.toString(), responseString, token);
                if (throwable instanceof ConnectException) {
                    responseHandler.onFailure(statusCode, headers, ErrorTipNetworkError, throwable);
                } else {
                    responseHandler.onFailure(statusCode, headers, ErrorTipServerError, throwable);
                }
            }
        };
        // Zero retries, so a single failed attempt goes straight to the wrapper's onFailure.
        client.setMaxRetriesAndTimeout(0, 10000);
        client.get(url, params, _callback);
    }

    /**
     * Writes one error log line under the tag express, made of url, params and response; the token
     * argument is not written.
     */
    private static void reportFailure(String url, String params, String response, String token) {
        Log.e("express", url + " " + params + " response:" + response);
    }
}
