/*
 * Maps each verification purpose to the string code sent as the SMS type. needAuthorize marks
 * DeleteAccount, SetPassword and ModifyMobile, and fromValue reads a type back from an intent
 * extra.
 */
package com.welneto.logistics.ui;

enum VerifyCodeType {
    QuickLogin("1"),
    SetPassword("2"),
    Register("3"),
    RetrievePassword("4"),
    ModifyMobile("5"),
    DeleteAccount("7"),
    SocialLogin("8");

    private String value;
    VerifyCodeType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean needAuthorize(){
        return this == DeleteAccount || this == SetPassword || this == ModifyMobile;
    }

    /**
     * A null or unmatched value returns QuickLogin.
     */
    public static VerifyCodeType fromValue(String value) {
        for(VerifyCodeType type: values()) {
            if(type.getValue().equals(value)) {
                return type;
            }
        }
        return QuickLogin;
    }
}
