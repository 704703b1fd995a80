/*
 * Extends ResponseBase with a data object holding an access key pair, a security token and a
 * callback URL, all kept as plain Strings.
 */
package com.welneto.logistics.network.response;

public class ResponseOssCredential extends ResponseBase {

    public OssCredentialData data;

    public static class OssCredentialData {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        public String callBackUrl;
    }
}
