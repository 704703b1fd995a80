/*
 * Runs the app's login paths and the WeChat payment round trip. Password, SMS, registration,
 * password reset and mobile binding call ExpressHttpEngine directly. WeChat and QQ first obtain
 * authorisation from the vendor SDK, whose answer arrives later through handleWXRequestResponse or
 * handleQQLoginData and is then exchanged with the server. Every successful path ends in
 * requestLoginUserInfo, which saves the user data and token, posts login events and binds the push
 * device before calling onLoginCompleted. Pending WeChat, QQ and pay listeners are held in fields,
 * so only one request of each kind is tracked at a time.
 */
package com.welneto.logistics.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welneto.commom.CacheEngine;
import com.welneto.commom.rxbus.RxBus;
import com.welneto.commom.rxbus.RxEvent;
import com.welneto.logistics.ComicsApplication;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.UserAuthModel;
import com.welneto.logistics.network.response.ErrorCodeEnum;
import com.welneto.logistics.network.response.ResponseQuickLogin;
import com.welneto.logistics.network.response.ResponseSocialLogin;
import com.welneto.logistics.network.response.ResponseUserInfo;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.TimeUtil;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.utils.UserSettingManager;
import com.welneto.logistics.wxapi.OnPayListener;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class LoginHelper {

    private final String TAG = "LoginHelper";

    private final String WXAppID = "YOUR_WX_APP_ID";
    private final String QQAppID = "YOUR_QQ_APP_ID";
    /**
     * Response type that separates login answers from payment answers in handleWXRequestResponse.
     */
    private final int WXResponseTypeLogin = ConstantsAPI.COMMAND_SENDAUTH;

    /**
     * Public for callers, and nothing in this class reads it.
     */
    public static final int QQLoginRequestCode = 11101;

    private IWXAPI mWXAPI;
    private Tencent mTencent;
    private Context mContext;
    /**
     * Listener of the pending WeChat login. It is set before the auth request, read when the
     * asynchronous answer arrives, and cleared when the flow ends.
     */
    private OnLoginListener mWXListener;
    /**
     * Plays the same role for the pending QQ login, and a new QQ login call replaces any listener
     * that is still pending.
     */
    private OnLoginListener mQQListener;

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes that happen once even across threads.
     */
    private static class Singletion {
        private static final LoginHelper instance = new LoginHelper();
    }

    public static LoginHelper getInstance() {
        return Singletion.instance;
    }

    /**
     * Runs on first access, so ComicsApplication must already be created. It registers with the
     * WeChat API and creates the QQ client that all later calls use.
     */
    private LoginHelper() {
        mContext = ComicsApplication.getInstance().getApplicationContext();

        mWXAPI = WXAPIFactory.createWXAPI(mContext, WXAppID, true);
        mWXAPI.registerApp(WXAppID);

        mTencent = Tencent.createInstance(QQAppID, mContext);
    }

    /**
     * Dispatches on type, and both enum values are covered. The outcome arrives later through the
     * listener rather than as a return value.
     */
    public void login(Activity activity, SocialType type, OnLoginListener listener) {
        if (type == SocialType.WeXin) {
            loginWithWeiXin(listener);
        }
        else if (type == SocialType.QQ) {
            loginWithQQ(activity, listener);
        }
    }

    /**
     * Lets the WeChat SDK decode an incoming intent and report it to eventHandler.
     */
    public void handleWXIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        mWXAPI.handleIntent(intent, eventHandler);
    }

    /**
     * Routes a WeChat SDK response: login answers go to the login flow, pay answers go to the pay
     * listener, and any other type is ignored.
     */
    public void handleWXRequestResponse(BaseResp response) {
        if (response.getType() == WXResponseTypeLogin) {
            SendAuth.Resp resp = (SendAuth.Resp)response;
            // On success the one-time auth code is exchanged with the server, and the listener
            // stays set so that exchange can report to it.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                loginWithWeiXin(resp.code);
            }
            else {
                // Error codes other than user cancel and auth denied all map to SocialLoginFailed.
                LoginError error = LoginError.SocialLoginFailed;
                if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    error = LoginError.UserCancelled;
                }
                else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    error = LoginError.UserDenied;
                }
                mWXListener.onLoginFailed(error);
                // Clearing ends this login, so a later response for it finds no listener.
                mWXListener = null;
            }
        }
        else if(response.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            onPayResult(response);
        }
    }

    /**
     * Hands the QQ activity result to the SDK, which reports through qqListener below.
     */
    public void handleQQLoginData(Intent data) {
        Tencent.handleResultData(data, qqListener);
    }

    /**
     * Shared SDK callback for QQ login, and each failure outcome reports to mQQListener and then
     * clears it.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            // A null response reports nothing and leaves mQQListener set.
            if (jsonObject != null){
                try {
                    String openID = jsonObject.getString("openid");
                    String accessToken = jsonObject.getString("access_token");
                    loginWithQQ(openID, accessToken);
                }
                catch(Exception e) {
                    mQQListener.onLoginFailed(LoginError.SocialLoginFailed);
                    mQQListener = null;
                }
            }
        }
        @Override
        public void onError(UiError uiError) {
            Log.e(TAG, "QQ login failed with error: " + uiError);
            mQQListener.onLoginFailed(LoginError.SocialLoginFailed);
            mQQListener = null;
        }

        @Override
        public void onCancel() {
            mQQListener.onLoginFailed(LoginError.UserCancelled);
            mQQListener= null;
        }
    };

    /**
     * Fails at once when WeChat is absent and leaves mWXListener untouched. Otherwise it stores
     * the listener and sends an authorisation request whose answer comes back asynchronously.
     */
    private void loginWithWeiXin(final OnLoginListener listener) {
        if(!mWXAPI.isWXAppInstalled()){
            listener.onLoginFailed(LoginError.WeiXinNotInstalled);
            return;
        }
        mWXListener = listener;

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "WelneTo";

        mWXAPI.sendReq(req);
    }

    /**
     * Follows the same pattern for QQ: it fails immediately if QQ is not installed, and otherwise
     * stores the listener and starts the SDK login with qqListener as the callback.
     */
    private void loginWithQQ(Activity activity, final OnLoginListener listener) {
        if(!mTencent.isQQInstalled(mContext)){
            listener.onLoginFailed(LoginError.QQNotInstalled);
            return;
        }
        mQQListener = listener;

        mTencent.login(activity, "get_user_info", qqListener);
    }

    /**
     * A server answer whose code matches LOGIN_FAILED, ignoring case, becomes Password, and other
     * server errors carry the server message. A transport failure becomes Network.
     */
    public void login(String accountId, String password, final OnLoginListener listener) {
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.login(accountId, password, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseQuickLogin loginResponse = (ResponseQuickLogin)result;
                if (!loginResponse.isSuccess()) {
                    LoginError error = loginResponse.code.equalsIgnoreCase(ErrorCodeEnum.LOGIN_FAILED.getCode()) ? LoginError.Password :
                        LoginError.fromMessage(loginResponse.message);
                    listener.onLoginFailed(error);
                    return;
                }

                // data is the auth model whose access token is used to fetch the profile.
                requestLoginUserInfo(loginResponse.data, listener);
            }

            @Override
            public void onFailure(String msg) {
                listener.onLoginFailed(LoginError.Network);
            }
        });
    }

    /**
     * Follows the password login flow, except that the SMS_ERROR code maps to the SMS error.
     */
    public void quickLogin(String mobile, String smsCode, final OnLoginListener listener) {
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.quickLogin(mobile, smsCode, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseQuickLogin loginResponse = (ResponseQuickLogin)result;
                if (loginResponse.isSuccess()) {
                    requestLoginUserInfo(loginResponse.data, listener);
                }
                else {
                    LoginError error = loginResponse.code.equalsIgnoreCase(ErrorCodeEnum.SMS_ERROR.getCode()) ? LoginError.SMS : LoginError.fromMessage(loginResponse.message);
                    listener.onLoginFailed(error);
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.onLoginFailed(LoginError.Network);
            }
        });
    }

    /**
     * Binds thirdAccountId, as given to onSocialLoginShouldBindMobile, to the mobile with an SMS
     * code, and logs in on success.
     */
    public void socialLogin(String thirdAccountId, String mobile, String smsCode, final OnLoginListener listener) {
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.socialLoginBindMobile(thirdAccountId, mobile, smsCode, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseQuickLogin loginResponse = (ResponseQuickLogin)result;
                if (loginResponse.isSuccess()) {
                    requestLoginUserInfo(loginResponse.data, listener);
                }
                else {
                    LoginError error = LoginError.fromMessage(loginResponse.message);
                    listener.onLoginFailed(error);
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.onLoginFailed(LoginError.Network);
            }
        });

    }

    /**
     * A registration the server accepts logs the new user in directly.
     */
    public void register(String mobile, String password, String code, final OnLoginListener listener) {
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.register(mobile, password, code, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseQuickLogin loginResponse = (ResponseQuickLogin)result;
                if (loginResponse.isSuccess()) {
                    requestLoginUserInfo(loginResponse.data, listener);
                }
                else {
                    LoginError error = LoginError.fromMessage(loginResponse.message);
                    listener.onLoginFailed(error);
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.onLoginFailed(LoginError.Network);
            }
        });
    }

    /**
     * A successful reset also logs the user in with the returned auth data.
     */
    public void resetPassword(String mobile, String password, String code, final OnLoginListener listener) {
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.resetPassword(mobile, password, code, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseQuickLogin loginResponse = (ResponseQuickLogin)result;
                if (loginResponse.isSuccess()) {
                    requestLoginUserInfo(loginResponse.data, listener);
                }
                else {
                    LoginError error = LoginError.fromMessage(loginResponse.message);
                    listener.onLoginFailed(error);
                }
            }

            @Override
            public void onFailure(String msg) {
                listener.onLoginFailed(LoginError.Network);
            }
        });
    }

    /**
     * If onCheckUseLoginData returns true, the method stops here: no server request is made and
     * mWXListener is not cleared.
     */
    private void loginWithWeiXin(String weixinAuthCode) {
        if(mWXListener.onCheckUseLoginData(SocialType.WeXin, weixinAuthCode,null,null))
            return;
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        // Sends the WeChat provider code with the auth code, and the QQ fields stay null.
        httpEngine.socialLogin(SocialType.WeXin.getCode(),
                               weixinAuthCode,
                null,
                null,
                new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseSocialLogin loginResponse = (ResponseSocialLogin)result;
                if (loginResponse.isSuccess()) {
                    // A token means the account is already linked. Without one, the user must bind
                    // a mobile using thirdAccountId.
                    if (loginResponse.data.token != null) {
                        requestLoginUserInfo(loginResponse.data.token, mWXListener);
                    }
                    else {
                        mWXListener.onSocialLoginShouldBindMobile(loginResponse.data.thirdAccountId);
                    }
                }
                else {
                    LoginError error = LoginError.fromMessage(loginResponse.message);
                    mWXListener.onLoginFailed(error);
                }
                // requestLoginUserInfo already holds its own reference, so clearing the field does
                // not stop that call from reporting to the listener.
                mWXListener = null;
            }

            @Override
            public void onFailure(String msg) {
                mWXListener.onLoginFailed(LoginError.Network);
                mWXListener = null;
            }
        });
    }
    /**
     * QQ counterpart: openId and the access token replace the auth code, and the same check,
     * branching and clearing rules apply.
     */
    private void loginWithQQ(String openId, String accessToken) {
        if(mQQListener.onCheckUseLoginData(SocialType.QQ, null,openId,accessToken))
            return;
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.socialLogin(SocialType.QQ.getCode(),
                               null,
                               openId,
                               accessToken,
                               new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseSocialLogin loginResponse = (ResponseSocialLogin)result;
                if (loginResponse.isSuccess()) {
                    if (loginResponse.data.token != null) {
                        requestLoginUserInfo(loginResponse.data.token, mQQListener);
                    }
                    else {
                        mQQListener.onSocialLoginShouldBindMobile(loginResponse.data.thirdAccountId);
                    }
                }
                else {
                    LoginError error = LoginError.fromMessage(loginResponse.message);
                    mQQListener.onLoginFailed(error);
                }
                mQQListener = null;
            }

            @Override
            public void onFailure(String msg) {
                mQQListener.onLoginFailed(LoginError.Network);
                mQQListener = null;
            }
        });
    }

    /**
     * Fetches the profile with the access token and, on success, saves state in a fixed order
     * before reporting.
     */
    private void requestLoginUserInfo(final UserAuthModel userAuth, final OnLoginListener listener) {
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.requestLoginUserInfo(userAuth.access_token, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseUserInfo loginResponse = (ResponseUserInfo)result;
                if (!loginResponse.isSuccess()) {
                    listener.onLoginFailed(LoginError.fromMessage(loginResponse.message));
                    return;
                }

                // Taken before the saves and stored as the last token refresh time.
                long ts = TimeUtil.getTimestamp();
                UserInfoManager.setUserInfo(loginResponse.data);
                UserInfoManager.setUserAuth(userAuth);

                // Throws NumberFormatException if expires_in is not a decimal integer, and the
                // exception escapes before the events are posted or the listener is called. For
                // example, "7200" parses to 7200.
                Integer expire_in = Integer.parseInt(userAuth.expires_in);
                UserSettingManager.getInstance().updateExpireAt(expire_in);
                UserSettingManager.getInstance().setLastRefreshTokenTicket(ts);

                // Events are posted after the user and auth data are saved, so subscribers that
                // read UserInfoManager see the new login.
                RxBus.getDefault().post(new RxEvent<>(RxEvent.EVENT_UserLogin));
                RxBus.getDefault().post(new RxEvent<>(RxEvent.EVENT_UserInfoUpdate));

                // 绑定设备
                bindDevice();

                // The listener is called last, after storage, the events and the device-binding
                // request.
                listener.onLoginCompleted(loginResponse.data);
            }

            @Override
            public void onFailure(String msg) {
                listener.onLoginFailed(LoginError.Network);
            }
        });
    }
    /**
     * Sends nothing without a valid push device id, and the server's answer is ignored either way.
     */
    private void bindDevice() {
        String deviceId = CacheEngine.getInstance().getPushDeviceId();
        if(!StringUtils.valid(deviceId)){
            return;
        }
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.requestBindDevice(deviceId, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });

    }


    // 微信支付
    private OnPayListener payListener = null;
    /**
     * Holds a single pay listener, so a second call before the result replaces the first.
     */
    public void launchWeixinPay(PayReq payReq, OnPayListener listener) {
        payListener = listener;
        mWXAPI.sendReq(payReq);
    }
    /**
     * Delivers the result once and then clears the listener, and a result with no pending listener
     * is dropped.
     */
    private void onPayResult(BaseResp resp){
        if(payListener != null) {
            payListener.onPayResult(resp);
            payListener = null;
        }
    }
}
