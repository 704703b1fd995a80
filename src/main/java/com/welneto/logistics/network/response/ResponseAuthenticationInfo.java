/*
 * Response wrapping one AuthenticationInfo, with code and message inherited.
 */
package com.welneto.logistics.network.response;

import com.welneto.logistics.network.model.AuthenticationInfo;

//获取认证信息结果
public class ResponseAuthenticationInfo extends ResponseBase {

    public AuthenticationInfo data;

}
