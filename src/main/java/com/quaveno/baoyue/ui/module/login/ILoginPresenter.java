package com.quaveno.baoyue.ui.module.login;

import com.common.library.mvp.BaseContract;

public interface ILoginPresenter extends BaseContract.BasePresenter {
    /**
     * 登陆
     * @param userName
     * @param pwd
     * @param verifyCode
     */
    void login(String userName,String pwd,String verifyCode);



    /**
     * 验证码接口
     */
    void getVerifyCode(String phone);

    /**
     * 是否显示验证码
     * @return
     */
    boolean isShowCode();
}
