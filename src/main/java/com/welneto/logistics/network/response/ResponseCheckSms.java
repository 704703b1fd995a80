/*
 * data holds the string returned after SMS code verification.
 */
package com.welneto.logistics.network.response;

public class ResponseCheckSms extends ResponseBase{
    public String data; //验证码校验凭证，类似token
}
