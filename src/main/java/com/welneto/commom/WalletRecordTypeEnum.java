/*
 * Maps wallet record type codes (1 and 2) to enum constants and their display names, searching
 * values() in a linear scan.
 */
package com.welneto.commom;

public enum WalletRecordTypeEnum {
    Receive(1, "获取记录"),
    Use(2, "使用记录");

    private Integer code;
    private String name;

    WalletRecordTypeEnum(Integer code, String name) {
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
     * Unknown or null codes fall back to Receive, since code.equals(null) is false.
     */
    public static WalletRecordTypeEnum codeToSelf(Integer code) {
        for (WalletRecordTypeEnum walletRecordTypeEnum : WalletRecordTypeEnum.values()) {
            if (walletRecordTypeEnum.code.equals(code)) {
                return walletRecordTypeEnum;
            }
        }
        return Receive;
    }

    /**
     * Unlike codeToSelf, an unmatched code gives an empty string instead of Receive's name.
     */
    public static String codeToName(Integer code) {
        for (WalletRecordTypeEnum walletRecordTypeEnum : WalletRecordTypeEnum.values()) {
            if (walletRecordTypeEnum.code.equals(code)) {
                return walletRecordTypeEnum.name;
            }
        }
        return "";
    }
}
