/* Stand-in for the WeChat OpenSDK (stubs/): sign-in and billing are not rebuilt; see openapi/WXAPIStandIn. */
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Sends the request to WeChat; its answer arrives in the app's wxapi entry activity. */
    boolean sendReq(BaseReq req);

    /** Hands an answer carried by the entry activity's intent to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
