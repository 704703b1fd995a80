/*
 * Flat location record that can be filled from either an AMap PoiItem or an order-info Poi. Both
 * setters overwrite the fields in place and return nothing, so one instance can be refilled from
 * either source.
 */
package com.welneto.logistics.network.model;

import com.amap.api.services.core.PoiItem;
import com.welneto.logistics.network.response.ResponseOrderInfoData;

public class MainLocationPoi {
    public double latitude;
    public double longitude;

    public String city_code;
    public String city_name;
    public String ad_code;
    public String ad_name;
    public String post_code;
    public String province_code;
    public String province_name;
    public String poi_id;
    public String title;
    public String type_code;
    public String address;

    /**
     * Coordinates come from the arguments, not from the PoiItem, and the item's snippet is stored
     * as address.
     */
    public void setFromPoiItem(double latitude, double longitude, PoiItem poiItem) {
        this.latitude = latitude;
        this.longitude = longitude;

        city_code = poiItem.getCityCode();
        city_name = poiItem.getCityName();
        ad_code = poiItem.getAdCode();
        ad_name = poiItem.getAdName();
        post_code = poiItem.getPostcode();
        province_code = poiItem.getProvinceCode();
        province_name = poiItem.getProvinceName();
        poi_id = poiItem.getPoiId();

        title = poiItem.getTitle();
        type_code = poiItem.getTypeCode();

        address = poiItem.getSnippet();
    }

    /**
     * Maps y to latitude and x to longitude, and sets post_code to null; poi_id is not assigned,
     * so it keeps whatever value it had before.
     */
    public void setFromPoi(ResponseOrderInfoData.Poi poi) {
        latitude = poi.y;
        longitude = poi.x;
        city_code = poi.citycode;
        city_name = poi.cityname;
        ad_code = poi.adcode;
        ad_name = poi.adname;
        post_code = null;
        province_code = poi.pcode;
        province_name = poi.pname;
        title = poi.alias;
        type_code = poi.typecode;
        address = poi.address;
    }
}
