/*
 * Response carrying one ResponseOrderInfoData object in data.
 */
package com.welneto.logistics.network.response;

public class ResponseOrderInfo extends ResponseBase {
    public ResponseOrderInfoData data;
}
