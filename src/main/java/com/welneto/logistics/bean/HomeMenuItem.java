/*
 * Describes one home menu entry, using BaseEvent for the icon and title resource ints and adding
 * an unread counter and a HomeMenuType. For parceling, BaseEvent's data is written first, then the
 * counter, then the enum as its ordinal.
 */
package com.welneto.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welneto.logistics.menuItem.HomeMenuType;

public class HomeMenuItem extends BaseEvent {
    private int unread_count;

    private HomeMenuType model;

    /**
     * Only the title is passed to BaseEvent here, and unread_count starts at 0.
     */
    public HomeMenuItem(int menuTitle, HomeMenuType model) {
        super(menuTitle);
        this.model = model;
    }

    public HomeMenuItem(int menuIcon, int menuTitle, HomeMenuType model) {
        super(menuIcon, menuTitle);
        this.model = model;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    /**
     * Only a count above zero counts as unread, so zero and negative values both read as no unread
     * items.
     */
    public boolean isUnread(){
        return unread_count>0;
    }

    public HomeMenuType getModel() {
        return model;
    }

    public void setModel(HomeMenuType model) {
        this.model = model;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.unread_count);
        // Stores the enum by ordinal, with -1 meaning null; the reading side must see the same
        // HomeMenuType constant order for the index to map back correctly.
        dest.writeInt(this.model == null ? -1 : this.model.ordinal());
    }

    protected HomeMenuItem(Parcel in) {
        // Must run first because writeToParcel wrote BaseEvent's data before this class's own
        // fields.
        super(in);
        this.unread_count = in.readInt();
        int tmpModel = in.readInt();
        this.model = tmpModel == -1 ? null : HomeMenuType.values()[tmpModel];
    }

    public static final Parcelable.Creator<HomeMenuItem> CREATOR = new Parcelable.Creator<HomeMenuItem>() {
        @Override
        public HomeMenuItem createFromParcel(Parcel source) {
            return new HomeMenuItem(source);
        }

        @Override
        public HomeMenuItem[] newArray(int size) {
            return new HomeMenuItem[size];
        }
    };
}
