/*
 * View side of profile loading: toggles a loading dialog and receives the fetched UserBasicInfo
 * for display.
 */
package com.quaveno.baoyue.ui.module.me.userinfo;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.me.UserBasicInfo;

public interface IUserInfoView extends BaseContract.BaseView {
    void dismissLoadingDialog();

    void showLoadingDialog();

    void showUserInfo(UserBasicInfo userBasicInfo);
}
