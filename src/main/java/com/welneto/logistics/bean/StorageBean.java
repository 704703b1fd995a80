/*
 * Describes one storage location, with its base path, file name, mount state, removable flag and
 * total and available sizes, on top of BaseEvent. It can be passed through an Android Parcel:
 * BaseEvent's data comes first, then these fields in declaration order. getStoragePath joins the
 * base path and file name.
 */
package com.welneto.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StorageBean extends BaseEvent {
    private String tab;
    private String basePath;
    private String storageFile;
    private String mounted;
    private boolean removable;
    private long totalSize;
    private long availableSize;

    public StorageBean() {
    }

    /**
     * The given title is stored as storageFile, not as tab; tab and basePath stay null until set.
     */
    public StorageBean(String title) {
        this.storageFile = title;
    }

    @Override
    public int describeContents() {
        // Passes describeContents on to BaseEvent so both classes report the same value.
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, matching the super(in) call at the start of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.tab);
        dest.writeString(this.basePath);
        dest.writeString(this.storageFile);
        dest.writeString(this.mounted);
        // Parcel has no plain boolean writer here, so the flag is stored as byte 1 or 0 and read
        // back as true for any non-zero byte.
        dest.writeByte(this.removable ? (byte) 1 : (byte) 0);
        dest.writeLong(this.totalSize);
        dest.writeLong(this.availableSize);
    }

    protected StorageBean(Parcel in) {
        super(in);
        this.tab = in.readString();
        this.basePath = in.readString();
        this.storageFile = in.readString();
        this.mounted = in.readString();
        this.removable = in.readByte() != 0;
        this.totalSize = in.readLong();
        this.availableSize = in.readLong();
    }

    public static final Parcelable.Creator<StorageBean> CREATOR = new Parcelable.Creator<StorageBean>() {
        @Override
        public StorageBean createFromParcel(Parcel source) {
            return new StorageBean(source);
        }

        @Override
        public StorageBean[] newArray(int size) {
            return new StorageBean[size];
        }
    };

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getStorageFile() {
        return storageFile;
    }

    public void setStorageFile(String storageFile) {
        this.storageFile = storageFile;
    }

    /**
     * Concatenates the two parts with no separator, so basePath needs its own trailing slash:
     * "/sdcard/" plus "data" gives "/sdcard/data", while "/sdcard" would give "/sdcarddata". A
     * null part appears as the text "null".
     */
    public String getStoragePath() {
        return basePath + storageFile;
    }

    public String getMounted() {
        return mounted;
    }

    public void setMounted(String mounted) {
        this.mounted = mounted;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getAvailableSize() {
        return availableSize;
    }

    public void setAvailableSize(long availableSize) {
        this.availableSize = availableSize;
    }

    /**
     * Lists every field of this class, but not BaseEvent's fields.
     */
    @Override
    public String toString() {
        return "StorageBean{" +
                "tab='" + tab + '\'' +
                ", totalSize=" + totalSize +
                ", availableSize=" + availableSize +
                ", basePath='" + basePath + '\'' +
                ", storageFile='" + storageFile + '\'' +
                ", mounted='" + mounted + '\'' +
                ", removable=" + removable +
                '}';
    }
}
