/*
 * Extends ResponseBase with a UserAuthModel as its data payload.
 */
package com.welneto.logistics.network.response;

import com.welneto.logistics.network.model.UserAuthModel;

public class ResponseQuickLogin extends ResponseBase {

    public UserAuthModel data;

}
