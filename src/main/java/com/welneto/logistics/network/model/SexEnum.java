package com.welneto.logistics.network.model;

/**
 * The user's sex; the code is what the server stores.
 */
public enum SexEnum {
    Unknown(0, "保密"),
    Male(1, "男"),
    Female(2, "女");

    private Integer code;
    private String name;

    SexEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * An unknown or null code gives Unknown.
     */
    public static SexEnum codeToSelf(Integer code) {
        for (SexEnum sex : SexEnum.values()) {
            if (sex.code.equals(code)) {
                return sex;
            }
        }
        return Unknown;
    }

    /**
     * An unknown or null code gives an empty name.
     */
    public static String codeToName(Integer code) {
        for (SexEnum sex : SexEnum.values()) {
            if (sex.code.equals(code)) {
                return sex.name;
            }
        }
        return "";
    }
}
