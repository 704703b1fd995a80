/*
 * Payment methods, each pairing a numeric code from 1 to 3 with a Chinese label.
 */
package com.welneto.commom;

public enum PayTypeEnum {
    Alipay(1, "支付宝"),
    Weixin(2, "微信"),
    Wallet(3, "红包");

    private Integer code;
    private String name;

    PayTypeEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
