package com.welneto.logistics.network.response;

/**
 * One selectable cancel reason; clientId tells which side it is offered to.
 */
public class ResponseCancelReasonData {
    public Integer id;
    public String clientId; //类型  1.客户端  2.司机端
    public String describe; //内容
}
