package com.welneto.logistics.utils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.welneto.commom.rxbus.RxBus;
import com.welneto.commom.rxbus.RxEvent;
import com.welneto.commoncontrol.manager.PreferenceManager;
import com.welneto.logistics.ComicsApplication;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.UserAuthModel;
import com.welneto.logistics.network.model.UserInfoModel;
import com.welneto.logistics.ui.MainActivity;

/**
 * The logged-in user, kept in the preferences: the login flag ("isLogin", also read by
 * MainActivity), the user info and the auth tokens as JSON. Also keeps the cached app config and
 * the last mobile typed on the login screen, which outlive a logout.
 */
public class UserInfoManager {
    private static final String KEY_IS_LOGIN = "isLogin";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_AUTH = "user_auth";
    private static final String KEY_APP_CONFIG = "app_config";
    private static final String KEY_LOGIN_MOBILE = "login_mobile";

    private static UserInfoModel userInfo;
    private static UserAuthModel userAuth;

    public static boolean isLogin() {
        return PreferenceManager.readBoolean(KEY_IS_LOGIN, false) && getUserAuth() != null;
    }

    public static UserInfoModel getUserInfo() {
        if (userInfo == null) {
            String json = PreferenceManager.readString(KEY_USER_INFO, null);
            if (StringUtils.valid(json)) {
                userInfo = JSON.parseObject(json, UserInfoModel.class);
            }
        }
        return userInfo;
    }

    /**
     * Stores the user and tells the screens that show it.
     */
    public static void setUserInfo(UserInfoModel info) {
        userInfo = info;
        PreferenceManager.saveString(KEY_USER_INFO, info == null ? null : JSON.toJSONString(info));
        RxBus.getDefault().post(new RxEvent<>(RxEvent.EVENT_UserInfoUpdate));
    }

    public static UserAuthModel getUserAuth() {
        if (userAuth == null) {
            String json = PreferenceManager.readString(KEY_USER_AUTH, null);
            if (StringUtils.valid(json)) {
                userAuth = JSON.parseObject(json, UserAuthModel.class);
            }
        }
        return userAuth;
    }

    /**
     * Storing an auth logs the user in.
     */
    public static void setUserAuth(UserAuthModel auth) {
        userAuth = auth;
        PreferenceManager.saveString(KEY_USER_AUTH, auth == null ? null : JSON.toJSONString(auth));
        PreferenceManager.saveBoolean(KEY_IS_LOGIN, auth != null);
    }

    /**
     * Forgets the user and the tokens. With notifyServer the session is first ended on the server
     * (its answer is not waited for); callers pass false when the token is already invalid or the
     * account is gone.
     */
    public static void logout(boolean notifyServer) {
        UserAuthModel auth = getUserAuth();
        if (notifyServer && auth != null) {
            new ExpressHttpEngine().logout(auth.access_token, new ExpressHttpCallback() {
                @Override
                public void onSuccess(Object response) {
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
        userInfo = null;
        userAuth = null;
        PreferenceManager.saveString(KEY_USER_INFO, null);
        PreferenceManager.saveString(KEY_USER_AUTH, null);
        PreferenceManager.saveBoolean(KEY_IS_LOGIN, false);
        RxBus.getDefault().post(new RxEvent<>(RxEvent.EVENT_UserLogout));
        RxBus.getDefault().post(new RxEvent<>(RxEvent.EVENT_UserInfoUpdate));
    }

    /**
     * Logs out and opens a fresh MainActivity in a new task; with isKick it shows the "logged in
     * elsewhere" warning.
     */
    public static void logoutAndRestartToMainActivity(boolean notifyServer, boolean isKick) {
        logout(notifyServer);
        Context context = ComicsApplication.getInstance();
        Intent intent = MainActivity.createIntent(context, isKick);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static String getCachedAppConfigJson() {
        return PreferenceManager.readString(KEY_APP_CONFIG, null);
    }

    public static void setCachedAppConfigJson(String json) {
        PreferenceManager.saveString(KEY_APP_CONFIG, json);
    }

    public static String getCachedLoginMobile() {
        return PreferenceManager.readString(KEY_LOGIN_MOBILE, null);
    }

    public static void setCachedLoginMobile(String mobile) {
        PreferenceManager.saveString(KEY_LOGIN_MOBILE, mobile);
    }
}
