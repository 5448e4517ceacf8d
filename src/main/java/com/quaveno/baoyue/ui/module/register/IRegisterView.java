/*
 * View contract the registration presenter drives: ending registration, showing an image code from
 * a URL, and controlling the SMS countdown and the loading dialog.
 */
package com.quaveno.baoyue.ui.module.register;

import com.common.library.mvp.BaseContract;

public interface IRegisterView extends BaseContract.BaseView {
    void registerFinish(boolean isSuccess);
    void showVerifyCode(String url);
    void stopCount();
    void startCount();
    void dismissLoadingDialog();
    void showLoadingDialog();
}
