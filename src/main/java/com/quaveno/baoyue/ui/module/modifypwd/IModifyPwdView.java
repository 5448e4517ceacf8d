/*
 * View contract the password-change presenter calls to toggle a loading dialog and report the
 * outcome.
 */
package com.quaveno.baoyue.ui.module.modifypwd;

import com.common.library.mvp.BaseContract;

/**
 * 类描述：修改登录密码
 */

public interface IModifyPwdView extends BaseContract.BaseView {
    void dismissLoadingDialog();

    void modifyFinish(boolean isSuccess);

    void showLoadingDialog();
}
