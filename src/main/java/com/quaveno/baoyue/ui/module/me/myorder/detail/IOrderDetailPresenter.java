/*
 * Declares the one request that loads an order's details by task id.
 */
package com.quaveno.baoyue.ui.module.me.myorder.detail;

import com.common.library.mvp.BaseContract;

public interface IOrderDetailPresenter extends BaseContract.BasePresenter {

    void getOrderDetail(long taskId);
}
