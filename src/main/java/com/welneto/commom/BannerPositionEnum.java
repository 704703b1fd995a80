/*
 * Maps banner position codes to enum constants and their display names. Both static lookups scan
 * every constant and compare its code with the argument.
 */
package com.welneto.commom;

public enum  BannerPositionEnum {
    Top(1, "顶部广告"),
    Bottom(2, "底部广告");

    private Integer code;
    private String name;

    BannerPositionEnum(Integer code, String name){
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
     * An unmatched or null code falls back to Top, so code 3 returns Top instead of failing.
     */
    public static BannerPositionEnum codeToSelf(Integer integer){
        for (BannerPositionEnum bpe : BannerPositionEnum.values()){
            if (bpe.code.equals(integer)){
                return bpe;
            }
        }
        return BannerPositionEnum.Top;
    }

    /**
     * Unknown codes yield an empty string instead of null.
     */
    public static String codeToName(Integer integer){
        for (BannerPositionEnum bpe : BannerPositionEnum.values()){
            if (bpe.code.equals(integer)){
                return bpe.name;
            }
        }
        return "";
    }
}
