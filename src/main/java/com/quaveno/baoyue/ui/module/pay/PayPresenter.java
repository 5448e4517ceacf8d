/*
 * Runs payment for the pay screen. A public pay call records the channel and task, creates the
 * WeChat API on first use, and sends a network request with this presenter as callback. When
 * either pay endpoint answers with success, the returned PayInfo is posted as a sticky PayEvent
 * and, for WeChat, sent to the WeChat app as a PayReq. A failed response is shown as a toast. A
 * public pay must run before its response arrives, because curPayType, taskId and wxAPI are read
 * back when it does.
 */
package com.quaveno.baoyue.ui.module.pay;

import com.quaveno.baoyue.data.model.PayResponse;
import com.quaveno.baoyue.data.model.event.PayEvent;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class PayPresenter extends BaseSimplePresenter<IPayView> implements IPayPresenter {
    /**
     * Created and registered on the first WeChat pay call, then reused by both overloads.
     */
    private IWXAPI wxAPI;
    /**
     * Channel and task of the latest public pay call, read back when the server response arrives.
     */
    private int curPayType = IPayPresenter.PAY_TYPE_WECHAT;
    private long taskId = 0;
    private String outTradeNo = null;

    public PayPresenter(IPayView view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onSuccess(String url, Object object) {
        // When the base class returns true, return true at once and skip this handling, including
        // closing the dialog.
        if (super.onSuccess(url,  object)) return true;
        getView().dismissLoadingDialog();
        switch (url) {
            case "https://api.example/app/pay/session":
            case "https://api.example/app/task/rece":
                // Both endpoints return the same PayResponse shape, so they share one branch. A
                // null response does nothing beyond closing the dialog.
                PayResponse response = (PayResponse) object;
                if (response != null && response.isSuccess()) {
                    pay(response.getData());
                }else if(response != null) {
                    getView().toast(response.getMessage());
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFailure(int code, String url, String error) {
        if (super.onFailure(code, url, error)) return true;
        // On failure, only the dialog is closed; neither endpoint triggers further handling.
        getView().dismissLoadingDialog();
        switch (url) {
            case "https://api.example/app/pay/session":
                break;
            case "https://api.example/app/task/rece":
                break;
        }
        return false;
    }

    @Override
    public void pay(int curPayType, int count, long task, int categoryId, ConsigneeAddress addr) {
        this.curPayType = curPayType;
        taskId = task;
        if (curPayType == IPayPresenter.PAY_TYPE_WECHAT) {
            if (wxAPI == null) {
                wxAPI = WXAPIFactory.createWXAPI(getView().getContext(), "YOUR_WECHAT_APP_ID", false);
                wxAPI.registerApp("YOUR_WECHAT_APP_ID");
            }
            // The result arrives later through onSuccess or onFailure on this presenter.
            AppApis.pay(count, task, categoryId, addr, this);
        } else if (curPayType == IPayPresenter.PAY_TYPE_ALIPAY) {
        }
    }

    @Override
    public void pay(int curPayType, long task, String outTradeNo) {
        this.curPayType = curPayType;
        taskId = task;
        if (curPayType == IPayPresenter.PAY_TYPE_WECHAT) {
            if (wxAPI == null) {
                wxAPI = WXAPIFactory.createWXAPI(getView().getContext(), "YOUR_WECHAT_APP_ID", false);
                wxAPI.registerApp("YOUR_WECHAT_APP_ID");
            }
            // Same flow as the new-order overload, but the server is asked to pay an existing
            // trade number instead of creating an order.
            AppApis.pay(outTradeNo, this);
        } else if (curPayType == IPayPresenter.PAY_TYPE_ALIPAY) {
        }
    }

    private void pay(PayInfo data) {
        if (data != null) {
            outTradeNo = data.getOutTradeNo();
            // Posted sticky so that subscribers registering after this post still receive the task
            // id and trade number.
            EventBus.getDefault().postSticky(new PayEvent(PayEvent.EVENT_TYPE_PAY,taskId,data.getOutTradeNo()));
            if (curPayType == IPayPresenter.PAY_TYPE_WECHAT) {
                //调起微信支付
                try {
                    PayReq req = new PayReq();
                    req.appId = data.getAppid();
                    req.partnerId = data.getMch_id();
                    req.prepayId = data.getPrepay_id();
                    req.nonceStr = data.getNonce_str();
                    req.timeStamp = data.getTimestamp();
                    // WeChat app payments take this fixed package value; the other fields must
                    // match what the server signed.
                    req.packageValue = "Sign=WXPay";
                    req.sign = data.getSign();//此处用签名，使用自己后台生成的那个sign
                    wxAPI.sendReq(req);
                } catch (Exception e) {
                    // Any exception while building or sending is only logged, so the user sees no
                    // message.
                    e.printStackTrace();
                }
            } else if (curPayType == IPayPresenter.PAY_TYPE_ALIPAY) {
            }
        }
    }
}
