/* Stand-in for the WeChat OpenSDK (stubs/): sign-in and billing are not rebuilt; see openapi/WXAPIStandIn. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXAPIStandIn(context);
    }
}
