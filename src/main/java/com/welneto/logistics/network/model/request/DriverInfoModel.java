/*
 * Driver identity details with their attachment; every field has package access and no accessors.
 */
package com.welneto.logistics.network.model.request;

public class DriverInfoModel {
    Integer userId;
    String carInfoId;
    String name;
    String sex;
    String num;
    String addr;
    String issueDate;
    String startDate;
    String endDate;
    String vehicleType;
    Boolean check;
    String attachUrl; //身份证地址，本地地址，网络地址

    String attachId; //身份证附件id
    String carInfo;
}
