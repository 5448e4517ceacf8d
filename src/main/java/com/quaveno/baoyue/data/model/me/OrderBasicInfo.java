/*
 * Order summary that extends TaskBaseInfo with the user task id, city, sign-up count, amount,
 * status, creation time, title, outside trade number and image URL. It is carried across Android
 * components as a Parcelable. Parceling covers only the eleven fields declared in this class: the
 * Parcel constructor and writeToParcel list them in the same order, and neither reads or writes
 * anything on behalf of TaskBaseInfo.
 */
package com.quaveno.baoyue.data.model.me;

import android.os.Parcel;
import android.os.Parcelable;

import com.quaveno.baoyue.data.model.TaskBaseInfo;

public class OrderBasicInfo extends TaskBaseInfo implements Parcelable {

    /**
     * 用户任务id
     */
    private long userTaskId;
    /**
     * 任务城市对应的代号
     */
    private int cityCode;
    /**
     * 报名数目
     */
    private int signCount ;

    /**
     * 任务付款金额
     */
    private String amt;

    /**
     * 订单状态
     */
    private int statusCode;
    /**
     * 订单状态描述
     */
    private String  statusDesc;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 任务主题
     */
    private String title;

    /**
     * 城市名称
     */
    private String city;

    /**
     * 外部订单号
     */
    private String outTradeNo;

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public long getUserTaskId() {
        return userTaskId;
    }

    public void setUserTaskId(long userTaskId) {
        this.userTaskId = userTaskId;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    /**
     * An int here, whereas OrderStatus keeps its status code as a long.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    /**
     * First runs TaskBaseInfo's no-argument constructor implicitly, then reads the eleven values.
     * Each read must match the type and position of its write in writeToParcel. For example,
     * userTaskId is the first value and is read as a long, and cityCode follows as an int; reading
     * it as a long would misalign every later field.
     */
    protected OrderBasicInfo(Parcel in) {
        userTaskId = in.readLong();
        cityCode = in.readInt();
        signCount = in.readInt();
        amt = in.readString();
        statusCode = in.readInt();
        statusDesc = in.readString();
        createTime = in.readString();
        title = in.readString();
        city = in.readString();
        outTradeNo = in.readString();
        imageUrl = in.readString();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor. Adding a field means inserting
        // its write here and its read there at the same position.
        dest.writeLong(userTaskId);
        dest.writeInt(cityCode);
        dest.writeInt(signCount);
        dest.writeString(amt);
        dest.writeInt(statusCode);
        dest.writeString(statusDesc);
        dest.writeString(createTime);
        dest.writeString(title);
        dest.writeString(city);
        dest.writeString(outTradeNo);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to allocate typed
     * arrays.
     */
    public static final Creator<OrderBasicInfo> CREATOR = new Creator<OrderBasicInfo>() {
        @Override
        public OrderBasicInfo createFromParcel(Parcel in) {
            return new OrderBasicInfo(in);
        }

        @Override
        public OrderBasicInfo[] newArray(int size) {
            return new OrderBasicInfo[size];
        }
    };
}
