/*
 * A delivery address that can be changed: the person, phone, province, city and county ids and
 * names, the street address and the default flag. It is read from JSON in which the phone can come
 * as "mobile" or "phoneNum". It is passed between screens as a Parcelable, and writeToParcel and
 * the Parcel constructor handle the eleven fields in the same order.
 */
package com.quaveno.baoyue.data.model.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery address of the user; isDefault is "y" for the default one, else "n".
 */
public class ConsigneeAddress implements Parcelable {

    private long id;
    private String consignee;
    /**
     * Gson reads either JSON name into this field and writes it back as "mobile".
     */
    @SerializedName(value = "mobile", alternate = "phoneNum")
    private String mobile;
    /**
     * Each region level comes as an id and a name, and the ids are strings.
     */
    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String countyId;
    private String countyName;
    private String address;
    /**
     * The raw flag text; isDefault() turns it into a boolean.
     */
    private String isDefault;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * The same value as getMobile, for callers that use the phoneNum name.
     */
    public String getPhoneNum() {
        return mobile;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * An exact, case-sensitive match, so null, "n" and "Y" all give false.
     */
    public boolean isDefault() {
        return "y".equals(isDefault);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, consignee, mobile, province id and name, city id and name, county id
        // and name, address, isDefault. It must match the reads in the Parcel constructor.
        dest.writeLong(this.id);
        dest.writeString(this.consignee);
        dest.writeString(this.mobile);
        dest.writeString(this.provinceId);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityId);
        dest.writeString(this.cityName);
        dest.writeString(this.countyId);
        dest.writeString(this.countyName);
        dest.writeString(this.address);
        dest.writeString(this.isDefault);
    }

    /**
     * For a new address built field by field: id is 0 and every string is null.
     */
    public ConsigneeAddress() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A field added to one side must be
     * added at the same place on the other, or every later field is read wrongly.
     */
    protected ConsigneeAddress(Parcel in) {
        this.id = in.readLong();
        this.consignee = in.readString();
        this.mobile = in.readString();
        this.provinceId = in.readString();
        this.provinceName = in.readString();
        this.cityId = in.readString();
        this.cityName = in.readString();
        this.countyId = in.readString();
        this.countyName = in.readString();
        this.address = in.readString();
        this.isDefault = in.readString();
    }

    public static final Parcelable.Creator<ConsigneeAddress> CREATOR = new Parcelable.Creator<ConsigneeAddress>() {
        @Override
        public ConsigneeAddress createFromParcel(Parcel source) {
            return new ConsigneeAddress(source);
        }

        @Override
        public ConsigneeAddress[] newArray(int size) {
            return new ConsigneeAddress[size];
        }
    };
}
