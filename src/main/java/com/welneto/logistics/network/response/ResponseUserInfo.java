/*
 * Extends ResponseBase with a UserInfoModel as its data payload.
 */
package com.welneto.logistics.network.response;

import com.welneto.logistics.network.model.UserInfoModel;

public class ResponseUserInfo extends ResponseBase {

    public UserInfoModel data;
}
