/*
 * Driver order counters with package-level fields; UserInfoModel holds one as driverRecord.
 */
package com.welneto.logistics.network.model.request;

public class DriverRecordModel {
    Integer businessCode;
    Integer cancelNum;
    Integer receiveNum;
    Integer sendNum;
    Integer userId;
}
