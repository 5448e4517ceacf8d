/*
 * Presenter contract whose only call asks for the user to be logged out.
 */
package com.quaveno.baoyue.ui.module.me;

import com.common.library.mvp.BaseContract;

public  interface ILoginOutPresenter extends BaseContract.BasePresenter{
    void loginOut();
}
