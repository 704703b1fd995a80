/*
 * Holds one configuration entry with a numeric id, a key, a value, a description and the ct
 * string. It can be passed through an Android Parcel: the id is written as a tagged value so it
 * may be null, then the four strings in a fixed order that the Parcel constructor reads back in
 * the same sequence.
 */
package com.welneto.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InitCustomConfig implements Parcelable {
    private Long id;
    private String k;
    private String v;
    private String intro;
    private String ct;

    public InitCustomConfig() {
    }



    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Long id so that a null id survives; writeString also accepts
        // null for the four strings.
        dest.writeValue(this.id);
        dest.writeString(this.k);
        dest.writeString(this.v);
        dest.writeString(this.intro);
        dest.writeString(this.ct);
    }

    protected InitCustomConfig(Parcel in) {
        // readValue returns the boxed Long written above, or null. The string reads that follow
        // must keep the k, v, intro, ct order.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.k = in.readString();
        this.v = in.readString();
        this.intro = in.readString();
        this.ct = in.readString();
    }

    public static final Parcelable.Creator<InitCustomConfig> CREATOR = new Parcelable.Creator<InitCustomConfig>() {
        @Override
        public InitCustomConfig createFromParcel(Parcel source) {
            return new InitCustomConfig(source);
        }

        @Override
        public InitCustomConfig[] newArray(int size) {
            return new InitCustomConfig[size];
        }
    };
}
