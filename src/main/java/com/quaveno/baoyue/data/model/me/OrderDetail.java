/*
 * Groups an order's refund-application status, consignee address and order info into one
 * Parcelable. The parceling of each part is delegated to that part's own Parcelable implementation
 * through writeParcelable and readParcelable.
 */
package com.quaveno.baoyue.data.model.me;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetail implements Parcelable {

    /**
     * 退款申请信息
     */
    private OrderStatus adjustDto;
    /**
     * 收货地址信息
     */
    private ConsigneeAddress addrDto;
    /**
     * 订单信息
     */
    private OrderDetailInfo orderDto;

    public OrderStatus getAdjustDto() {
        return adjustDto;
    }

    public void setAdjustDto(OrderStatus adjustDto) {
        this.adjustDto = adjustDto;
    }

    public ConsigneeAddress getAddrDto() {
        return addrDto;
    }

    public void setAddrDto(ConsigneeAddress addrDto) {
        this.addrDto = addrDto;
    }

    public OrderDetailInfo getOrderDto() {
        return orderDto;
    }

    public void setOrderDto(OrderDetailInfo orderDto) {
        this.orderDto = orderDto;
    }

    /**
     * Reads the three parts in the order writeToParcel writes them. Each call passes that class's
     * loader so the Parcel can instantiate it, and a part written as null comes back as null.
     */
    protected OrderDetail(Parcel in) {
        adjustDto = in.readParcelable(OrderStatus.class.getClassLoader());
        addrDto = in.readParcelable(ConsigneeAddress.class.getClassLoader());
        orderDto = in.readParcelable(OrderDetailInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each object's class name before its data and forwards the flags
        // unchanged to the nested writeToParcel.
        dest.writeParcelable(adjustDto, flags);
        dest.writeParcelable(addrDto, flags);
        dest.writeParcelable(orderDto, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel in) {
            return new OrderDetail(in);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };
}
