/*
 * Holds the data for an app update check: the newest version, the version below which updating is
 * forced, a download URL and release notes. Instances are built either from a comma-separated
 * string through change() or with the constructor and setters. They can be passed through an
 * Android Parcel, where writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.welneto.logistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApkUpdateInfo implements Parcelable {

    /**
     * 下载地址
     */
    private String downloadUrl;
    /**
     * 强制更新版本
     */
    private float enforceVersion;
    /**
     * 最新版本
     */
    private float newestVersion;
    /**
     * 更新内容
     */
    private String updateContent;


    public ApkUpdateInfo() {
    }


    public ApkUpdateInfo(String downloadUrl, float enforceVersion, float newestVersion, String updateContent) {
        this.downloadUrl = downloadUrl;
        this.enforceVersion = enforceVersion;
        this.newestVersion = newestVersion;
        this.updateContent = updateContent;
    }


    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public float getEnforceVersion() {
        return enforceVersion;
    }

    public void setEnforceVersion(float enforceVersion) {
        this.enforceVersion = enforceVersion;
    }

    public float getNewestVersion() {
        return newestVersion;
    }

    public void setNewestVersion(float newestVersion) {
        this.newestVersion = newestVersion;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    /**
     * Splits the input on commas and assigns pieces by position: 0 newest version, 1 forced
     * version, 2 download URL, 3 update content; any pieces after the fourth are ignored. For
     * example, "2.1,1.5,u,notes" gives newest 2.1 and enforced 1.5. Missing pieces leave defaults
     * (0f or null), and String.split drops trailing empty pieces, so "2.1,1.5,," sets only the two
     * versions. A non-numeric first or second piece throws NumberFormatException, and a comma
     * inside the notes cuts them at that comma.
     */
    public static ApkUpdateInfo change(String str) {
        String[] split = str.split(",");

        ApkUpdateInfo info = new ApkUpdateInfo();
        for (int i = 0; i < split.length; i++) {
            switch (i) {
                case 0:
                    info.setNewestVersion(Float.parseFloat(split[i]));
                    break;
                case 1:
                    info.setEnforceVersion(Float.parseFloat(split[i]));
                    break;
                case 2:
                    info.setDownloadUrl(split[i]);
                    break;
                case 3:
                    info.setUpdateContent(split[i]);
                    break;
            }
        }
        return info;

    }

    /**
     * 重写parcelable接口
     */

    public static final Parcelable.Creator<ApkUpdateInfo> CREATOR = new Parcelable.Creator<ApkUpdateInfo>() {
        public ApkUpdateInfo createFromParcel(Parcel p) {
            return new ApkUpdateInfo(p);
        }

        public ApkUpdateInfo[] newArray(int s) {
            return new ApkUpdateInfo[s];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the forced version before the newest version, which is not the constructor's
     * parameter order; the Parcel constructor below reads in this same order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(enforceVersion);//强制更新版本
        dest.writeFloat(newestVersion);//最新版本
        dest.writeString(downloadUrl);
        dest.writeString(updateContent);
    }

    protected ApkUpdateInfo(Parcel p) {
        enforceVersion = p.readFloat();
        newestVersion = p.readFloat();
        downloadUrl = p.readString();
        updateContent = p.readString();
    }
}
