/*
 * Fetches the user's basic information for the profile page. On success it caches the data through
 * SPUtils and then displays it. A loading dialog is shown only until the first successful fetch.
 * Any result the base presenter does not consume dismisses the dialog, whether the request
 * succeeded or failed.
 */
package com.quaveno.baoyue.ui.module.main;

import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.me.UserBasicInfoResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class MyPresenter extends BaseSimplePresenter<IMyView> implements IMyPresenter {

    public MyPresenter(IMyView view) {
        super(view);
    }

    @Override
    public boolean onSuccess(String url, Object response) {
        if (super.onSuccess(url, response)) {
            return true;
        }
        // Dismissed before the URL check, so any unconsumed result closes a dialog opened by
        // getUserLoginInfo.
        getView().dismissLoadingDialog();

        switch (url) {
            case "https://app.example/app/user/info.json":
                final UserBasicInfoResponse userInfoResponse = (UserBasicInfoResponse) response;
                if (userInfoResponse != null && userInfoResponse.isSuccess()) {
                    // After the first success, later fetches (FragmentMy requests one each time it
                    // becomes visible) run without a dialog; failures leave the flag set.
                    isShowLoading = false;
                    // Cached before the view is updated, so other code reading SPUtils sees the
                    // same data being displayed.
                    SPUtils.Impl.setUserBasicInfo(userInfoResponse.getData());
                    getView().showUserInfo(userInfoResponse.getData());
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onFailure(int errCode, String url, String errMsg) {
        if (super.onFailure(errCode, url, errMsg)) {
            return true;
        }
        getView().dismissLoadingDialog();
        switch (url) {
            case "https://app.example/app/user/info.json":
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Starts true, so the first request shows a dialog; only a successful info response turns it
     * off.
     */
    private boolean isShowLoading = true;

    @Override
    public void getUserLoginInfo() {
        if (isShowLoading) {
            getView().showLoadingDialog();
        }
        AppApis.getBasicUserInfo(this);
    }
}
