/*
 * Holds the list of key-value startup settings as InitCustomConfig entries and passes it through
 * an Android Parcel as one typed list.
 */
package com.welneto.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InitConfig implements Parcelable {
    private List<InitCustomConfig> config;

    public InitConfig() {
    }

    public List<InitCustomConfig> getConfig() {
        return config;
    }

    public void setConfig(List<InitCustomConfig> config) {
        this.config = config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the item count and then each entry, so a null list round-trips as null through
        // createTypedArrayList below.
        dest.writeTypedList(this.config);
    }

    protected InitConfig(Parcel in) {
        // Relies on InitCustomConfig.CREATOR to rebuild each entry in the order written.
        this.config = in.createTypedArrayList(InitCustomConfig.CREATOR);
    }

    public static final Parcelable.Creator<InitConfig> CREATOR = new Parcelable.Creator<InitConfig>() {
        @Override
        public InitConfig createFromParcel(Parcel source) {
            return new InitConfig(source);
        }

        @Override
        public InitConfig[] newArray(int size) {
            return new InitConfig[size];
        }
    };
}
