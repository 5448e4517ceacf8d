/*
 * Loads the user's basic info: getUserLoginInfo shows a loading dialog and sends the request with
 * this presenter as callback. The callbacks dismiss the dialog and hand the data, or null on
 * failure, to the view.
 */
package com.quaveno.baoyue.ui.module.me.userinfo;

import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.me.UserBasicInfoResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class UserInfoPresenter extends BaseSimplePresenter<IUserInfoView> implements IUserInfoPresenter {
    public UserInfoPresenter(IUserInfoView view) {
        super(view);
    }

    @Override
    public boolean onSuccess(String url, Object data) {
        // A true result from the base class means the callback was consumed, so it is returned at
        // once. Otherwise false is returned, even after the callback is handled here.
        if (super.onSuccess(url, data)) {
            return true;
        } else {
            getView().dismissLoadingDialog();
            switch (url) {
                case "https://app.example/app/user/info.json":
                    UserBasicInfoResponse response = (UserBasicInfoResponse) data;
                    if (response != null && response.isSuccess()) {
                        // The info is cached before it is shown, and only when the response
                        // reports success; an unsuccessful response just closes the dialog.
                        SPUtils.Impl.setUserBasicInfo(response.getData());
                        getView().showUserInfo(response.getData());
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onFailure(int code, String url, String message) {
        if (super.onFailure(code, url, message)) {
            return true;
        } else {
            getView().dismissLoadingDialog();
            switch (url) {
                case "https://app.example/app/user/info.json":
                    // The view receives null here, so showUserInfo must accept it.
                    getView().showUserInfo(null);
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void getUserLoginInfo() {
        //获取用户信息
        getView().showLoadingDialog();
        AppApis.getBasicUserInfo(this);
    }
}
