/*
 * Groups one delivery request's sender and receiver addresses, pickup time and item description,
 * and lets it travel through an Android Parcel. The two ExpressAddress objects are written as
 * nested Parcelables, followed by the two strings, and the Parcel constructor reads them back in
 * that order.
 */
package com.welneto.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpressSendInfo implements Parcelable {
    private ExpressAddress sendAddress;
    private ExpressAddress receiveAddress;
    private String fetchTime;
    private String itemInfo;

    public ExpressAddress getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(ExpressAddress sendAddress) {
        this.sendAddress = sendAddress;
    }

    public ExpressAddress getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(ExpressAddress receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getFetchTime() {
        return fetchTime;
    }

    public void setFetchTime(String fetchTime) {
        this.fetchTime = fetchTime;
    }

    public String getItemInfo() {
        return itemInfo;
    }

    public void setItemInfo(String itemInfo) {
        this.itemInfo = itemInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class before its contents, so a null address is
        // allowed. The nested objects are written with flags 0, not with the flags passed to this
        // method.
        dest.writeParcelable(this.sendAddress, 0);
        dest.writeParcelable(this.receiveAddress, 0);
        dest.writeString(this.fetchTime);
        dest.writeString(this.itemInfo);
    }

    /**
     * Empty constructor for building an instance step by step through the setters.
     */
    public ExpressSendInfo() {
    }

    protected ExpressSendInfo(Parcel in) {
        // The ExpressAddress class loader is needed to locate that type's Creator while
        // unparceling. The reads must stay in the order of writeToParcel.
        this.sendAddress = in.readParcelable(ExpressAddress.class.getClassLoader());
        this.receiveAddress = in.readParcelable(ExpressAddress.class.getClassLoader());
        this.fetchTime = in.readString();
        this.itemInfo = in.readString();
    }

    public static final Parcelable.Creator<ExpressSendInfo> CREATOR = new Parcelable.Creator<ExpressSendInfo>() {
        @Override
        public ExpressSendInfo createFromParcel(Parcel source) {
            return new ExpressSendInfo(source);
        }

        @Override
        public ExpressSendInfo[] newArray(int size) {
            return new ExpressSendInfo[size];
        }
    };
}
