/*
 * View contract for the profile page: displays user info and shows or hides a loading dialog
 * around the fetch.
 */
package com.quaveno.baoyue.ui.module.main;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.me.UserBasicInfo;

public interface IMyView extends BaseContract.BaseView {

    void showUserInfo(UserBasicInfo data);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
