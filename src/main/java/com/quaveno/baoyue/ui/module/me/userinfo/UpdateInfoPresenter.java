/*
 * Sends profile changes to the server and reports the outcome to whichever IUpdateInfoView created
 * it. updateUserInfo shows the loading dialog and passes itself to AppApis as the callback.
 * onSuccess and onFailure first let the base presenter handle the response. Only if the base
 * presenter did not handle it do they dismiss the dialog and act on the update response.
 */
package com.quaveno.baoyue.ui.module.me.userinfo;

import com.quaveno.baoyue.data.model.base.BaseStatus;
import com.quaveno.baoyue.data.model.me.UserBasicInfo;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class UpdateInfoPresenter<V extends IUpdateInfoView> extends BaseSimplePresenter<V> implements IUpdateInfoPresenter {

    public UpdateInfoPresenter(V v) {
        super(v);
    }

    @Override
    public boolean onSuccess(String url, Object result) {
        boolean handled = super.onSuccess(url, result);
        if (!handled) {
            getView().dismissLoadingDialog();
            switch (url) {
                case "https://app.example/app/user/update":
                    BaseStatus updateResult = (BaseStatus) result;
                    // A null or unsuccessful status only dismisses the dialog, leaving the screen
                    // open.
                    if (updateResult != null && updateResult.isSuccess()) {
                        // 3006: user info was updated
                        getView().showUpdate(3006);
                    }
                    break;
            }

        }
        return handled;
    }

    @Override
    public boolean onFailure(int code, String url, String errorMsg) {
        boolean handled = super.onFailure(code, url, errorMsg);
        if (!handled) {
            getView().dismissLoadingDialog();
            switch (url) {
                // A failed update just dismisses the dialog; the view gets no other signal.
                case "https://app.example/app/user/update":
                    break;
            }

        }
        return handled;
    }

    @Override
    public void updateUserInfo(UserBasicInfo userBasicInfo) {
        getView().showLoadingDialog();
        AppApis.updateBasicUserInfo(userBasicInfo, this);
    }

}
