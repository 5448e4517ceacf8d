/*
 * Presenter contract whose only added call, autoLogin, starts a silent session restore.
 */
package com.quaveno.baoyue.ui.module.login;

import com.common.library.mvp.BaseContract;

public interface IAutoLoginPresenter extends BaseContract.BasePresenter {
    void autoLogin();
}
