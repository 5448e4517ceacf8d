/*
 * Task section of the detail screen, layered on TaskBaseInfo. It adds price, location, text,
 * limit, payment and stock fields, and it extends the parent's Parcel format rather than replacing
 * it. The parent's fields go first in the Parcel and this class's follow, so the subclass write
 * and read must each call super before touching their own fields. Its own CREATOR lets a
 * DetailInfo rebuild the nested task as this subclass.
 */
package com.quaveno.baoyue.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 任务详情 任务部分
 */
public class DetailTaskInfo extends TaskBaseInfo {

    /**
     * Amount is kept both as an int and as the separate string amtStr, and nothing here keeps the
     * two in step.
     */
    private int amt;
    private String amtStr;
    private String city;
    private String contentStr;
    private String doTimeStr;
    private String geo;
    private String introduction;
    private int limitNum;
    private int needExpress;
    private int payKind;
    private String payKindStr;
    private int stock;
    private String title;

    public int getAmt() {
        return amt;
    }

    public void setAmt(int amt) {
        this.amt = amt;
    }

    public String getAmtStr() {
        return amtStr;
    }

    public void setAmtStr(String amtStr) {
        this.amtStr = amtStr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public String getDoTimeStr() {
        return doTimeStr;
    }

    public void setDoTimeStr(String doTimeStr) {
        this.doTimeStr = doTimeStr;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public int getNeedExpress() {
        return needExpress;
    }

    public void setNeedExpress(int needExpress) {
        this.needExpress = needExpress;
    }

    public int getPayKind() {
        return payKind;
    }

    public void setPayKind(int payKind) {
        this.payKind = payKind;
    }

    public String getPayKindStr() {
        return payKindStr;
    }

    public void setPayKindStr(String payKindStr) {
        this.payKindStr = payKindStr;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0, meaning no file descriptors are in the flattened data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the TaskBaseInfo fields first, matching super(in) in the Parcel constructor;
        // moving this call would shift every later read.
        super.writeToParcel(dest, flags);
        // Thirteen values follow in a fixed order of ints and strings; the constructor must read
        // the same type at each position, or later fields get misread.
        dest.writeInt(this.amt);
        dest.writeString(this.amtStr);
        dest.writeString(this.city);
        dest.writeString(this.contentStr);
        dest.writeString(this.doTimeStr);
        dest.writeString(this.geo);
        dest.writeString(this.introduction);
        dest.writeInt(this.limitNum);
        dest.writeInt(this.needExpress);
        dest.writeInt(this.payKind);
        dest.writeString(this.payKindStr);
        dest.writeInt(this.stock);
        dest.writeString(this.title);
    }

    public DetailTaskInfo() {
    }

    protected DetailTaskInfo(Parcel in) {
        // Consumes the parent's fields first, so the reads below start where writeToParcel's own
        // writes began.
        super(in);
        this.amt = in.readInt();
        this.amtStr = in.readString();
        this.city = in.readString();
        this.contentStr = in.readString();
        this.doTimeStr = in.readString();
        this.geo = in.readString();
        this.introduction = in.readString();
        this.limitNum = in.readInt();
        this.needExpress = in.readInt();
        this.payKind = in.readInt();
        this.payKindStr = in.readString();
        this.stock = in.readInt();
        this.title = in.readString();
    }

    /**
     * readParcelable resolves the recorded class name to this CREATOR, which is why a nested task
     * comes back as a DetailTaskInfo and not as the parent type.
     */
    public static final Parcelable.Creator<DetailTaskInfo> CREATOR = new Parcelable.Creator<DetailTaskInfo>() {
        @Override
        public DetailTaskInfo createFromParcel(Parcel source) {
            return new DetailTaskInfo(source);
        }

        @Override
        public DetailTaskInfo[] newArray(int size) {
            return new DetailTaskInfo[size];
        }
    };
}
