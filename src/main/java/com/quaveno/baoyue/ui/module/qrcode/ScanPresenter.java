/*
 * Submits a scanned task URL and turns the reply into an order id for the view. scan stores the
 * URL in mUrl, shows the loading dialog and calls AppApis.scan with this presenter as the
 * callback. Replies are handled only when their url equals mUrl. A successful LongResponse yields
 * complete(data), an unsuccessful one yields complete(-1) after a toast, and a failure yields
 * complete(-2).
 */
package com.quaveno.baoyue.ui.module.qrcode;

import android.text.TextUtils;

import com.quaveno.baoyue.data.model.LongResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class ScanPresenter extends BaseSimplePresenter<IScanView> implements IScanPresenter{

    private String mUrl = null;
    public ScanPresenter(IScanView view) {
        super(view);
    }

    @Override
    public boolean onSuccess(String url, Object result) {
        // The dialog closes before the base class is consulted, so it closes even when the base
        // claims the reply.
        if (getView() != null)
            getView().dismissLoadingDialog();
        if (super.onSuccess(url, result)) return true;

        if (!TextUtils.isEmpty(mUrl)&&TextUtils.equals(mUrl, url)) {
            LongResponse response = (LongResponse) result;
            if (response != null&&response.isSuccess()) {
                getView().complete(response.getData());
            }else{
                if (response != null) getView().toast(response.getMessage());
                getView().complete(-1);
            }
        }
        return false;
    }

    @Override
    public boolean onFailure(int code, String url, String msg) {
        if (super.onFailure(code, url, msg)) return true;

        // Here the dialog closes only when the base class did not claim the failure.
        getView().dismissLoadingDialog();
        if (!TextUtils.isEmpty(mUrl)&&TextUtils.equals(mUrl, url)) {
            getView().complete(-2);
        }

        return false;
    }

    @Override
    public void scan(String url) {
        mUrl= url;
        getView().showLoadingDialog();
        AppApis.scan(url, this);
    }
}
