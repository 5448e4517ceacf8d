/*
 * Sends the logout request and reports the result to the view. The base presenter sees each
 * response first. When the base presenter does not consume the response, the logout URL is
 * matched, app state is released and the view is told the logout happened, whether the request
 * succeeded or failed.
 */
package com.quaveno.baoyue.ui.module.me;

import com.quaveno.baoyue.AppApplication;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class LoginOutPresenter extends BaseSimplePresenter<ILoginOutView> implements ILoginOutPresenter{
    public LoginOutPresenter(ILoginOutView view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        // A true from the base class means it handled the response, so nothing here runs and true
        // is returned.
        if (!super.onSuccess(url, obj)) {
            switch (url){
                case "https://api.shop.example/app/user/logout.json":
                    AppApplication.get().release();
                    getView().loginOut(true);
                    break;
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean onFailure(int status, String url, String msg) {
        if (!super.onFailure(status, url, msg)) {
            switch (url){
                // the local logout still happens when the request fails
                case "https://api.shop.example/app/user/logout.json":
                    // Uses the same steps as the success path, so a failed request still logs the
                    // user out locally and the view receives true.
                    AppApplication.get().release();
                    getView().loginOut(true);
                    break;
            }
            return false;
        }
        return true;
    }


    @Override
    public void loginOut() {
        AppApis.loginOut(this);
    }
}
