/*
 * Server result codes, each with a user-facing message. ResponseBase compares its code field
 * against these to detect success, a kick-out or an expired token.
 */
package com.welneto.logistics.network.response;

public enum ErrorCodeEnum {
    ERROR_NONE("FE0200", "操作成功"),
    UNKNOWN_ERROR("FE0500", "系统繁忙，请稍后再试...."),
    UNAUTHORIZED("FE0401", "token失效或错误，请先登录！"),
    FORBIDDEN("FE0403", "您没有权限执行此操作！"),
    BAD_REQUEST("FE0400", "参数错误"),
    SOURCE_NOT_FOUND("FE0404", "资源没有找到"),
    SMS_ERROR("FE0405", "短信验证码错误"),
    KAPTCHA_ERROR("FE0406", "请正确输入验证码"),
    KAPTCHA_NEED("FE0407", "需要图形验证码"),
    /**
     * This constant shares FE0404 with SOURCE_NOT_FOUND, so code lookups return the earlier
     * SOURCE_NOT_FOUND instead.
     */
    NOT_FOUND("FE0404", "您访问的资源没有找到"),
    /**
     * This constant shares FE0405 with SMS_ERROR, so a lookup of "FE0405" returns SMS_ERROR.
     */
    OCR_FAILED("FE0405", "实名认证失败！"),
    LOGIN_FAILED("FE0505", "用户名或密码错误"),
    ERROR_TOKEN_KICK("FE0502", "此账号已经在别处登陆，请重新登录"),
    PASSWORD_ERROR("FE0604", "密码错误");

    private String code;
    private String description;

    ErrorCodeEnum(String code, String description) {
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
     * Exact, case-sensitive match, unlike ResponseBase.isSuccess, which ignores case. Unknown or
     * null codes return ERROR_NONE, so "FE0999" gives ERROR_NONE.
     */
    public static ErrorCodeEnum codeToSelf(String code) {
        for (ErrorCodeEnum e: ErrorCodeEnum.values()) {
            if (e.code.equals(code)) {
                return e;
            }
        }
        return ERROR_NONE;
    }

    /**
     * Unknown or null codes give "".
     */
    public static String codeToDescription(String code) {
        for (ErrorCodeEnum e: ErrorCodeEnum.values()) {
            if (e.code.equals(code)) {
                return e.description;
            }
        }
        return "";
    }
}
