/*
 * Both timestamps stay null until a value is stored.
 */
package com.welneto.logistics.network.model;

public class UserSettingModel {
    public Long last_refresh_token_ticket = null; //刷新token请求发送的时间戳
    public Long expire_ticket = null; //token到期的时间戳
}
