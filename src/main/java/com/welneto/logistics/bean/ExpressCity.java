/*
 * Holds one city with codes, names, pinyin forms, coordinates and a card prefix, and can be passed
 * through an Android Parcel. Every field is written with writeValue and read back with readValue
 * in the same declared order. Because each value carries its own type tag, the object fields may
 * be null.
 */
package com.welneto.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpressCity implements Parcelable {
    public Integer city_sid;
    public String province_code;
    public String province_name;
    public String city_code;
    public String city_name;
    public String ad_code;
    public String allpy;
    public String allfirstpy;
    public String firstpy;
    public double latitude;
    public double longitude;
    public String card_prefix;

    /**
     * The Creator is declared with the raw type rather than Parcelable.Creator<ExpressCity>, so
     * createFromParcel's result is typed as Object to generic callers.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @SuppressWarnings("unused")
        public ExpressCity createFromParcel(Parcel in) {
            ExpressCity model = new ExpressCity();
            // Reads fields in exactly the order writeToParcel writes them; any change to one side
            // must be mirrored on the other.
            model.city_sid = (Integer) in.readValue(Integer.class.getClassLoader());
            model.province_code = (String) in.readValue(String.class.getClassLoader());
            model.province_name = (String) in.readValue(String.class.getClassLoader());
            model.city_code = (String) in.readValue(String.class.getClassLoader());
            model.city_name = (String) in.readValue(String.class.getClassLoader());
            model.ad_code = (String) in.readValue(String.class.getClassLoader());
            model.allpy = (String) in.readValue(String.class.getClassLoader());
            model.allfirstpy = (String) in.readValue(String.class.getClassLoader());
            model.firstpy = (String) in.readValue(String.class.getClassLoader());
            // writeValue boxed the double as a Double, and the cast here unboxes it back into the
            // primitive field.
            model.latitude = (Double) in.readValue(Double.class.getClassLoader());
            model.longitude = (Double) in.readValue(Double.class.getClassLoader());
            model.card_prefix = (String) in.readValue(Double.class.getClassLoader());
            return model;
        }

        @SuppressWarnings("unused")
        public ExpressCity[] newArray(int size) {
            return new ExpressCity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes each field with writeValue, which records a type tag before the value, so a null
     * city_sid or string round-trips as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.city_sid);
        dest.writeValue(this.province_code);
        dest.writeValue(this.province_name);
        dest.writeValue(this.city_code);
        dest.writeValue(this.city_name);
        dest.writeValue(this.ad_code);
        dest.writeValue(this.allpy);
        dest.writeValue(this.allfirstpy);
        dest.writeValue(this.firstpy);
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeValue(this.card_prefix);
    }

}
