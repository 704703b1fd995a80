/*
 * Carries app-wide settings: version and update info, the agreement list, payment and renewal
 * timing, storage endpoint, token refresh period and the service phone. The activeCity field holds
 * a JSON array string, and buildActiveCityBean expands it into activeCityBeanList.
 */
package com.welneto.logistics.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class AppConfigData {
    public String android_min_version; //安卓最低强制更新版本

    public List<AgreementItem> agreement;//协议列表

    public String android_latest_update_url;//安卓最新版本更新地址

    public String android_latest_update_tip;//强制更新版本提示

    public String android_latest_version;//安卓最新版本

    public String activeCity;//开通城市列表
    public List<ActiveCityBean> activeCityBeanList;

    public String payTime;//最晚支付时间

    public String driverRenewalCycle; //续约时间间隔

    public String ossEndpoint;

    public Integer refreshTokenCycle; //刷新token周期

    public String bucket;

    public String receive_code_url;

    public String service_phone;

    /**
     * Recreates activeCityBeanList on each call by turning each array element back into text and
     * parsing it as an ActiveCityBean, so the list is empty until this runs after activeCity is
     * set. An input of "[]" gives an empty list.
     */
    public void buildActiveCityBean() {
        activeCityBeanList = new ArrayList<>();
        JSONArray ja = JSON.parseArray(activeCity);
        for (Object ob : ja) {
            ActiveCityBean item = JSON.parseObject(ob.toString(), ActiveCityBean.class);
            activeCityBeanList.add(item);
        }
    }

}
