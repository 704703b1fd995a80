package com.welneto.logistics.network.model.request;

//计价接口请求格式
public class RequestEvaluateModel {
    public Integer bussinesType; //业务类型 2:同城零担    3:同城整车    4:同城小件   5:跑腿
    public Integer pickType; //揽货方式 1:上门揽货 2：到站自取
    public Integer receiveType; //送货方式 1:上门送货 2:到站自取
    public Integer strategyId; //计价规则id
    public Cargo cargo; //订单货物信息
    public Integer premium; //是否购买保险  0:否    1:是
    public Integer startAddressInfoId; //寄件地址
    public Integer endAddressInfoId; //收货地址
    public Address startAddress; //寄件地址
    public Address endAddress; //收货地址


    /**
     * weight is a whole number, and its unit is not stated here.
     */
    public static class Cargo {
        public Integer cargoTypeId;  //货物类型id
        public Integer weight; //货物重量
    }


    /**
     * Full address, used as the alternative to the saved-address ids above.
     */
    public static class Address {
        public String personName; //姓名
        public String personPhone; //电话
        public String houseNumber; //门牌号
        public Poi poi;
    }


    public static class Poi {
        public String id;
        public String name;
        public String citycode;
        public String cityname;
        public String adcode;
        public String adname;
        public String pcode;
        public String pname;
        public String type;
        public String typecode;
        /**
         * Longitude comes first, e.g. "116.40,39.90".
         */
        public String location;  //经度,纬度
        public String address;  //带门牌号的地址
        public String alias; //别名

    }


}
