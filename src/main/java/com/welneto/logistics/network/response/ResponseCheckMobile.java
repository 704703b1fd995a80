/*
 * data answers whether the checked mobile number is still unregistered.
 */
package com.welneto.logistics.network.response;

public class ResponseCheckMobile extends ResponseBase{
    public boolean data; //true表示手机号未注册 ,false表示手机号已经注册了
}
