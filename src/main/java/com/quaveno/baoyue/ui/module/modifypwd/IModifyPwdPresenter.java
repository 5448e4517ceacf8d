/*
 * Presenter contract for the password change: request a verification code, then submit phone, new
 * password and code.
 */
package com.quaveno.baoyue.ui.module.modifypwd;

import com.common.library.mvp.BaseContract;

/**
 * 类描述：修改登录密码
 */

public interface IModifyPwdPresenter extends BaseContract.BasePresenter {
    void getVerifyCode(String phone);

    void modify(String phone, String pwd, String verifyCode);
}
