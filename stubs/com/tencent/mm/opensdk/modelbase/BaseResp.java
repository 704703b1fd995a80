/* Stand-in for the WeChat OpenSDK (stubs/): sign-in and billing are not rebuilt; see openapi/WXAPIStandIn. */
package com.tencent.mm.opensdk.modelbase;

/** WeChat's answer to a BaseReq. */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    /** The ConstantsAPI.COMMAND_ value of the request answered. */
    public abstract int getType();
}
