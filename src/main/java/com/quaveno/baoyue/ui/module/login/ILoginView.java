package com.quaveno.baoyue.ui.module.login;

import com.common.library.mvp.BaseContract;

public interface ILoginView extends BaseContract.BaseView {

    /**
     * 显示loading
     */
    void showLoadingDialog();

    /**
     * 隐藏loading
     */
    void dismissLoadingDialog();

    /**
     * 是否登陆完成
     * @param login 成功或者失败
     */
    void loginFinish(boolean login);

    /**
     * 显示验证码
     */
    void showVerifyCode();

    /**
     * 显示验证码
     * @param url
     */
    void showVerifyCode(String url);

}
