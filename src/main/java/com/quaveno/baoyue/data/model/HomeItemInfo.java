/*
 * Flat Parcelable for one task card in the home list, with no nested objects. Its fields mirror
 * the field table in the class comment: display strings, counts, payment kind, image, link and
 * task ID. writeToParcel and the Parcel constructor walk the fifteen fields in the same order with
 * matching types, which is the only thing that lets a parceled item be rebuilt. Getters and
 * setters do plain assignment with no checks, so values arrive exactly as set.
 */
package com.quaveno.baoyue.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeItemInfo implements Parcelable{
    /*
    address	string	地址
    amt	integer	对价
    amtStr	string	对价描述
    city	string	城市
    doTime	string	任务时间
    doTimeStr	string	任务时间
    favoriteNum	integer	收藏数
    hasFavorite	integer	是否已收藏
    imageUrl	string	图片
    link	string	链接
    payKind	integer	支付方式
    payKindStr	string	支付方式
    taskId	integer	任务ID
    taskTypeName	string	任务类型
    title	string	标题
    */
    private String address;
    /**
     * Raw amount; amtStr is its separate display text.
     */
    private int amt;
    private String amtStr;
    private String city;
    /**
     * Both doTime and doTimeStr are strings, and they are stored and parceled independently.
     */
    private String doTime;
    private String doTimeStr;
    private int favoriteNum;
    private int hasFavorite;
    private String imageUrl;
    private String link;
    private int payKind;
    private String payKindStr;
    /**
     * Held as a long, so it is written with writeLong and read with readLong; changing its type
     * means changing both calls together.
     */
    private long taskId;
    private String taskTypeName;
    private String title;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    public String getDoTime() {
        return doTime;
    }

    public void setDoTime(String doTime) {
        this.doTime = doTime;
    }

    public String getDoTimeStr() {
        return doTimeStr;
    }

    public void setDoTimeStr(String doTimeStr) {
        this.doTimeStr = doTimeStr;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public int getHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(int hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
    public String getTaskTypeName() {
        return taskTypeName;
    }

    public void setTaskTypeName(String taskTypeName) {
        this.taskTypeName = taskTypeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not, so a null string prints
        // as 'null'.
        return "HomeItemInfo{" +
                "address='" + address + '\'' +
                ", amt=" + amt +
                ", amtStr='" + amtStr + '\'' +
                ", city='" + city + '\'' +
                ", doTime='" + doTime + '\'' +
                ", doTimeStr='" + doTimeStr + '\'' +
                ", favoriteNum=" + favoriteNum +
                ", hasFavorite=" + hasFavorite +
                ", imageUrl='" + imageUrl + '\'' +
                ", link='" + link + '\'' +
                ", payKind=" + payKind +
                ", payKindStr='" + payKindStr + '\'' +
                ", taskId=" + taskId +
                ", taskTypeName='" + taskTypeName + '\'' +
                ", title='" + title + '\'' +
                '}';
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
        // The order is address, amt, amtStr, city, doTime, doTimeStr, favoriteNum, hasFavorite,
        // imageUrl, link, payKind, payKindStr, taskId, taskTypeName, title; the constructor must
        // follow it exactly.
        dest.writeString(this.address);
        dest.writeInt(this.amt);
        dest.writeString(this.amtStr);
        dest.writeString(this.city);
        dest.writeString(this.doTime);
        dest.writeString(this.doTimeStr);
        dest.writeInt(this.favoriteNum);
        dest.writeInt(this.hasFavorite);
        dest.writeString(this.imageUrl);
        dest.writeString(this.link);
        dest.writeInt(this.payKind);
        dest.writeString(this.payKindStr);
        // This 8-byte write sits between ints and strings; reading it with readInt instead would
        // misalign every field after it.
        dest.writeLong(this.taskId);
        dest.writeString(this.taskTypeName);
        dest.writeString(this.title);
    }

    public HomeItemInfo() {
    }

    /**
     * Reads back in writeToParcel's order; nothing here checks the values, so what was written is
     * what is restored.
     */
    protected HomeItemInfo(Parcel in) {
        this.address = in.readString();
        this.amt = in.readInt();
        this.amtStr = in.readString();
        this.city = in.readString();
        this.doTime = in.readString();
        this.doTimeStr = in.readString();
        this.favoriteNum = in.readInt();
        this.hasFavorite = in.readInt();
        this.imageUrl = in.readString();
        this.link = in.readString();
        this.payKind = in.readInt();
        this.payKindStr = in.readString();
        this.taskId = in.readLong();
        this.taskTypeName = in.readString();
        this.title = in.readString();
    }

    /**
     * Parcel and Intent code finds this static CREATOR by reflection to rebuild items, and
     * newArray sizes the typed array used for array reads.
     */
    public static final Parcelable.Creator<HomeItemInfo> CREATOR = new Parcelable.Creator<HomeItemInfo>() {
        @Override
        public HomeItemInfo createFromParcel(Parcel source) {
            return new HomeItemInfo(source);
        }

        @Override
        public HomeItemInfo[] newArray(int size) {
            return new HomeItemInfo[size];
        }
    };
}
