package com.welneto.logistics.network.model.request;

import java.util.List;

/**
 * Order creation request that refers to a prior pricing result by evaluateRecordId.
 */
public class RequestOrderCreate {
    public String remark; //备注
    public Integer evaluateRecordId; //计价编号
    public Integer loanRangeId; //预计装货时间段
    public String subscribeTime; //预约时间
    /**
     * Boxed flag rather than boolean.
     */
    public Integer needCode; //是否需要核验码
    public List<CargoImage> cargoImages; //货物照片

    public static class CargoImage {
        public Integer cargoId; //货物ID
        public String attachId; //图片ID
        public Integer type; //0:货物图片   1:现场图片
    }

}
