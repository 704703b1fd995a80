/*
 * Social login providers, each with the numeric code sent to the server in social login requests.
 */
package com.welneto.logistics.login;

public enum SocialType {

    WeXin(1),

    QQ(3);

    private int code;

    SocialType(int code){
        this.code = code;
    }

    /**
     * Unknown codes fall back to WeXin, e.g. 3 gives QQ and 2 gives WeXin.
     */
    public static SocialType fromValue(int code) {
        for (SocialType type : SocialType.values()) {
            if (type.getCode() == code) {
                return type;
            }
        }

        return WeXin;
    }

    public int getCode(){
        return this.code;
    }
}
