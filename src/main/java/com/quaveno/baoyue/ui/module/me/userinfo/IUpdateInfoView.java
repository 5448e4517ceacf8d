/*
 * Callbacks a save screen needs: showing and hiding a loading dialog, and a code once an update
 * completes.
 */
package com.quaveno.baoyue.ui.module.me.userinfo;

import com.common.library.mvp.BaseContract;

public interface IUpdateInfoView extends BaseContract.BaseView {
    void dismissLoadingDialog();

    void showLoadingDialog();

    void showUpdate(int code);
}
