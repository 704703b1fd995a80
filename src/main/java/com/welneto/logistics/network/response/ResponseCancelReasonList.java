/*
 * Response whose data is a list of cancel reasons.
 */
package com.welneto.logistics.network.response;

import java.util.List;

public class ResponseCancelReasonList extends ResponseBase {
    public List<ResponseCancelReasonData> data;
}
