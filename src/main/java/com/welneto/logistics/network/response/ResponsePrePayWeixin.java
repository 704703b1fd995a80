package com.welneto.logistics.network.response;

/**
 * WeChat prepay order; data holds the fields the app copies into the WeChat PayReq.
 */
public class ResponsePrePayWeixin extends ResponseBase {

    public WexinPrePayInfo data;

    public static class WexinPrePayInfo {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timeStamp;
        public String packageValue;
        public String sign;
    }
}
