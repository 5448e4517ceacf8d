/*
 * View contract the scan presenter uses to report an order id and toggle its loading dialog.
 */
package com.quaveno.baoyue.ui.module.qrcode;

import com.common.library.mvp.BaseContract;

public interface IScanView extends BaseContract.BaseView {
    void complete(long orderId);
    void showLoadingDialog();
    void dismissLoadingDialog();
}
