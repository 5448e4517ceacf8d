/*
 * Validates registration input, calls AppApis and turns the replies into view updates, telling the
 * three kinds of reply apart by url. The captcha reply either demands an image code, which sets
 * showCode and shows the image, or carries a code that is sent straight on in an SMS request. SMS
 * replies start or stop the view's countdown. Register replies store the phone and password
 * through SPUtils on success, then call registerFinish. The fields phone, pwd and showCode carry
 * state from each request to its reply.
 */
package com.quaveno.baoyue.ui.module.register;

import android.text.TextUtils;

import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.StringResponse;
import com.quaveno.baoyue.data.model.base.BaseStatus;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class RegisterPresenter extends BaseSimplePresenter<IRegisterView> implements IRegisterPresenter{

    /**
     * Set on each outgoing request, so the captcha case can reuse the phone and the register case
     * can persist both values.
     */
    private String phone, pwd;
    /**
     * Becomes true in the captcha case and is never cleared in this class, so later code requests
     * keep sending the typed image code.
     */
    private boolean showCode = false;

    public RegisterPresenter(IRegisterView view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSuccess(String url, Object result) {
        // The base class sees each reply first; if it claims the reply, none of the cases below
        // run.
        if (super.onSuccess(url, result)) return true;

        // Matched by exact url string. Any other url is ignored and false is returned, and a null
        // url throws NullPointerException in a string switch.
        switch (url){
            case "https://portal.example/app/user/regSms.json":
                BaseStatus baseStatus = (BaseStatus) result;
                // A successful status toasts that the SMS was obtained and starts the countdown. A
                // null or unsuccessful status stops it, toasting the server's message when there
                // is one.
                if (baseStatus != null && baseStatus.isSuccess()) {
                    getView().toast("获取短信成功，请稍后!");
                    getView().startCount();
                }else{
                    if (baseStatus != null) getView().toast(baseStatus.getMessage());
                    getView().stopCount();
                }
                break;
            case "https://portal.example/app/user/regCaptcha.json":
                StringResponse response = (StringResponse) result;
                if (response != null && response.isSuccess()) {
                   if (response.getReturnCode() == 0){//需要验证码
                       showCode = true;
                       getView().showVerifyCode(response.getData());
                       getView().stopCount();
                   }else if (!TextUtils.isEmpty(response.getData())){
                       getVerifyCodeSms(phone, response.getData());
                   }
                }else{
                    if (response != null) getView().toast(response.getMessage());
                }
                break;
            case "https://portal.example/app/user/register.json":
                // register is the only request here that shows the loading dialog, so on success
                // this case is where it closes.
                getView().dismissLoadingDialog();
                BaseStatus status = (BaseStatus) result;
                if (status != null && status.isSuccess()) {
                    // Each value is stored only when non-empty.
                    if (!TextUtils.isEmpty(phone))SPUtils.Impl.setPhone(phone);
                    if (!TextUtils.isEmpty(pwd))SPUtils.Impl.setLoginPwd(pwd);
                    getView().registerFinish(true);
                } else {
                    if (status != null) getView().toast(status.getMessage());
                    getView().registerFinish(false);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFailure(int code, String url, String msg) {
        if (super.onFailure(code, url, msg)) return true;

        // Every failure that reaches here closes the loading dialog, even for requests that never
        // opened it.
        getView().dismissLoadingDialog();
        switch (url){
            case "https://portal.example/app/user/regSms.json":
                // Failed code requests stop the countdown, and a failed registration reports false
                // to the view.
                getView().stopCount();
                break;
            case "https://portal.example/app/user/regCaptcha.json":
                getView().stopCount();
                break;
            case "https://portal.example/app/user/register.json":
                getView().registerFinish(false);
                break;
        }
        return false;
    }

    @Override
    public void getVerifyCode(String phone) {
        // A blank phone toasts a prompt and stops the countdown instead of sending a request.
        if (!verify(phone, "请输入手机号")) {
            getView().stopCount();
            return;
        }
        this.phone = phone;
        AppApis.getVerifyCodeForRegister(phone, this);
    }

    @Override
    public void getVerifyCode(String phone, String code) {
        // Once the captcha case has demanded an image code, the typed code goes out with an SMS
        // request; until then only the phone is sent.
        if(showCode){
            getVerifyCodeSms(phone, code);
        }else{
            getVerifyCode(phone);
        }
    }

    @Override
    public void register(String phone, String pwd, String code) {
        // The checks short-circuit, so only the first blank field's message appears; a blank phone
        // and a blank password toast only the phone prompt.
        if (!verify(phone, "请输入手机号") || !verify(pwd, "请输入密码") || !verify(code, "请输入验证码!")) {
            return;
        }
        this.phone = phone;
        this.pwd = pwd;
        getView().showLoadingDialog();
        AppApis.register(phone, pwd, code, this);
    }

    @Override
    public boolean isShowCode() {
        return showCode;
    }

    private void getVerifyCodeSms(String phone, String code){
        // The same blank checks as register, except that a failure here also stops the countdown.
        if (!verify(phone, "请输入手机号") || !verify(code, "请输入验证码!")) {
            getView().stopCount();
            return;
        }
        this.phone = phone;
        AppApis.getVerifyCodeForRegisterSMS(phone, code, this);
    }

    private boolean verify(String str, String msg) {
        // TextUtils.isEmpty(null) is true, so null fails without reaching trim, and
        // whitespace-only input such as three spaces also fails once trimmed.
        if(TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())){
            getView().toast(msg);
            return false;
        }
        return true;
    }
}
