/*
 * Fetches pages of orders, 20 per request, and reports them to an IMyOrderView. getMyOrder starts
 * the request with this presenter as the callback. In onSuccess and onFailure the base class
 * handles the response first, and returning true stops processing here. Otherwise the view gets
 * complete, and a successful order-list reply goes on to showMyOrder.
 */
package com.quaveno.baoyue.ui.module.me.myorder;

import com.quaveno.baoyue.data.model.me.MyOrderResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class MyOrderPresenter extends BaseSimplePresenter<IMyOrderView> implements IMyOrderPresenter {

    public MyOrderPresenter(IMyOrderView view) {
        super(view);
    }

    @Override
    public boolean onSuccess( String url, Object o) {
        if (super.onSuccess(url, o)) return true;
        // complete runs before the URL check, so the refresh header closes for any response that
        // reaches this point.
        getView().complete();
        switch (url) {
            case "https://shop.example/app/user/rece/list.json":
                MyOrderResponse response = (MyOrderResponse) o;
                if (response != null && response.isSuccess()) {
                    getView().showMyOrder(response.getData());
                }
                break;
        }

        return false;
    }

    @Override
    public boolean onFailure(int code, String url, String msg) {
        if (super.onFailure(code, url, msg)) return true;
        getView().complete();
        switch (url) {
            case "https://shop.example/app/user/rece/list.json":
                break;
        }
        return false;
    }

    @Override
    public void getMyOrder(int page) {
        AppApis.getMyOrderList(page,20,MyOrderPresenter.this );
    }
}
