/*
 * Restores a session silently. autoLogin requests the basic user info. If that reply is missing or
 * unsuccessful, it clears the stored login cookie and, when a phone and password are saved,
 * requests a service ticket with them. A good ticket reply passes its message to the login
 * request, and the login reply's data is stored as the new cookie; an unsuccessful reply at either
 * step clears the cookie instead. Each step moves on only through onSuccess, keyed by request URL,
 * and nothing is reported to the view.
 */
package com.quaveno.baoyue.ui.module.login;

import android.text.TextUtils;

import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.StringResponse;
import com.quaveno.baoyue.data.model.base.BaseStatus;
import com.quaveno.baoyue.data.model.me.UserBasicInfoResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class AutoLoginPresenter extends BaseSimplePresenter<IAutoLoginView> implements IAutoLoginPresenter {

    public AutoLoginPresenter(IAutoLoginView view) {
        super(view);
        // Sets the inherited isCheckSession flag to false before any request is made.
        isCheckSession = false;
    }

    @Override
    public boolean onSuccess(String url, Object response) {
        switch (url){
            case "https://app.example/app/user/getServiceTicket.json":
                BaseStatus loginCas = (BaseStatus) response;
                // The ticket is carried in the status message, so an empty message counts as
                // failure even when isSuccess is true.
                if (loginCas != null && loginCas.isSuccess() && !TextUtils.isEmpty(loginCas.getMessage())){
                    login(loginCas.getMessage());
                }else{
                    SPUtils.Impl.clearLoginCookie();
                }
                break;
            case "https://app.example/app/user/login.json":
                StringResponse loginResp = (StringResponse) response;
                if (loginResp != null && loginResp.isSuccess() && !TextUtils.isEmpty(loginResp.getData())){
                    SPUtils.Impl.setLoginCookie(loginResp.getData());
                }
                else{
                    SPUtils.Impl.clearLoginCookie();
                }
                break;
            case "https://app.example/app/user/info.json":
                UserBasicInfoResponse userBasicInfo = (UserBasicInfoResponse) response;
                if (userBasicInfo != null && userBasicInfo.isSuccess() && userBasicInfo.getData() != null){
                    SPUtils.Impl.setUserBasicInfo(userBasicInfo.getData());
                }else {
                    // The user info could not be loaded, so the old cookie is dropped and a fresh
                    // login with the saved credentials is attempted.
                    SPUtils.Impl.clearLoginCookie();
                    getLoginCas();
                }
                break;
            case "https://app.example/app/user/getCaptcha.json":
                BaseStatus base = (BaseStatus) response;
                if (base != null && base.isSuccess() && !TextUtils.isEmpty(base.getMessage())) {
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFailure(int error, String url, String msg) {
        // Failures the base class does not handle return false, and the cases below take no
        // further action.
        if (!super.onFailure(error, url, msg)) {
            switch (url) {
                case "https://app.example/app/user/getServiceTicket.json":

                    break;
                case "https://app.example/app/user/login.json":

                    break;
                case "https://app.example/app/user/info.json":

                    break;
                case "https://app.example/app/user/getCaptcha.json":

                    break;
            }
            return false;
        }
        return true;
    }


    @Override
    public void autoLogin() {
        AppApis.getBasicUserInfo(this);
    }

    /**
     * 登陆接口
     */
    private void getLoginCas() {
        String userName = SPUtils.Impl.getPhone();
        String pwd = SPUtils.Impl.getLoginPwd();
        // Both saved values must be non-empty, otherwise no request is sent and the cookie stays
        // cleared; the captcha argument is passed as null.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            AppApis.getLoginCas(userName, pwd, null, this);
        }
    }

    private void login(String cas) {
        AppApis.login(cas, this);
    }


}
