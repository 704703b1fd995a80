package com.welneto.commom;

/**
 * What a wallet payment pays for; the code is sent as sceneType.
 */
public enum PaySceneEnum {
    Logistics(1, "物流");

    private Integer code;
    private String name;

    PaySceneEnum(Integer code, String name) {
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
