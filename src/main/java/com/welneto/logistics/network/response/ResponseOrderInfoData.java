/*
 * Holds one order's details in public fields, with no behaviour beyond a status lookup. Nested
 * objects such as Cargo, the start and end Address with their Poi, LoanRange and CarInfo sit
 * beside matching id fields like cargoId, startAddressInfoId and loanRangeId. Nothing here keeps
 * each object and its id in agreement. ResponseOrderInfoList delivers these orders in its data
 * list.
 */
package com.welneto.logistics.network.response;

import com.welneto.commom.OrderStatus;
import com.welneto.logistics.network.model.CarInfo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ResponseOrderInfoData {


    public Long id;
    public Integer cargoId;
    public Cargo cargo;
    public Integer custId;
    public Integer deliverymanId;
    public Integer strategyId;
    /**
     * Raw Integer code that may be null; getOrderStatus maps it to OrderStatus.
     */
    public Integer status;/*订单状态 */
    public Date subscribeTime;/*预约时间*/
    public Integer startAddressInfoId;
    public Integer endAddressInfoId;/*收货id*/
    /**
     * BigDecimal keeps money exact; compare amounts with compareTo, since equals also weighs
     * scale, so 2.0 and 2.00 are not equal.
     */
    public BigDecimal amount;/*订单金额*/
    public Integer receiveType;/*收货类型*/
    public Double distance;/*总距离*/
    public Address startAddress;/*起始地*/
    public Address endAddress;
    /**
     * 是否需要收货码
     */
    public Boolean needCode;
    /***
     *司机信息
     */
    public CarInfo carInfo;

    /***
     * payRecordId
     */
    public String payRecordId;
    /**
     * evaluateRecordId
     */
    public String evaluateRecordId;




    public static class Address {
        public Integer id;
        public String houseNumber;
        public String personPhone;
        public String personName;
        public String userId;
        public String type;
        public String createTime;
        public Poi poi;
    }


    public static class Cargo {
        public CargoType cargoType;
        public Integer cargoTypeId;
        public String id;
        public String weight;
        public String createTime;
        public String userId;
        public List<CargoImage> cargoImages;
    }

    public static class CargoType {
        public String createTime;
        public String name;
        public String id;
        public String sort;
        public String valid;
    }

    public static class CargoImage {
        public Integer id;
        public Integer cargoId;
        public Integer attachId;
        public String url;
        public Integer type;
        public Integer uploader;
        public Integer upploaderType;
        public String createTime;

    }


    public static class Poi {
        public String id;
        public String type;
        public String name;
        public String location;
        /**
         * x and y are nullable Doubles, separate from the location String; nothing here derives
         * one from the other.
         */
        public Double x;
        public Double y;
        public String address;
        public String cityname;
        public String adname;
        public String pname;
        public String citycode;
        public String typecode;
        public String pcode;
        public String adcode;
        /**
         * 别名，常用地址 家/公司
         * home/company
         */
        public String alias;
    }

    /**
     * Time fields mix types: createTime and startTime are Date, while endTime and actualTime are
     * Strings that need parsing before they can be compared.
     */
    public Date createTime;
    public Date startTime;
    public String endTime;
    public Integer eta;
    public BigDecimal premiumAmount;
    public String premium;
    public String takeCode;
    public String receiveCode;
    public String actualTime;

    public String actualDistance;

    public LoanRange loanRange;
    public Integer loanRangeId;


    /**
     * Reached through the order's loanRange object, which sits beside its loanRangeId; min and max
     * are nullable Integers.
     */
    public static class LoanRange {
        public Integer id;
        public Integer min;
        public Integer max;
        public Boolean valid;
        public Integer sort;
        public Date createTime;
    }

    public Integer planHour;
    public Date possibleTakeTime;
    public Date deliveryStartTime;
    public Date deliveryEndTime;
    public Date payTime;
    /***
     * transportAmount
     */
    public BigDecimal transportAmount;
    public Integer pickType;
    /***
     * remark
     */
    public String remark;
    public Integer bussinesType;

    /**
     * Converts status anew on each call with nothing cached, so the result follows later writes to
     * status; a null or unknown code yields whatever OrderStatus.codeToSelf returns for it.
     */
    public OrderStatus getOrderStatus() {
        return OrderStatus.codeToSelf(status);
    }

    public String serialNumber;
}
