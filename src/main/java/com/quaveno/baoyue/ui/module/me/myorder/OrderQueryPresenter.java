/*
 * Looks up one order by number and reports its status to an IOrderQueryView. queryOrder starts the
 * request with this presenter as the callback. When the base class does not handle the reply, a
 * successful response carrying data passes its status to complete.
 */
package com.quaveno.baoyue.ui.module.me.myorder;

import com.quaveno.baoyue.data.model.OrderInfoResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class OrderQueryPresenter extends BaseSimplePresenter<IOrderQueryView> implements IOrderQueryPresenter {
    public OrderQueryPresenter(IOrderQueryView view) {
        super(view);
    }

    @Override
    public boolean onSuccess( String url, Object o) {
        if (super.onSuccess(url, o)) return true;
        switch (url) {
            case "https://shop.example/app/pay/queryorder":
                OrderInfoResponse res = (OrderInfoResponse) o;
                if (res != null && res.isSuccess() && res.getData() != null) {
                    getView().complete(res.getData().getStatus());
                }else {
                    // An unsuccessful reply, or one with no data, gives complete the value 2. A
                    // request failure in onFailure gives the same value, so the view sees one
                    // value for both cases.
                    getView().complete(2);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFailure(int code, String url, String msg) {
        if (super.onFailure(code, url, msg)) return true;
        switch (url) {
            case "https://shop.example/app/pay/queryorder":
                getView().complete(2);
                break;
        }
        return false;
    }

    @Override
    public void queryOrder(String orderNo) {
        AppApis.queryOrder(orderNo, OrderQueryPresenter.this);
    }
}
