/*
 * Extends ResponseBase with a data list whose elements are each one ResponseOrderInfoData order.
 */
package com.welneto.logistics.network.response;

import java.util.List;

public class ResponseOrderInfoList extends ResponseBase {
    public List<ResponseOrderInfoData> data;
}
