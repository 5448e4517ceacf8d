package com.quaveno.baoyue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.common.library.net.Https;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quaveno.baoyue.common.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.LocalServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job tests: the local server runs in-process on a free port and the app is pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start(0, null);
        System.setProperty(Https.SERVER_PROPERTY, server.url());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty(Https.SERVER_PROPERTY);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds: replies arrive from OkHttp's threads. The
     * clock moves one frame a round, since animations (the pull header's) repost themselves and
     * screens space their requests apart.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            Thread.sleep(5);
        }
    }

    /**
     * The text of the TextView id in holder (a screen, a dialog or a view), or of holder itself
     * when id is 0.
     */
    public static String text(Object holder, int id) {
        Object view = id == 0 ? holder : holder instanceof Activity ? ((Activity) holder).findViewById(id)
                : holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((View) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Posts a form straight to the server (as the test's own client, not the app).
     */
    protected JsonObject post(String hostAndPath, String cookie, String... fields) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            body.add(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(server.url() + "/" + hostAndPath).post(body.build());
        if (cookie != null) {
            request.header("Cookie", "session=" + cookie);
        }
        return new Gson().fromJson(new OkHttpClient().newCall(request.build()).execute().body().string(), JsonObject.class);
    }

    /**
     * Registers phone with pwd on the server.
     */
    protected void register(String phone, String pwd) throws Exception {
        String token = post("portal.example/app/user/regCaptcha.json", null, "phone", phone).get("data").getAsString();
        post("portal.example/app/user/regSms.json", null, "phone", phone, "code", token);
        post("portal.example/app/user/register.json", null, "phone", phone, "pwd", pwd, "code", server.sms(phone));
    }

    /**
     * Registers phone and stores a session for it as a login would.
     */
    protected String logIn(String phone, String pwd) throws Exception {
        register(phone, pwd);
        String ticket = post("app.example/app/user/getServiceTicket.json", null, "userName", phone, "pwd", pwd).get("message").getAsString();
        String cookie = post("app.example/app/user/login.json", null, "cas", ticket).get("data").getAsString();
        SPUtils.Impl.setLoginCookie(cookie);
        SPUtils.Impl.setPhone(phone);
        SPUtils.Impl.setLoginPwd(pwd);
        return cookie;
    }
}
