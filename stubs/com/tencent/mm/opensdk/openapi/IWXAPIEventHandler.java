/* Stand-in for the WeChat OpenSDK (stubs/): sign-in and billing are not rebuilt; see openapi/WXAPIStandIn. */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
