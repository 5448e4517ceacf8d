/*
 * Callbacks a presenter uses to show a loaded order and to show or hide a loading dialog while it
 * loads.
 */
package com.quaveno.baoyue.ui.module.me.myorder.detail;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.me.OrderDetail;

public interface IOrderDetailView extends BaseContract.BaseView {

    void showMyOrder(OrderDetail myOrder);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
