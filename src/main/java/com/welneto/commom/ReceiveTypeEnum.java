package com.welneto.commom;

/**
 * How the parcel reaches the receiver (送货): the code is what the server receives, the name
 * what the picker shows.
 */
public enum ReceiveTypeEnum {
    ReceiveOutside(2, "网点自取"),
    RecieveHome(1, "送货上门");

    private Integer code;
    private String name;

    ReceiveTypeEnum(Integer code, String name) {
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
     * An unknown or null code gives ReceiveOutside.
     */
    public static ReceiveTypeEnum codeToSelf(Integer code) {
        for (ReceiveTypeEnum type : ReceiveTypeEnum.values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return ReceiveOutside;
    }

    /**
     * An unknown or null name gives ReceiveOutside.
     */
    public static ReceiveTypeEnum nameToSelf(String name) {
        for (ReceiveTypeEnum type : ReceiveTypeEnum.values()) {
            if (type.name.equals(name)) {
                return type;
            }
        }
        return ReceiveOutside;
    }
}
