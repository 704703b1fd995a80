/*
 * Maps business-type codes 1 to 4 to enum constants and their display names. Both static lookups
 * compare each constant's code with equals, so a null argument matches nothing.
 */
package com.welneto.commom;

public enum BusinessTypeEnum {
    SendEmergency(1, "紧急送"),
    SendConvenience(2, "顺风送"),
    SendAppointment(3, "预约送！"),
    SendLuxury(4, "4豪华送");

    private Integer code;
    private String name;

    BusinessTypeEnum(Integer code, String name){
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
     * Without a match this returns SendEmergency, so code 9 or null is treated like code 1.
     */
    public static BusinessTypeEnum codeToSelf(Integer integer){
        for (BusinessTypeEnum bte : BusinessTypeEnum.values()){
            if (bte.code.equals(integer)){
                return bte;
            }
        }
        return BusinessTypeEnum.SendEmergency;
    }

    /**
     * Unmatched codes give an empty string rather than null.
     */
    public static String codeToName(Integer integer){
        for (BusinessTypeEnum bte : BusinessTypeEnum.values()){
            if (bte.code.equals(integer)){
                return bte.name;
            }
        }
        return "";
    }
}
