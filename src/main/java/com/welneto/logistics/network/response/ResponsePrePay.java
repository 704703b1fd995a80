package com.welneto.logistics.network.response;

/*********************************
 *       预支付
 */
public class ResponsePrePay extends ResponseBase {
    /***
     *data
     */
    public String data;
}
