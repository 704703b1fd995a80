/*
 * Extends ResponseBase with data that pairs a thirdAccountId String with a UserAuthModel held in
 * the field named token.
 */
package com.welneto.logistics.network.response;

import com.welneto.logistics.network.model.UserAuthModel;

public class ResponseSocialLogin extends ResponseBase {

    public ResponseSocialLoginData data;

    public static class ResponseSocialLoginData {
        public String thirdAccountId;
        public UserAuthModel token;
    }
}
