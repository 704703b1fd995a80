/*
 * Plain data holder for a vehicle record. It nests the owner, driver statistics, colour, model and
 * car details as public static classes. It has no behaviour, so callers read and write the public
 * fields directly, and any field may be null when absent.
 */
package com.welneto.logistics.network.model;

import java.util.Date;

public class CarInfo {
    public String adCode;
    public String carId;
    public String createTime;
    public String id;
    public String plateNum;
    public Integer userId;
    public Integer vehicleModelId;
    /**
     * Nested objects sit beside their id fields: userId, colorAttrValId and vehicleModelId are
     * kept separately from user, colorAttrVal and vehicleModel.
     */
    public User user;
    public DriverRecord driverRecord;
    public Integer colorAttrValId;
    public ColorAttrVal colorAttrVal;
    /**
     * vehicleModelId above is an Integer while VehicleModel.id is a String, so the two need
     * conversion before comparing.
     */
    public VehicleModel vehicleModel;
    public Car car;

    /**
     * Car.createTime is a java.util.Date, unlike the top-level createTime, which stays a raw
     * String.
     */
    public static class Car{
        public Integer businessCode;
        public Integer carrierId;
        public Date createTime;
        public Integer id;
        public Integer luxury;
        public Integer owner;
        public String plateNum;
        public Integer status;
        public Integer vin;
    }

    public static class VehicleModel{
        public String brandId;
        public String id;
        public String name;
    }

    public static class ColorAttrVal{
        public Integer attrId;
        public Integer id;
        public String name;
        public String value;
    }

    /**
     * The counters are Integers, while commentScore, score and successRatio are kept as Strings.
     */
    public static class DriverRecord{
        public Integer businessCode;
        public Integer cancelNum;
        public String commentScore;
        public Integer finishNum;
        public String inviteCode;
        public Integer receiveNum;
        public String score;
        public Integer sendNum;
        public String successRatio;
        public Integer userId;
    }

    /**
     * Every field except id, authentication and avatarAttachId is a String, including birthday,
     * sex and status.
     */
    public static class User{
        public Integer id;
        public Integer authentication;
        public String avatar;
        public Integer avatarAttachId;
        public String birthday;
        public String clientId;

        public String clientName;
        public String createTime;
        public String deviceId;

        public String deviceType;
        public String driverInfo;
        public String industryId;
        public String mobile;

        public String nickname;
        public String password;
        public String sex;
        public String status;
        public String updateTime;
        public String username;
    }


}
