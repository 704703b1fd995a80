package com.welneto.logistics.bean;

/**
 * Numeric fields are boxed Integer, so a key missing from the JSON stays null instead of becoming
 * 0.
 */
public class AdvertisementBean {
    public Integer operatorId;//运营商id
    public String pitureAttachSid;//图片附件sid
    public String createUserName;
    public Integer createUserId;
    public String updateUserName;
    public Integer updateUserId;
    public String operatorName; //运营商名字
    public String pictureUrl; //图片地址
    public String clickUrl; //点击url
    public Integer adType;// enum('1','2') NOT NULL DEFAULT '1' COMMENT 'enum 1=首页2=运营',
    public String title;
    public Integer adSort;//广告排序
    public String adcode;//广告区code
    public Integer status;
    public Integer position;//广告位
    public String createTime;
    public String updateTime;
    public Integer adSid;
}
