/*
 * Presenter contract for registration: requesting SMS codes with or without an image code,
 * registering, and reporting whether an image code is required.
 */
package com.quaveno.baoyue.ui.module.register;

import com.common.library.mvp.BaseContract;

public interface IRegisterPresenter extends BaseContract.BasePresenter {
    void getVerifyCode(String phone);
    void getVerifyCode(String phone, String code);
    void register(String phone, String pwd, String code);
    boolean isShowCode();
}
