/*
 * Maps login failures to integer codes and user-facing messages. Most kinds read their text from
 * application string resources whenever getMessage runs. Server instead carries text supplied
 * through fromMessage, and None yields null.
 */
package com.welneto.logistics.login;

import android.content.Context;

import com.welneto.logistics.ComicsApplication;
import com.welneto.logistics.R;

public enum LoginError {

    None(0),

    Network(1),

    Password(2),

    SMS(3),

    WeiXinNotInstalled(4),

    QQNotInstalled(5),

    UserCancelled(6),

    UserDenied(7),

    SocialLoginFailed(8),

    Server(9);

    private int code;

    private String message;

    LoginError(int code) {
        this.code = code;
    }

    /**
     * Scans values() in order, and an unmatched code falls back to None, e.g. 4 gives
     * WeiXinNotInstalled and 42 gives None.
     */
    public static LoginError fromValue(int code) {
        for (LoginError error : LoginError.values()) {
            if (error.getCode() == code) {
                return error;
            }
        }

        return None;
    }
    /**
     * Always returns the single Server constant with msg stored on it, so every caller shares one
     * object and getMessage reports whichever message was stored last.
     */
    public static LoginError fromMessage(String msg) {

        LoginError error = LoginError.Server;
        error.message = msg;
        return error;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        // Requires the application instance to exist already, and the string is looked up again on
        // every call rather than cached.
        Context context = ComicsApplication.getInstance().getApplicationContext();

        switch (this) {
            case Network:
                return context.getResources().getString(R.string.login_error_network);
            case Password:
                return context.getResources().getString(R.string.login_error_password);
            case SMS:
                return context.getResources().getString(R.string.login_error_sms);
            case WeiXinNotInstalled:
                return context.getResources().getString(R.string.login_error_weixin_not_installed);
            case QQNotInstalled:
                return context.getResources().getString(R.string.login_error_QQ_not_installed);
            case UserCancelled:
                return context.getResources().getString(R.string.login_error_user_cancelled);
            case UserDenied:
                return context.getResources().getString(R.string.login_error_user_denied);
            case SocialLoginFailed:
                return context.getResources().getString(R.string.login_error_failed);
            case Server:
                return message;
            case None:
            default:
                return null;
        }
    }
}
