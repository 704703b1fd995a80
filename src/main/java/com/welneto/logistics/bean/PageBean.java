/*
 * Carries paging state for a list: the current page, the page size, the total count and the page
 * count, and passes them through an Android Parcel. All four values are stored as given;
 * total_page is never computed here from result_count and limit.
 */
package com.welneto.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PageBean implements Parcelable {
    private int p;//当前页
    private int limit;//每页条数
    private long result_count;//总条数
    private long total_page;//总页数

    public PageBean() {
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public long getResult_count() {
        return result_count;
    }

    public void setResult_count(long result_count) {
        this.result_count = result_count;
    }

    public long getTotal_page() {
        return total_page;
    }

    public void setTotal_page(long total_page) {
        this.total_page = total_page;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the two ints and then the two longs; the Parcel constructor reads them with the
        // matching int and long methods in this order.
        dest.writeInt(this.p);
        dest.writeInt(this.limit);
        dest.writeLong(this.result_count);
        dest.writeLong(this.total_page);
    }

    protected PageBean(Parcel in) {
        // Each read must use the same width as the write, since a readInt after a writeLong would
        // misalign every later field.
        this.p = in.readInt();
        this.limit = in.readInt();
        this.result_count = in.readLong();
        this.total_page = in.readLong();
    }

    public static final Parcelable.Creator<PageBean> CREATOR = new Parcelable.Creator<PageBean>() {
        @Override
        public PageBean createFromParcel(Parcel source) {
            return new PageBean(source);
        }

        @Override
        public PageBean[] newArray(int size) {
            return new PageBean[size];
        }
    };
}
