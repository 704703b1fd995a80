/*
 * Extends ResponseBase with a data object holding a ticketId and token pair as Strings.
 */
package com.welneto.logistics.network.response;

/*********************************
 *   App开启实名认证接口
 */
public class ResponseRpToken extends ResponseBase {
    public RpTokenModel data;

    public static class RpTokenModel {
        public String ticketId;
        public String token;
    }


}
