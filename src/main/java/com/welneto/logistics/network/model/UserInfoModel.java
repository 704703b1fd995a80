/*
 * User profile as returned by the server, with dates held as Date, linked third-party accounts and
 * a driver record.
 */
package com.welneto.logistics.network.model;

import com.welneto.logistics.network.model.request.DriverRecordModel;

import java.util.Date;
import java.util.List;

public class UserInfoModel {
    public String id;
    public String username;
    public String mobile; //手机号码
    public Date birthday; //生日
    public String avatar; //头像
    public String avatarAttachId; //头像ID
    public Date createTime;  //创建时间
    public Date lastLoginTime; //上次登陆时间
    public Date updateTime; //更新时间
    public String clientName; //注册客户端名称
    public String clientId; //注册客户端ID
    public String deviceId;
    public String deviceType;
    public Integer sex; //性别
    public Integer status;
    /**
     * This field is a primitive, so it reads false when the value is absent, while authentication
     * below can be null.
     */
    public boolean hasPassword; //是否设置了登陆密码
    public Boolean authentication; //实名认证
    public List<ThirdAccount> thirdAccountList; //第三方登录帐号列表
    public DriverRecordModel driverRecord;

    /**
     * Turns a null authentication into false, so callers can test it without their own null check.
     */
    public boolean isAuthentication() {
        if (authentication == null) return false;
        return authentication;
    }

    /**
     * One linked third-party login; every field is a String except type.
     */
    public static class ThirdAccount {
        public String id;
        public String appCode;
        public String createTime;
        public String headimgurl;
        public String nickname;
        public String openid;
        public String sex;
        public Integer type;
        public String unionid;
        public String userId;
    }

}
