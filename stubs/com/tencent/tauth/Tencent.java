/*
 * Stand-in for the Tencent QQ open SDK (stubs/): QQ sign-in is not rebuilt. It answers as a phone
 * without the QQ app: isQQInstalled is false, and a sign-in or a result to read fails with a UiError.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class Tencent {
    private static final int ERROR_NO_QQ = -1;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null));
    }

    /** No QQ app answered, so there is no sign-in result in the data. */
    public static void handleResultData(Intent data, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null));
    }
}
