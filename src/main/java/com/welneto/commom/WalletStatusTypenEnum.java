/*
 * Maps wallet status codes (1 and 2) to enum constants and their display names by scanning
 * values() in declaration order.
 */
package com.welneto.commom;

public enum WalletStatusTypenEnum {
    Normal(1, "正常"),
    Freeze(2, "冻结");

    private Integer code;
    private String name;

    WalletStatusTypenEnum(Integer code, String name) {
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
     * A code that matches nothing, null included, is treated as Normal rather than rejected.
     */
    public static WalletStatusTypenEnum codeToSelf(Integer code) {
        for (WalletStatusTypenEnum walletStatusTypenEnum : WalletStatusTypenEnum.values()) {
            if (walletStatusTypenEnum.code.equals(code)) {
                return walletStatusTypenEnum;
            }
        }
        return Normal;
    }

    /**
     * Returns an empty string for an unmatched code, so callers cannot tell it apart from a
     * constant with an empty name.
     */
    public static String codeToName(Integer code) {
        for (WalletStatusTypenEnum walletStatusTypenEnum : WalletStatusTypenEnum.values()) {
            if (walletStatusTypenEnum.code.equals(code)) {
                return walletStatusTypenEnum.name;
            }
        }
        return "";
    }
}
