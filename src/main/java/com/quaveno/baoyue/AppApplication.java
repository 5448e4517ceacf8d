package com.quaveno.baoyue;

import android.app.Application;
import android.text.TextUtils;

import com.common.library.utils.T;
import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.event.LoginOutEvent;
import com.quaveno.baoyue.ui.module.login.LoginActivity;
import com.quaveno.baoyue.ui.service.InitializeService;

import org.greenrobot.eventbus.EventBus;

public class AppApplication extends Application {

    private static AppApplication instance;

    public static AppApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        T.init(this);
        InitializeService.start(this);
    }

    /**
     * Ends the session (the stored cookie) and leads to the login screen; msg, when not empty, is
     * shown first. toMain: after logging in, go on to the main screen instead of back.
     */
    public void loginOut(String msg, boolean toMain) {
        if (!TextUtils.isEmpty(msg)) {
            T.show(msg);
        }
        SPUtils.Impl.clearLoginCookie();
        EventBus.getDefault().post(new LoginOutEvent(LoginOutEvent.EVENT_TYPE_LOGIN_OUT));
        LoginActivity.start(this, toMain ? LoginActivity.LOGIN_TO_MAIN : LoginActivity.LOGIN_TO_FINISH);
    }

    /**
     * Drops what the app keeps of the user who logged out.
     */
    public void release() {
        SPUtils.Impl.setUserBasicInfo(null);
    }
}
