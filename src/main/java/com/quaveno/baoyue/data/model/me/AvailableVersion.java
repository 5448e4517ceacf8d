/*
 * Holds five string fields describing an available version: force-upgrade flag, download URL,
 * description, version code and version name. It moves them through an Android Parcel as a
 * Parcelable, so the Parcel constructor and writeToParcel must always agree on field order.
 */
package com.quaveno.baoyue.data.model.me;

import android.os.Parcel;
import android.os.Parcelable;

public class AvailableVersion implements Parcelable {
    /**
     * 是否强制升级
     */
    private String forceUpgrade;
    private String downloadUrl;
    private String desc;
    private String versionCode;
    private String versionName;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(String forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Reads in the order desc, downloadUrl, forceUpgrade, versionCode, versionName. This matches
     * writeToParcel, not the order the fields are declared in, and changing one order without the
     * other shifts values into the wrong fields. This is the only constructor declared, so no
     * no-argument constructor exists.
     */
    protected AvailableVersion(Parcel in) {
        desc = in.readString();
        downloadUrl = in.readString();
        forceUpgrade = in.readString();
        versionCode = in.readString();
        versionName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(downloadUrl);
        dest.writeString(forceUpgrade);
        dest.writeString(versionCode);
        dest.writeString(versionName);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Creator<AvailableVersion> CREATOR = new Creator<AvailableVersion>() {
        @Override
        public AvailableVersion createFromParcel(Parcel in) {
            return new AvailableVersion(in);
        }

        @Override
        public AvailableVersion[] newArray(int size) {
            return new AvailableVersion[size];
        }
    };
}
