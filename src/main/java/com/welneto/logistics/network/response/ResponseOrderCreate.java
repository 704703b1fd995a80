/*
 * Response whose data holds the id of the newly created order.
 */
package com.welneto.logistics.network.response;

public class ResponseOrderCreate extends ResponseBase{

    public String data; //发单返回的订单ID
}
