/*
 * Wraps the list of home page tabs so the whole list can be passed through an Android Parcel as a
 * single object. Each tab is a HomePageFragmentItem, parceled through that class's own Creator.
 */
package com.welneto.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HomTAb implements Parcelable {
    private ArrayList<HomePageFragmentItem> tab;

    public HomTAb(ArrayList<HomePageFragmentItem> tab) {
        this.tab = tab;
    }

    public ArrayList<HomePageFragmentItem> getTab() {
        return tab;
    }

    public void setTab(ArrayList<HomePageFragmentItem> tab) {
        this.tab = tab;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the item count and then each item. A null list is written as -1
        // and read back as null by createTypedArrayList.
        dest.writeTypedList(this.tab);
    }

    protected HomTAb(Parcel in) {
        this.tab = in.createTypedArrayList(HomePageFragmentItem.CREATOR);
    }

    public static final Parcelable.Creator<HomTAb> CREATOR = new Parcelable.Creator<HomTAb>() {
        @Override
        public HomTAb createFromParcel(Parcel source) {
            return new HomTAb(source);
        }

        @Override
        public HomTAb[] newArray(int size) {
            return new HomTAb[size];
        }
    };
}
