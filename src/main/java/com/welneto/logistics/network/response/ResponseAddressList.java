/*
 * Response whose data is the list of order-info addresses.
 */
package com.welneto.logistics.network.response;

import java.util.List;

public class ResponseAddressList extends ResponseBase {
    public List<ResponseOrderInfoData.Address> data; //地址列表
}
