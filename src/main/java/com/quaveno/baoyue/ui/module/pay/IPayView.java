/*
 * View contract the pay presenter drives: it toggles a loading dialog around requests and supplies
 * the Context used to create the WeChat API.
 */
package com.quaveno.baoyue.ui.module.pay;

import android.content.Context;

import com.common.library.mvp.BaseContract;

public interface IPayView extends BaseContract.BaseView {
    void showLoadingDialog();

    void dismissLoadingDialog();

    Context getContext();

    void payFinished(PayInfo data);
}
