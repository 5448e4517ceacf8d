package com.quaveno.baoyue.ui.module.login;

import android.content.Intent;
import android.view.View;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ServerTest;
import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.ui.widget.LoginEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J5-J8: the account screens against the local server.
 */
public class AccountTest extends ServerTest {

    @Test
    public void logInStoresTheSessionAndFinishes() throws Exception {
        register("13800000001", "secret123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", LoginActivity.LOGIN_TO_FINISH);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((LoginEditText) login.findViewById(R.id.et_user_name)).setText("13800000001");
        ((LoginEditText) login.findViewById(R.id.et_pwd)).setText("secret123");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> login.isFinishing());
        assertTrue(SPUtils.Impl.getLoginCookie().matches("[0-9a-f]{32}"));
        assertEquals("13800000001", SPUtils.Impl.getPhone());
    }

    @Test
    public void wrongPasswordsLeadToTheCaptcha() throws Exception {
        register("13800000002", "secret123");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((LoginEditText) login.findViewById(R.id.et_user_name)).setText("13800000002");
        ((LoginEditText) login.findViewById(R.id.et_pwd)).setText("wrong-one");
        for (int i = 0; i < 3; i++) {
            login.findViewById(R.id.tv_login).performClick();
            final int n = i;
            waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == n + 1);
        }
        waitFor(() -> login.findViewById(R.id.ll_verify_code).getVisibility() == View.VISIBLE && server.captcha("13800000002") != null);
    }
}
