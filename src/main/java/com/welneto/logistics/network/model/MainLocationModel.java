/*
 * Holds a chosen address: a POI plus door number, contact name, mobile and a saved-address id.
 */
package com.welneto.logistics.network.model;

import com.welneto.logistics.utils.StringUtils;

public class MainLocationModel {
    public MainLocationPoi poi = null;
    public String door = null;
    public String name = null;
    public String mobile = null;
    public Integer user_address_id = null;

    /**
     * Resets every field to null, the same state a new instance starts in.
     */
    public void clear() {
        this.door = null;
        this.name = null;
        this.mobile = null;
        this.poi = null;
        this.user_address_id = null;
    }

    /**
     * Needs a POI and a name and mobile that pass StringUtils.valid; door and user_address_id are
     * not checked.
     */
    public boolean isLocationFull() {
        if (poi == null) return false;
        if (! StringUtils.valid(name)) return false;
        if (! StringUtils.valid(mobile)) return false;
        return true;
    }

    public boolean isHaveLocation() {
        return poi != null;
    }
}
