/*
 * Pairs a tab label with the page it opens, chosen from the nested HomeFragmentPage enum. The pair
 * travels through an Android Parcel as the label string followed by the enum ordinal.
 */
package com.welneto.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomePageFragmentItem implements Parcelable {
    private String tabName;
    private HomeFragmentPage page;

    public HomePageFragmentItem(String tabName, HomeFragmentPage page) {
        this.tabName = tabName;
        this.page = page;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public HomeFragmentPage getPage() {
        return page;
    }

    public void setPage(HomeFragmentPage page) {
        this.page = page;
    }
    /**
     * Constant order matters because the ordinal, not the name, is parceled; inserting a constant
     * shifts the meaning of every later index.
     */
    public enum HomeFragmentPage {
        cartoon, cartoonBook,recommend, community, found, help_send, help_fetch, shop
        , express_fast, express_bytheway, express_appointment, express_luxury, road_rescue
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tabName);
        // A null page is written as -1 so the reader can tell it apart from ordinal 0, which is
        // cartoon.
        dest.writeInt(this.page == null ? -1 : this.page.ordinal());
    }

    protected HomePageFragmentItem(Parcel in) {
        this.tabName = in.readString();
        int tmpPage = in.readInt();
        // Maps the ordinal back to a constant: for example, recommend is written as 2 and
        // values()[2] returns recommend; -1 restores null.
        this.page = tmpPage == -1 ? null : HomeFragmentPage.values()[tmpPage];
    }

    public static final Parcelable.Creator<HomePageFragmentItem> CREATOR = new Parcelable.Creator<HomePageFragmentItem>() {
        @Override
        public HomePageFragmentItem createFromParcel(Parcel source) {
            return new HomePageFragmentItem(source);
        }

        @Override
        public HomePageFragmentItem[] newArray(int size) {
            return new HomePageFragmentItem[size];
        }
    };
}
