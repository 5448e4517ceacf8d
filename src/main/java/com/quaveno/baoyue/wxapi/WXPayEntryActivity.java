/*
 * Receives WeChat's callback after a payment and settles it with the server. initData picks up the
 * sticky PayEvent naming the order, then lets the WeChat API dispatch the incoming intent to
 * onResp. A pay response with a pending event starts an order query; the presenter's complete call
 * then clears the sticky event, posts a pay-finish event with the same task and trade numbers, and
 * closes the screen.
 */
package com.quaveno.baoyue.wxapi;

import android.content.Intent;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.event.PayEvent;
import com.quaveno.baoyue.ui.base.BaseActivity;
import com.quaveno.baoyue.ui.module.me.myorder.IOrderQueryView;
import com.quaveno.baoyue.ui.module.me.myorder.OrderQueryPresenter;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat calls this screen back with the pay result: the order of the payment in progress (the
 * sticky PayEvent) is checked with the server, then the screens waiting for the payment are told.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, IOrderQueryView {

    private IWXAPI api;
    private PayEvent payEvent;
    private OrderQueryPresenter presenter;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_wxpay_entry;
    }

    @Override
    protected void initData() {
        payEvent = EventBus.getDefault().getStickyEvent(PayEvent.class);
        presenter = new OrderQueryPresenter(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // When the intent cannot be handled there is nothing to wait for, so the screen closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so getIntent matches the callback now being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The outcome is taken from the server query rather than from resp; any other response, or
        // no pending payment, just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && payEvent != null) {
            showLoadingDialog();
            presenter.queryOrder(payEvent.getOutTradeNo());
        } else {
            finish();
        }
    }

    @Override
    public void complete(int status) {
        dismissLoadingDialog();
        // Removing the sticky event first keeps a later launch of this screen from picking up the
        // same payment.
        EventBus.getDefault().removeStickyEvent(payEvent);
        EventBus.getDefault().post(new PayEvent(PayEvent.EVENT_TYPE_PAY_FINISH, payEvent.getTaskId(), payEvent.getOutTradeNo()));
        finish();
    }
}
