/*
 * Plain holder for the identity number and name returned by the authentication-info lookup.
 */
package com.welneto.logistics.network.model;

//认证信息对象
public class AuthenticationInfo {

    public String identificationNumber; //身份证号码
    public String name; //姓名

}
