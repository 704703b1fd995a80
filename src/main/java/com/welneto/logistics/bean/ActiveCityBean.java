package com.welneto.logistics.bean;

/**
 * 开通城市
 */
public class ActiveCityBean {
    /**
     * Public fields are filled by JSON binding through AppConfigData.buildActiveCityBean, so field
     * names must match the JSON keys.
     */
    public String adCode;
    public String businessCode;
    public String cityCode;
    public String cityName;
    public String citySid;
    public String provinceCode;
    public String provinceName;
    public String getAdCode() {
        return adCode;
    }
}
