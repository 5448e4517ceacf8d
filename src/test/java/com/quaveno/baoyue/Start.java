package com.quaveno.baoyue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.library.net.Https;
import com.quaveno.baoyue.ui.module.splash.GuiderActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.OkHttpClient;
import server.LocalServer;

import static com.quaveno.baoyue.ServerTest.waitFor;
import static com.quaveno.baoyue.StartTest.drag;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README start (not a test): starts the local server (unless -Dbaoyue.server names one), then
 * runs the app under Robolectric as Android would: the Application and the service it starts, the
 * launcher from an ACTION_MAIN/CATEGORY_LAUNCHER intent (or, given a data URI as the argument, the
 * activity the URI resolves to), and each screen it opens. It prints the visible texts of the screen
 * that comes up once the network replies are in. This is a fresh install, so the guide comes first:
 * it is paged through as a user swipes.
 */
public class Start {

    public static void main(String[] args) {
        String uri = args.length > 0 ? args[0] : "";
        System.setProperty("baoyue.start.uri", uri);
        LocalServer server = null;
        if (System.getProperty(Https.SERVER_PROPERTY, "").isEmpty()) {
            server = LocalServer.start(0, null);
            System.setProperty(Https.SERVER_PROPERTY, server.url());
        }
        Result result = new JUnitCore().run(Request.method(App.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        if (server != null) {
            server.stop();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w411dp-h891dp")
    public static class App {

        @Test
        public void run() throws Exception {
            String uri = System.getProperty("baoyue.start.uri");
            Intent intent = uri.isEmpty()
                    ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quaveno.baoyue")
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
            if (intent.getComponent() == null) {
                throw new IllegalArgumentException("no activity of the app opens " + uri);
            }
            ActivityController<? extends Activity> top = null;
            while (intent != null) {
                if (top != null && !top.get().isFinishing()) {
                    top.pause().stop();
                }
                top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                System.out.println("== " + top.get().getClass().getSimpleName());
                quiet();
                if (top.get() instanceof GuiderActivity) {
                    ViewGroup banner = top.get().findViewById(R.id.sgb_guider);
                    ViewPager pages = (ViewPager) banner.getChildAt(0);
                    for (int i = 0; i < pages.getAdapter().getCount(); i++) {
                        System.out.println("   guide page " + (pages.getCurrentItem() + 1) + "/" + pages.getAdapter().getCount() + ", swiped on");
                        drag(banner, banner.getWidth() * 0.9f, banner.getHeight() / 2f, banner.getWidth() * 0.1f, banner.getHeight() / 2f);
                    }
                    quiet();
                }
                intent = nextScreen(top.get());
            }
            print(top.get().getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && activityOf(dialog.getContext()) == top.get()) {
                    System.out.println("== dialog " + dialog.getClass().getSimpleName());
                    print(dialog.getWindow().getDecorView());
                }
            }
        }

        /** Runs the app until no request is in flight and nothing is due for about a second. */
        private static void quiet() throws Exception {
            OkHttpClient client = Https.get().getOkHttpClient();
            int[] calm = {0};
            waitFor(() -> {
                boolean busy = client.dispatcher().runningCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
                calm[0] = busy ? 0 : calm[0] + 1;
                return calm[0] > 60;
            });
        }

        /** The next screen the activity (or the application) started; the system's permission request is none. */
        private static Intent nextScreen(Activity activity) {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null
                    || (next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    return next;
                }
            }
            return null;
        }

        private static Activity activityOf(Context context) {
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return (Activity) context;
        }

        private static void print(View view) {
            if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("   " + ((TextView) view).getText().toString().trim().replace("\n", " / "));
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
