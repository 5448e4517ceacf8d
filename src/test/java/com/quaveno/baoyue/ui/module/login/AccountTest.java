/*
 * Drives the login, registration, password reset, splash and expired-session screens under
 * Robolectric against the local server inherited from ServerTest. That server hands out SMS codes
 * and captchas, which the tests read back through server.sms and server.captcha. Each test builds
 * a screen, fills its fields with type, taps a button and uses waitFor to wait for an asynchronous
 * reply. It then checks the toast text, the login cookie and phone stored in SPUtils.Impl, or the
 * next started intent. loginScreen and next build screens the way the app would start them, and
 * countDown reaches the count-down button nested inside a code field.
 */
package com.quaveno.baoyue.ui.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ServerTest;
import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.ui.module.me.userinfo.UserInfoActivity;
import com.quaveno.baoyue.ui.module.modifypwd.ModifyPwdActivity;
import com.quaveno.baoyue.ui.module.modifypwd.ModifyPwdPhoneActivity;
import com.quaveno.baoyue.ui.module.register.RegisterActivity;
import com.quaveno.baoyue.ui.module.splash.SplashActivity;
import com.quaveno.baoyue.ui.module.web.WebActivity;
import com.quaveno.baoyue.ui.widget.LoginEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account screens against the local server.
 */
public class AccountTest extends ServerTest {

    /**
     * A session cookie stored after a real login is exactly 32 lowercase hex characters, so the
     * placeholder "expired" and the empty string never match.
     */
    private static final String PATTERN = "[0-9a-f]{32}";

    @Test
    public void logInStoresTheSessionAndFinishes() throws Exception {
        // The account has to exist on the server before the login screen can use it.
        register("13800000001", "secret123");
        final LoginActivity login = loginScreen();
        type(login, R.id.et_user_name, "13800000001");
        type(login, R.id.et_pwd, "secret123");
        login.findViewById(R.id.tv_login).performClick();
        // The screen was started with LOGIN_TO_FINISH, so its finishing shows that the login reply
        // arrived and was stored.
        waitFor(() -> login.isFinishing());
        assertTrue(SPUtils.Impl.getLoginCookie().matches(PATTERN));
        assertEquals("13800000001", SPUtils.Impl.getPhone());
    }

