/*
 * Identifies the three set-password flows by an int code so they can travel in an intent extra;
 * fromCode maps a code back and returns InitPassword for any unknown code, such as 0 or 4.
 */
package com.welneto.logistics.ui;

enum SetPasswordType {
    Register(1),
    RetrievePassword(2),
    InitPassword(3);

    private int code;

    SetPasswordType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static SetPasswordType fromCode(int code) {
        for (SetPasswordType type : SetPasswordType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return SetPasswordType.InitPassword;
    }
}
