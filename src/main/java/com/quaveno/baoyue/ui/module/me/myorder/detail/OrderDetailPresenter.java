/*
 * Loads an order's details for IOrderDetailView. getOrderDetail shows the loading dialog and
 * starts the API request with this presenter as the callback. onSuccess or onFailure then
 * dismisses the dialog, unless the base class handles the result first. A successful detail
 * response is passed to showMyOrder.
 */
package com.quaveno.baoyue.ui.module.me.myorder.detail;

import com.quaveno.baoyue.data.model.me.OrderDetailResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

/**
 * 订单详情
 */
public class OrderDetailPresenter extends BaseSimplePresenter<IOrderDetailView> implements IOrderDetailPresenter {


    public OrderDetailPresenter(IOrderDetailView iOrderDetailView) {
        super(iOrderDetailView);
    }

    @Override
    public boolean onSuccess(String url, Object response) {
        // When the base class reports the response as handled, this returns at once, and neither
        // the dialog nor the view is touched here.
        if (super.onSuccess(url, response)) {
            return true;
        }
        getView().dismissLoadingDialog();
        switch (url) {
            // Only the order-detail endpoint is handled; responses from any other URL just close
            // the dialog.
            case "https://api.example/app/user/rece/detail":
                OrderDetailResponse myOrderResponse = (OrderDetailResponse) response;
                // A null or unsuccessful response leaves the view as it was, apart from the closed
                // dialog.
                if (myOrderResponse != null && myOrderResponse.isSuccess()) {
                    getView().showMyOrder(myOrderResponse.getData());
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFailure(int statusCode, String requestUrl, String message) {
        if (super.onFailure(statusCode, requestUrl, message)) {
            return true;
        }
        getView().dismissLoadingDialog();
        return false;
    }

    @Override
    public void getOrderDetail(long taskId) {
        getView().showLoadingDialog();
        AppApis.getMyOrderDetail(taskId, this);
    }
}
