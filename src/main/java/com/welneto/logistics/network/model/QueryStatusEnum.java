/*
 * Order query filters, each pairing a numeric code with a display label. Both lookups scan
 * values() in declaration order.
 */
package com.welneto.logistics.network.model;

public enum QueryStatusEnum {
    All(0, "全部"),
    NotStart(1, "未开始"),
    Doing(2, "进行中"),
    Done(3, "已完成"),
    Cancel(4, "已取消");


    private Integer code; //订单查询状态
    private String name; //用于界面display

    private QueryStatusEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Matches against the code's decimal text, so "3" gives Done; unmatched or null input falls
     * back to Doing rather than null.
     */
    public static QueryStatusEnum codeToSelf(String code) {
        for (QueryStatusEnum queryStatusEnum : QueryStatusEnum.values()) {
            if (queryStatusEnum.code.toString().equals(code)) {
                return queryStatusEnum;
            }
        }
        return Doing;
    }

    /**
     * Unknown or null codes give an empty string, so for example 9 yields "".
     */
    public static String codeToName(Integer code) {
        for (QueryStatusEnum queryStatusEnum : QueryStatusEnum.values()) {
            if (queryStatusEnum.code.equals(code)) {
                return queryStatusEnum.name;
            }
        }
        return "";
    }
}