    @Test
    public void wrongPasswordsLeadToTheCaptchaThatThenLogsIn() throws Exception {
        register("13800000002", "secret123");
        final LoginActivity login = loginScreen();
        type(login, R.id.et_user_name, "13800000002");
        type(login, R.id.et_pwd, "wrong-one");
        // Three wrong attempts in a row are what make the screen show the captcha row checked
        // below.
        for (int i = 0; i < 3; i++) {
            login.findViewById(R.id.tv_login).performClick();
            // The lambda needs a final copy of the loop index. Waiting for a toast count of n + 1
            // (1, then 2, then 3) makes each pass wait for its own failure instead of matching the
            // previous, identical toast.
            final int n = i;
            waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == n + 1);
        }
        // The captcha row has to be visible and the server has to have issued a code before that
        // code can be typed.
        waitFor(() -> login.findViewById(R.id.ll_verify_code).getVisibility() == View.VISIBLE && server.captcha("13800000002") != null);
        login.findViewById(R.id.tv_login).performClick();
        // An empty captcha is refused on the spot, without a server round trip, so the toast is
        // read without waiting.
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_pwd, "secret123");
        type(login, R.id.et_verify_code, server.captcha("13800000002"));
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> login.isFinishing());
        assertTrue(SPUtils.Impl.getLoginCookie().matches(PATTERN));
    }

    @Test
    public void blankFieldsAreRefused() throws Exception {
        // Spaces alone count as an empty user name, and the check runs before any request.
        LoginActivity login = loginScreen();
        type(login, R.id.et_user_name, "  ");
        type(login, R.id.et_pwd, "secret123");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_user_name, "13800000003");
        // The password check comes second: with a valid name in place, a blank password gets its
        // own message.
        type(login, R.id.et_pwd, "  ");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        final LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_register).performClick();
        // next reads the intent the login screen started and builds the register screen from it.
        RegisterActivity reg = next(login, RegisterActivity.class);
        type(reg, R.id.et_phone, "13800000004");
        countDown(reg, R.id.et_verify_code);
        // The SMS code is produced asynchronously on the server side, so the test waits for it
        // before reading it.
        waitFor(() -> server.sms("13800000004") != null);
        type(reg, R.id.et_verify_code, server.sms("13800000004"));
        type(reg, R.id.et_pwd, "secret123");
        ((CheckBox) reg.findViewById(R.id.cb_protocol_register)).setChecked(true);
        reg.findViewById(R.id.tv_register).performClick();
        // A successful registration finishes both the register screen and the login screen beneath
        // it, leaving the new user logged in.
        waitFor(() -> reg.isFinishing() && login.isFinishing());
        assertEquals("注册成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.Impl.getLoginCookie().matches(PATTERN));
        assertEquals("13800000004", SPUtils.Impl.getPhone());
    }

    @Test
    public void registerAsksForTheCaptchaAndChecksProtocolAndSmsCode() throws Exception {
        final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.et_phone, "13800000005");
        countDown(reg, R.id.et_verify_code);
        waitFor(() -> server.sms("13800000005") != null);
        final String first = server.sms("13800000005");
        // Idling the main looper for 61 seconds lets the count-down run out so the button can be
        // tapped again. This second request is the one that brings up the image captcha row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        countDown(reg, R.id.et_verify_code);
        waitFor(() -> reg.findViewById(R.id.ll_verify_code_img).getVisibility() == View.VISIBLE);
        // With the image captcha filled in, the next request gets a fresh SMS code, so the test
        // waits until the code differs from the first one.
        type(reg, R.id.et_verify_code_img, server.captcha("13800000005"));
        countDown(reg, R.id.et_verify_code);
        waitFor(() -> !first.equals(server.sms("13800000005")));
        // The stale first code is typed on purpose so that the server rejects it later.
        type(reg, R.id.et_verify_code, first);
        type(reg, R.id.et_pwd, "secret123");
        reg.findViewById(R.id.tv_register).performClick();
        // The unchecked protocol box is refused locally, before any code is sent.
        assertEquals("您需要先同意宝约注册协议!", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.cb_protocol_register)).setChecked(true);
        reg.findViewById(R.id.tv_register).performClick();
        // Only once the box is checked does the request reach the server, which answers with the
        // SMS-code error.
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        reg.findViewById(R.id.tv_protocol_register).performClick();
        // The protocol link starts the web screen with the protocol page in its url extra.
        Intent web = shadowOf(reg).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://portal.example/app/static/protocol/register.html", web.getStringExtra("url"));
    }

    @Test
    public void changedPasswordLogsIn() throws Exception {
        register("13800000006", "secret123");
        final LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_forget_pwd).performClick();
        ModifyPwdPhoneActivity phone = next(login, ModifyPwdPhoneActivity.class);
        type(phone, R.id.et_phone, "13800000006");
        // The phone step passes the number on to the screen that sends the code and takes the new
        // password.
        phone.findViewById(R.id.tv_next_step).performClick();
        final ModifyPwdActivity modify = next(phone, ModifyPwdActivity.class);
        countDown(modify, R.id.et_verify_code);
        waitFor(() -> server.sms("13800000006") != null);
        type(modify, R.id.et_verify_code, server.sms("13800000006"));
        type(modify, R.id.et_new_pwd, "newsecret1");
        modify.findViewById(R.id.tv_complete).performClick();
        waitFor(() -> modify.isFinishing());
        // The reset screen reports RESULT_OK to its caller when it closes.
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        // The login screen opened before the reset is still live, and it accepts the new password.
        type(login, R.id.et_user_name, "13800000006");
        type(login, R.id.et_pwd, "newsecret1");
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> login.isFinishing());
        assertTrue(SPUtils.Impl.getLoginCookie().matches(PATTERN));
    }

    @Test
    public void startChecksTheSessionAndRenewsAnExpiredOne() throws Exception {
        logIn("13800000007", "secret123");
        Robolectric.buildActivity(SplashActivity.class).setup();
        // For a valid cookie the splash screen fetches the user info and keeps it as JSON under
        // user_basic_info in shared preferences. The wait lasts until that JSON names this phone.
        waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("baoyue", 0)
                .getString("user_basic_info", "").contains("\"mobile\":\"13800000007\""));
        // The server does not know this cookie, so the next splash start has to replace it with a
        // new one.
        SPUtils.Impl.setLoginCookie("expired");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> SPUtils.Impl.getLoginCookie().matches(PATTERN));
        // The server's user info endpoint accepts the renewed cookie for the same phone.
        assertEquals("13800000007", post("app.example/app/user/info.json", SPUtils.Impl.getLoginCookie())
                .getAsJsonObject("data").get("mobile").getAsString());
    }

    @Test
    public void expiredSessionLogsOut() throws Exception {
        // Opening a screen that needs a session while holding an unknown cookie makes the app
        // clear the cookie and start the login screen from the application.
        SPUtils.Impl.setLoginCookie("expired");
        Robolectric.buildActivity(UserInfoActivity.class).setup();
        waitFor(() -> SPUtils.Impl.getLoginCookie().isEmpty());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LoginActivity.LOGIN_TO_FINISH, intent.getIntExtra("from", 0));
    }

    private static LoginActivity loginScreen() {
        // LOGIN_TO_FINISH in "from" is what makes the screen finish after a successful login,
        // which the tests wait for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("from", LoginActivity.LOGIN_TO_FINISH);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        View view = screen.findViewById(id);
        // LoginEditText is handled in its own branch rather than through the EditText cast, and
        // each kind of field gets its own setText.
        if (view instanceof LoginEditText) {
            ((LoginEditText) view).setText(text);
        } else {
            ((EditText) view).setText(text);
        }
    }

    private static void countDown(Activity screen, int id) {
        // The count-down button sits inside the code field's own layout, so it is looked up from
        // that view and not from the screen.
        screen.findViewById(id).findViewById(R.id.tv_login_count_down).performClick();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Each call consumes one started intent, so a second call reads the one after it. If the
        // screen started nothing, the intent is null and the call fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
