/*
 * Agreement locations, each holding a string code equal to its constant name plus a label.
 */
package com.welneto.logistics.network.response;

public enum AgreementType {
    custCenter("custCenter", "用户个人中心底部"),
    custConfigLaw("custConfigLaw", "用户设置法律条款"),
    custReg("custReg", "用户注册"),
    driverCenter("driverCenter", "司机用户中心底部"),
    driverReg("driverReg" , "司机注册");

    private String code;
    private String description;

    AgreementType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return this.code;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * This is a case-sensitive match; unknown or null codes fall back to custCenter, so
     * "DriverReg" gives custCenter.
     */
    public static AgreementType codeToSelf(String code) {
        for (AgreementType at : AgreementType.values()) {
            if (at.code.equals(code)) {
                return at;
            }
        }
        return custCenter;
    }

    /**
     * Runs the same scan, but returns "" when nothing matches.
     */
    public static String codeToDescription(String code) {
        for (AgreementType at: AgreementType.values()) {
            if (at.code.equals(code)) {
                return at.description;
            }
        }
        return "";
    }

}
