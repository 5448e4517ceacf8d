/*
 * Holds an order's status code and refund (adjust) code as longs. Four predicates each test
 * statusCode against one of the values 1 to 4, and both codes are parceled in declaration order.
 */
package com.quaveno.baoyue.data.model.me;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderStatus implements Parcelable {

    /**
     * 订单状态 1待付款；2进行中；3已完成；4已过期
     */
    private long statusCode ;
    /**
     * 退款状态
     */
    private long adjustCode;

    public long getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(long statusCode) {
        this.statusCode = statusCode;
    }

    public long getAdjustCode() {
        return adjustCode;
    }

    public void setAdjustCode(long adjustCode) {
        this.adjustCode = adjustCode;
    }

    /**
     * Only statusCode 3 counts as finished. Each predicate tests one distinct value, so at most
     * one of them is true, and a code outside 1 to 4, such as an unset 0, makes all four return
     * false.
     */
    public boolean isFinished(){
        if(statusCode==3){
            return true;
        }
        return false;
    }

    public boolean isOutdate(){
        if(statusCode==4){
            return true;
        }
        return false;
    }

    public boolean isDoing(){
        if(statusCode==2){
            return true;
        }
        return false;
    }

    public boolean isToBePaid(){
        if(statusCode==1){
            return true;
        }
        return false;
    }

    /**
     * Reads statusCode and then adjustCode, the same order writeToParcel uses.
     */
    protected OrderStatus(Parcel in) {
        statusCode = in.readLong();
        adjustCode = in.readLong();
    }

    public static final Creator<OrderStatus> CREATOR = new Creator<OrderStatus>() {
        @Override
        public OrderStatus createFromParcel(Parcel in) {
            return new OrderStatus(in);
        }

        @Override
        public OrderStatus[] newArray(int size) {
            return new OrderStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(statusCode);
        dest.writeLong(adjustCode);
    }
}
