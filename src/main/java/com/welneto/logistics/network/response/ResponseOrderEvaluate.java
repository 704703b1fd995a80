/*
 * Quote response whose data holds the evaluation record, with its amounts, distance and eta
 * figures and the strategy used.
 */
package com.welneto.logistics.network.response;

import java.math.BigDecimal;

public class ResponseOrderEvaluate extends ResponseBase {
    public OrderEvaluateData data;

    /**
     * Premium and amount fields use BigDecimal, so decimal values keep exact digits, while
     * distance and eta are Double.
     */
    public static class OrderEvaluateData {
        public Integer id;
        public Integer userId;
        public Integer strategyId;
        public Integer endAddressInfoId;
        public Integer startAddressInfoId;
        public Integer cargoId;
        public BigDecimal premium;
        public BigDecimal premiumAmount;
        public BigDecimal amount;
        public Double distance;
        public Double eta;
        public String createTime;
        public BigDecimal transportAmount;
        public Strategy strategy;
        public Integer receiveType; //送货方式，上门
        public Integer pickType;  //揽货方式，上门

        /**
         * Unit prices here are Double, unlike the BigDecimal totals above, and planHour stays a
         * String.
         */
        public static class Strategy {
            public Integer id;
            public Integer carTypeId; //车型
            public Integer bussinesType; //计价方式 ，零担
            public String carType; //车辆类型，例如 5吨货车
            public Double timeUnitPrice; // 时价
            public Double distanceUnitPrice; // 公里价
            public Double weightUnitPrice; // 公斤价
            public String planHour; // 发货时间
            public Boolean valid;
        }
    }
}
