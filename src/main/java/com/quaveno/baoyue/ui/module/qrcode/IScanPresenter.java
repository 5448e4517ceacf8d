/*
 * Presenter contract for the QR scan screen; scan submits one decoded string.
 */
package com.quaveno.baoyue.ui.module.qrcode;

import com.common.library.mvp.BaseContract;

public interface IScanPresenter extends BaseContract.BasePresenter {
    void scan(String uuid);
}
