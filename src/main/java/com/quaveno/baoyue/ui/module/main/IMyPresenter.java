/*
 * Presenter contract for fetching the logged-in user's basic information.
 */
package com.quaveno.baoyue.ui.module.main;

import com.common.library.mvp.BaseContract;

public interface IMyPresenter extends BaseContract.BasePresenter {

    void getUserLoginInfo();
}
