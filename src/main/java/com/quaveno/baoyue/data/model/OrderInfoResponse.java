package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseInfo;

/**
 * 订单信息
 */
public class OrderInfoResponse extends BaseResponseInfo<OrderInfo> {

}
