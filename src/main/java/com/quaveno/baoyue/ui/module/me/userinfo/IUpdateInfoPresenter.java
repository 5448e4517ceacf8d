/*
 * Contract for a presenter that sends an edited UserBasicInfo to be saved.
 */
package com.quaveno.baoyue.ui.module.me.userinfo;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.me.UserBasicInfo;

public interface IUpdateInfoPresenter extends BaseContract.BasePresenter {
    void updateUserInfo(UserBasicInfo userBasicInfo);

}
