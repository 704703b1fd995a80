package com.welneto.commom;

/**
 * How the parcel reaches the courier (取件): the code is what the server receives, the name
 * what the picker shows.
 */
public enum PickTypeEnum {
    PickOutside(2, "网点自寄"),
    PickHome(1, "上门取件");

    private Integer code;
    private String name;

    PickTypeEnum(Integer code, String name) {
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
     * An unknown or null code gives PickOutside.
     */
    public static PickTypeEnum codeToSelf(Integer code) {
        for (PickTypeEnum type : PickTypeEnum.values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return PickOutside;
    }

    /**
     * An unknown or null name gives PickOutside.
     */
    public static PickTypeEnum nameToSelf(String name) {
        for (PickTypeEnum type : PickTypeEnum.values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return PickOutside;
    }
}
