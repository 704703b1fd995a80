/*
 * Driver profile response whose data bundles order statistics, order-taking hours and listening
 * state, the car and the user account. Every field in the nested types is a String, including
 * counts and flags. Fields such as driverRecord, roles, car and vehicleModel are also Strings
 * here, while model.CarInfo gives them their own nested classes.
 */
package com.welneto.logistics.network.response;

public class ResponseDriverInfo extends ResponseBase {
    public DriverInfoData data;

    public static class DriverInfoData {
        public String userId; //司机Id
        public String cancelNum; //取消订单
        public String businessCode; //营业执照
        public String receiveNum; //揽件数量
        public String sendNum; //送货数量
        public String finishNum; //完成订单数量
        public String successRatio; //成功率
        public String score; //评分 (%)
        public String commentScore; //评论分数
        public String companyId; //公司id
        public String inviteCode; //邀请码
        /**
         * CarInfo here resolves to the nested ResponseDriverInfo.CarInfo, not the model package
         * class, because the member type is the name in scope.
         */
        public CarInfo carInfo; //车辆信息
        public String subscribeRangeStartTime; //预约范围开始时间，例如  00：00
        public String subscribeRangeEndTime; //预约范围结束时间，例如  00：00
        public String isListen; //是否接单， 0 表示正在接单 ，1 暂时不接单
        public Driver driver; //用户信息
    }

    /**
     * Account details of the driver; authentication, status and carInfoStatus are Strings, not
     * numbers or booleans.
     */
    public static class Driver {
        public String id;
        public String username;
        public String mobile;
        public String password;
        public String name;
        public String nickname;
        public String sex;
        public String birthday;
        public String avatar;
        public String avatarAttachId;
        public String inviteCode;
        public String authentication;
        public String deviceId;
        public String deviceType; //"01"
        public String createTime;
        public String updateTime;
        public String clientName;
        public String clientId; //"1"
        public String status; //"0"
        public String lastLoginTime;
        public String isOwner; //"0"
        public String avatarCheckCode; //"0"
        public String avatarCheckRemark;
        public String carInfoStatus; //"100"
        public String thirdAccountList;
        public String driverRecord;
        public String roles;
    }

    /**
     * Images come as id and URL pairs, five pairs in all, each attachment id followed by its URL.
     */
    public static class CarInfo{
        public String id;
        public String plateNum;
        public String adCode; //"110000"
        public String vehicleModelId; //"2"
        public String operationAttachId;
        public String operationAttachUrl;
        public String vehicleFaceAttachId;
        public String vehicleFaceAttachUrl;
        public String vehicleBackAttachId;
        public String vehicleBackAttachUrl;
        public String driverFaceAttachId;
        public String driverFaceAttachUrl;
        public String driverCarAttachId;
        public String driverCarAttachUrl;
        public String colorAttrVal; //"白色"
        public String carId;
        public String userId;
        public String status; //"2"
        public String colorAttrValId; //"3001"
        public String createTime;
        public String vehicleModel;
        public String car;
    }
}
