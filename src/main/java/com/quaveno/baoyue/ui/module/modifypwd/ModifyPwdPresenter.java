/*
 * Drives the password change. modify checks that phone, password and code are non-blank, remembers
 * the phone and password, and sends the change with this presenter as callback. A successful
 * change response saves both values to SPUtils and tells the view, while error statuses are
 * toasted and reported as failure. Responses the base presenter consumes stop there.
 */
package com.quaveno.baoyue.ui.module.modifypwd;

import android.text.TextUtils;

import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.base.BaseStatus;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

/**
 * 类描述：修改登录密码
 */

public class ModifyPwdPresenter extends BaseSimplePresenter<IModifyPwdView> implements IModifyPwdPresenter {

    /**
     * Held from modify until the change response arrives, and saved only on success.
     */
    private String userName;
    private String pwd;
    public ModifyPwdPresenter(IModifyPwdView view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSuccess(String url, Object data) {
        if (super.onSuccess(url, data)) {
            return true;
        } else {
            // Unlike onFailure, the dialog is dismissed inside each case, so any other URL leaves
            // it as it is.
            switch (url) {
                case "https://app.example/app/user/register.json":
                    getView().dismissLoadingDialog();
                    BaseStatus status = (BaseStatus) data;
                    if (status != null && status.isSuccess()) {
                        if (!TextUtils.isEmpty(userName)) {
                            SPUtils.Impl.setUserName(userName);
                        }
                        if (!TextUtils.isEmpty(pwd)) {
                            SPUtils.Impl.setLoginPwd(pwd);
                        }
                        getView().modifyFinish(true);
                    } else {
                        if (status != null) {
                            getView().toast(status.getMessage());
                        }
                        getView().modifyFinish(false);
                    }
                    break;
                // A successful ticket response does nothing here: the dialog stays open and the
                // view is not told.
                case "https://app.example/app/user/getServiceTicket.json":
                    status = (BaseStatus) data;
                    if (status == null || !status.isSuccess()) {
                        getView().dismissLoadingDialog();
                        if (status != null) {
                            getView().toast(status.getMessage());
                        }
                        getView().modifyFinish(false);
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
                case "https://app.example/app/user/getServiceTicket.json":
                // A network failure for either request ends in modifyFinish(false) after the
                // dialog closes.
                case "https://app.example/app/user/register.json":
                    getView().modifyFinish(false);
                    break;
            }
        }
        return false;
    }

    @Override
    public void getVerifyCode(String phone) {
        AppApis.getLoginVerifyCodeUrl(phone);
    }

    @Override
    public void modify(String phone, String pwd, String verifyCode) {
        // The checks run in order and stop at the first blank field, so only one tip is toasted;
        // the values are stored and sent untrimmed.
        if (verify(phone, "请输入手机号")
                && verify(pwd, "请输入密码")
                && verify(verifyCode, "请输入验证码!")) {
            userName = phone;
            this.pwd = pwd;
            AppApis.modifyPwd(phone, pwd, verifyCode, this);
        }
    }

    private boolean verify(String text, String textTip) {
        // Null, empty and whitespace-only input all fail; for example, two spaces trim to empty
        // and trigger the tip.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            getView().toast(textTip);
            return false;
        }
        return true;
    }
}
