package com.welneto.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A menu or dialog row: an optional icon resource and a title string resource. Parcels the icon,
 * then the title; subclasses append their fields after these.
 */
public class BaseEvent implements Parcelable {
    private int icon;
    private int title;

    public BaseEvent() {
    }

    public BaseEvent(int title) {
        this.title = title;
    }

    public BaseEvent(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }

    protected BaseEvent(Parcel in) {
        this.icon = in.readInt();
        this.title = in.readInt();
    }

    /**
     * 0 when the row has no icon.
     */
    public int initIcon() {
        return icon;
    }

    public int initTitle() {
        return title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.icon);
        dest.writeInt(this.title);
    }
}
