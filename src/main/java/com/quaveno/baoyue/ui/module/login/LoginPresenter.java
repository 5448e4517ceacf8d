/*
 * Runs the interactive login as two requests. After the input checks pass, getLoginCas sends the
 * credentials, plus the captcha if one is set, to get a service ticket. A successful ticket reply
 * is then exchanged through login for a cookie. Replies arrive in onSuccess and onFailure keyed by
 * URL, and each is first offered to the base class. A successful login stores the cookie together
 * with the user name and password kept by getLoginCas. The showCode flag, set once a captcha is
 * fetched, makes the captcha a required input from then on.
 */
package com.quaveno.baoyue.ui.module.login;

import android.text.TextUtils;

import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.StringResponse;
import com.quaveno.baoyue.data.model.base.BaseStatus;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class LoginPresenter extends BaseSimplePresenter<ILoginView> implements ILoginPresenter {

    public LoginPresenter(ILoginView view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Credentials of the latest attempt, kept so the login reply can save them; each new attempt
     * overwrites them.
     */
    private String userName,pwd;
    /**
     * Only getVerifyCode sets this flag, and nothing resets it to false.
     */
    private boolean showCode = false;

    @Override
    public boolean onSuccess(String url, Object response) {
        if (super.onSuccess(url, response)) {
            return true;
        } else {
            switch (url) {
                case "https://app.example/app/user/getServiceTicket.json":
                    BaseStatus loginCas = (BaseStatus) response;
                    if (loginCas != null && loginCas.isSuccess() && !TextUtils.isEmpty(loginCas.getMessage())){
                        login(loginCas.getMessage());
                    }else{
                        // Every ticket failure closes the loading dialog opened by getLoginCas and
                        // ends with loginFinish(false).
                        getView().dismissLoadingDialog();
                        if (loginCas != null) {
                            getView().toast(loginCas.getMessage());
                            // A return code of 1005 makes the view show the captcha row, which
                            // also fetches a captcha and sets showCode.
                            if (loginCas.getReturnCode() == 1005){
                                getView().showVerifyCode();
                            }
                        }
                        getView().loginFinish(false);
                    }
                    break;
                case "https://app.example/app/user/login.json":
                    // Closed before the reply is inspected, so the dialog is dismissed on both
                    // outcomes.
                    getView().dismissLoadingDialog();
                    StringResponse loginResp = (StringResponse) response;
                    if (loginResp != null && loginResp.isSuccess()){
                        SPUtils.Impl.setLoginCookie(loginResp.getData());
                        if (!TextUtils.isEmpty(userName))
                            SPUtils.Impl.setUserName(userName);
                        if (!TextUtils.isEmpty(pwd))
                            SPUtils.Impl.setLoginPwd(pwd);
                        getView().loginFinish(true);
                    }else{
                        if (loginResp != null) {
                            getView().toast(loginResp.getMessage());
                            if (loginResp.getReturnCode() == 1005){
                                getView().showVerifyCode();
                            }
                        }
                        getView().loginFinish(false);
                    }
                    break;
                case "https://app.example/app/user/getCaptcha.json":
                    BaseStatus base = (BaseStatus) response;
                    if (base != null && base.isSuccess() && !TextUtils.isEmpty(base.getMessage())) {
                        getView().showVerifyCode(base.getMessage());
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onFailure(int error, String url, String msg) {
        if (super.onFailure(error, url, msg)) {
            return true;
        } else {
            // Any failure the base class does not handle dismisses the loading dialog, including
            // captcha failures, which report nothing else.
            getView().dismissLoadingDialog();
            switch (url) {
                case "https://app.example/app/user/getServiceTicket.json":
                    getView().loginFinish(false);
                    break;
                case "https://app.example/app/user/login.json":
                    getView().loginFinish(false);
                    break;
                case "https://app.example/app/user/getCaptcha.json":
                    break;
            }
        }
        return false;
    }

    @Override
    public void getVerifyCode(String phone) {
        showCode = true;
        AppApis.getVerifyCodeForLogin(phone, this);
    }

    @Override
    public void login(String userName, String pwd, String verifyCode) {
        // The checks stop at the first empty value, so only one toast appears. For example, an
        // empty user name shows the user-name prompt and the password is not checked. The captcha
        // is checked only when showCode is true.
        if (verify(userName, "请输入用户名") && verify(pwd, "请输入密码") && (!showCode || verify(verifyCode, "请输入验证码!"))) {
            getLoginCas(userName, pwd, verifyCode);
        }
    }

    @Override
    public boolean isShowCode() {
        return showCode;
    }

    private void login(String cas) {
        AppApis.login(cas, this);
    }

    /**
     * 登陆接口
     *
     * @param userName
     * @param pwd
     * @param code
     */
    private void getLoginCas(String userName, String pwd, String code) {
        getView().showLoadingDialog();
        // Stored before the request so the later login reply can save them.
        this.userName = userName;
        this.pwd = pwd;
        AppApis.getLoginCas(userName, pwd, code, this);
    }

    private boolean verify(String text, String msg) {
        boolean verify = true;
        // Null, empty and whitespace-only text all fail; for example, "  " trims to "" and is
        // rejected. isEmpty is tested first, so trim never runs on null.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            getView().toast(msg);
            verify = false;
        }
        return verify;
    }

}
