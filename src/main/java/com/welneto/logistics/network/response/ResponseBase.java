package com.welneto.logistics.network.response;

import android.util.Log;

/**
 * Common envelope: code and message are present on every response, with data added by each
 * subclass.
 */
public class ResponseBase {

    public String code; //错误码
    public String message; //出错情况下，返回错误描述


    /**
     * Compares case-insensitively, so "fe0200" also counts as success; a null code does not.
     */
    public boolean isSuccess() {
        return ErrorCodeEnum.ERROR_NONE.getCode().equalsIgnoreCase(code); //FE0200
    }


    /**
     * True only for the "logged in elsewhere" code FE0502; a null code gives false.
     */
    public boolean isLoginKick() {
        if (ErrorCodeEnum.ERROR_TOKEN_KICK.getCode().equalsIgnoreCase(code)) return true;
        return false;
    }

    /**
     * Gives the server message for a kick (FE0502) or an invalid token (FE0401); any other code,
     * or a null code, gives null.
     */
    public String getLoginKickOrExpireNotice() {
        if (code == null) {
            Log.i("express", "Code is null for response");
            return null;
        }
        if (code.equalsIgnoreCase(ErrorCodeEnum.ERROR_TOKEN_KICK.getCode())) return message;
        if (code.equalsIgnoreCase(ErrorCodeEnum.UNAUTHORIZED.getCode())) return message;
        return null;
    }

    /**
     * A null code is treated as success, the same as an unknown code via codeToSelf.
     */
    public ErrorCodeEnum getErrorCodeEnum() {
        if (code == null) return ErrorCodeEnum.ERROR_NONE;
        else return ErrorCodeEnum.codeToSelf(code);
    }

}
