/*
 * Holds one task's detail payload: favorite and attendance flags, praise count, receive limit,
 * share link, the nested task, user, default address and category list. Being Parcelable lets the
 * whole tree travel through Android Parcels, so it can be passed in an Intent or Bundle.
 * writeToParcel and the Parcel constructor must visit the fields in the same order, because a
 * Parcel holds no field names. The category list travels inside a Bundle under a fixed key.
 */
package com.quaveno.baoyue.data.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quaveno.baoyue.data.model.me.ConsigneeAddress;

import java.util.ArrayList;

public class DetailInfo implements Parcelable{

    //是否已收藏
    private int hasFavorite;
    //是否已赴约
    private int hasYue;
    //点赞数量
    private int praisedNum;
    //领取限制
    private int receLimit;
    //分享URL
    private String shareUrl;
    //任务详情
    private DetailTaskInfo task;
    //用户信息
    private UserInfo user;
    //收货地址
    private ConsigneeAddress defaultAddr;
    //任务分类
    private ArrayList<DetailTaskCategory> taskCategoryList;

    public int getHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(int hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    public int getHasYue() {
        return hasYue;
    }

    public void setHasYue(int hasYue) {
        this.hasYue = hasYue;
    }

    public int getPraisedNum() {
        return praisedNum;
    }

    public void setPraisedNum(int praisedNum) {
        this.praisedNum = praisedNum;
    }

    public int getReceLimit() {
        return receLimit;
    }

    public void setReceLimit(int receLimit) {
        this.receLimit = receLimit;
    }

    public DetailTaskInfo getTask() {
        return task;
    }

    public void setTask(DetailTaskInfo task) {
        this.task = task;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public ConsigneeAddress getDefaultAddr() {
        return defaultAddr;
    }

    public void setDefaultAddr(ConsigneeAddress defaultAddr) {
        this.defaultAddr = defaultAddr;
    }

    public ArrayList<DetailTaskCategory> getTaskCategoryList() {
        return taskCategoryList;
    }

    public void setTaskCategoryList(ArrayList<DetailTaskCategory> taskCategoryList) {
        this.taskCategoryList = taskCategoryList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Nested objects are printed with their own toString and the list with ArrayList's, so unset
     * fields show as "null".
     */
    @Override
    public String toString() {
        return "DetailInfo{" +
                "hasFavorite=" + hasFavorite +
                ", hasYue=" + hasYue +
                ", praisedNum=" + praisedNum +
                ", receLimit=" + receLimit +
                ", shareUrl='" + shareUrl + '\'' +
                ", task=" + task +
                ", user=" + user +
                ", defaultAddr=" + defaultAddr +
                ", taskCategoryList=" + taskCategoryList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four ints come first, then the share URL, then the three nested objects, then the
        // Bundle; the constructor reads in exactly this order, so a reordered or added field must
        // change both places.
        dest.writeInt(this.hasFavorite);
        dest.writeInt(this.hasYue);
        dest.writeInt(this.praisedNum);
        dest.writeInt(this.receLimit);
        dest.writeString(this.shareUrl);
        // writeParcelable records each object's class name before its contents, and a null is
        // written as a marker, so a null task, user or address reads back as null.
        dest.writeParcelable(this.task, flags);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.defaultAddr, flags);
        // The list goes inside a Bundle under "parcelable_array_list_data_key"; the constructor
        // reads it back by that same string, so the two keys must match.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("parcelable_array_list_data_key", this.taskCategoryList);
        dest.writeBundle(bundle);
    }

    public DetailInfo() {
    }

    /**
     * Restores the fields in write order; the one class loader passed to each read must be able to
     * load the nested class that was recorded when it was written.
     */
    protected DetailInfo(Parcel in) {
        this.hasFavorite = in.readInt();
        this.hasYue = in.readInt();
        this.praisedNum = in.readInt();
        this.receLimit = in.readInt();
        this.shareUrl = in.readString();
        this.task = in.readParcelable(DetailTaskInfo.class.getClassLoader());
        this.user = in.readParcelable(UserInfo.class.getClassLoader());
        this.defaultAddr = in.readParcelable(ConsigneeAddress.class.getClassLoader());
        // Any exception while unpacking the Bundle or its list is caught and printed, so
        // construction still finishes and taskCategoryList stays null.
        try {
            this.taskCategoryList = in.readBundle(DetailTaskCategory.class.getClassLoader()).getParcelableArrayList("parcelable_array_list_data_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parcel.readParcelable and Intent extras find this static CREATOR by reflection, so its name
     * and public static final modifiers must stay as they are.
     */
    public static final Parcelable.Creator<DetailInfo> CREATOR = new Parcelable.Creator<DetailInfo>() {
        @Override
        public DetailInfo createFromParcel(Parcel source) {
            return new DetailInfo(source);
        }

        @Override
        public DetailInfo[] newArray(int size) {
            return new DetailInfo[size];
        }
    };
}
