/*
 * View side of the order list: gets one page of orders, then a signal when a request ends.
 */
package com.quaveno.baoyue.ui.module.me.myorder;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.me.MyOrder;

public interface IMyOrderView extends BaseContract.BaseView {
    void showMyOrder(MyOrder orders);
    void complete();
}
