/*
 * Response whose data is a list of MessageBean entries.
 */
package com.welneto.logistics.network.response;

import com.welneto.logistics.bean.MessageBean;

import java.util.List;

public class ResponseMessageList extends ResponseBase {
    public List<MessageBean> data;
}
