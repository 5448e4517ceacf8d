/*
 * View contract that receives the logout result and shows or hides a loading dialog.
 */
package com.quaveno.baoyue.ui.module.me;

import com.common.library.mvp.BaseContract;

public interface ILoginOutView extends BaseContract.BaseView{
    void loginOut(boolean isSuccess);

    void showLoadingDialog();
    void dismissLoadingDialog();

}
