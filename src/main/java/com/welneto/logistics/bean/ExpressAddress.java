/*
 * A Parcelable with no fields: writeToParcel writes nothing and the creator returns a new
 * instance, so it can be passed in intents and bundles.
 */
package com.welneto.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One end of a delivery request (ExpressSendInfo).
 */
public class ExpressAddress implements Parcelable {

    public ExpressAddress() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Reads nothing, matching the empty write; any field added must be written and read in the
     * same order.
     */
    public static final Parcelable.Creator<ExpressAddress> CREATOR = new Parcelable.Creator<ExpressAddress>() {
        @Override
        public ExpressAddress createFromParcel(Parcel source) {
            return new ExpressAddress();
        }

        @Override
        public ExpressAddress[] newArray(int size) {
            return new ExpressAddress[size];
        }
    };
}
