/*
 * Order details as they travel between screens. Every field is a string except the image list. The
 * object is flattened into a Parcel by writeToParcel and rebuilt by the Parcel constructor through
 * CREATOR. Both sides must handle the same fields in the same order, because a Parcel is read back
 * by position.
 */
package com.quaveno.baoyue.data.model.me;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The order part of an order detail: task texts, category, amount, trade number and images.
 */
public class OrderDetailInfo implements Parcelable {

    /**
     * Only getters exist, so instances come either from parsing a reply or from a Parcel; nothing
     * in this class sets these fields otherwise.
     */
    private String title;
    private String introduction;
    private String doTime;
    private String address;
    private String category;
    private String amount;
    private String outTradeNo;
    private String createTime;
    private ArrayList<String> imgUrls;

    public String getTitle() {
        return title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getDoTime() {
        return doTime;
    }

    public String getAddress() {
        return address;
    }

    public String getCategory() {
        return category;
    }

    public String getAmount() {
        return amount;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ArrayList<String> getImgUrls() {
        return imgUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the read order of the Parcel constructor; a new field must go at the same
        // position in both.
        dest.writeString(this.title);
        dest.writeString(this.introduction);
        dest.writeString(this.doTime);
        dest.writeString(this.address);
        dest.writeString(this.category);
        dest.writeString(this.amount);
        dest.writeString(this.outTradeNo);
        dest.writeString(this.createTime);
        // writeStringList accepts a null list, and createStringArrayList then returns null rather
        // than an empty list.
        dest.writeStringList(this.imgUrls);
    }

    protected OrderDetailInfo(Parcel in) {
        this.title = in.readString();
        this.introduction = in.readString();
        this.doTime = in.readString();
        this.address = in.readString();
        this.category = in.readString();
        this.amount = in.readString();
        this.outTradeNo = in.readString();
        this.createTime = in.readString();
        this.imgUrls = in.createStringArrayList();
    }

    public static final Parcelable.Creator<OrderDetailInfo> CREATOR = new Parcelable.Creator<OrderDetailInfo>() {
        @Override
        public OrderDetailInfo createFromParcel(Parcel source) {
            return new OrderDetailInfo(source);
        }

        @Override
        public OrderDetailInfo[] newArray(int size) {
            return new OrderDetailInfo[size];
        }
    };
}
