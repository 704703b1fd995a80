package com.welneto.logistics.bean;

/**
 * An address found by the address search: a name line and a detail line.
 */
public class AddressBean {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
