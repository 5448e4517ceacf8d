/*
 * Runs the app's start path under Robolectric against the in-process server from ServerTest,
 * building each activity from the intent the previous one started, as the system would. start
 * builds an activity through setup. next polls the main looper until that activity has started a
 * screen with a component, and returns it. drag feeds a ten-step swipe and then lets a simulated
 * second pass. The tests chain these helpers over three runs: the first-run guide, a later run
 * that renews a stale session and offers an update, and a deep link that passes through the splash
 * screen.
 */
package com.quaveno.baoyue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.ui.dialog.DialogUpdateInfo;
import com.quaveno.baoyue.ui.module.detail.DetailActivity;
import com.quaveno.baoyue.ui.module.main.MainActivity;
import com.quaveno.baoyue.ui.module.splash.GuiderActivity;
import com.quaveno.baoyue.ui.module.splash.SplashActivity;
import com.quaveno.baoyue.ui.module.update.VersionUpdateManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start (with the start side of the update check and the session): the launcher as Android starts it.
 */
public class StartTest extends ServerTest {

    /**
     * The update manager is reached through a shared getInstance rather than owned by one
     * activity, so it is released after each test to keep one test's update state out of the next.
     */
    @After
    public void dropUpdateManager() {
        VersionUpdateManager.getInstance().onDestroy();
    }

    /** Waits for the next screen the activity starts (the system's permission request is none). */
    public static Intent next(Activity activity) throws Exception {
        // The head is only peeked at, so a started intent with a component stays queued for the
        // final take; an intent with no component (the permission request) is taken off so the
        // screen queued behind it can surface.
        waitFor(() -> {
            Intent started = shadowOf(activity).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(activity).getNextStartedActivity();
            }
            return started != null && started.getComponent() != null;
        });
        // The condition ends only with a componented intent at the head of the queue, so this
        // removes and returns exactly that intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as Android would. */
    public static <A extends Activity> A start(Intent intent) throws Exception {
        // Unchecked cast: the caller's type parameter must match the intent's component class, or
        // a ClassCastException arises where the result is assigned.
        Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity up to resumed and visible, so callers can find views and click
        // at once.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** A finger drag on view from (x0, y0) to (x1, y1). */
    public static void drag(View view, float x0, float y0, float x1, float y1) throws Exception {
        // All events share downTime t and step 20 ms apart: the ten moves end at t + 200 and the
        // up comes at t + 220.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Move i lies i/10 of the way along; for drag(banner, 300, 200, 20, 200), move 5 is at
            // x = 300 + (20 - 300) * 5 / 10 = 160.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
        // Waiting a simulated second (about 63 rounds of waitFor's 16 ms) lets the pager settle
        // and any screen the swipe starts run before the caller checks.
        long until = SystemClock.uptimeMillis() + 1000;
        waitFor(() -> SystemClock.uptimeMillis() > until);
    }

    @Test
    public void firstRunShowsTheGuideThenMain() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quaveno.baoyue");
        // The launcher forwards to the guide on this fresh install; the outer start builds the
        // screen it forwarded to.
        GuiderActivity guider = start(next(start(launch)));
        ViewGroup banner = guider.findViewById(R.id.sgb_guider);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Three pages: two drags go from page 0 to 1 to 2, and the first-run flag is still false
        // until the third drag leaves the last page.
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 1; page <= 2; page++) {
            drag(banner, 300, 200, 20, 200);
            assertEquals(page, pager.getCurrentItem());
        }
        assertFalse(SPUtils.Impl.getFirstInto());
        drag(banner, 300, 200, 20, 200);
        Intent main = next(guider);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertNull(main.getData());
        assertTrue(guider.isFinishing() && SPUtils.Impl.getFirstInto());
    }

    @Test
    public void laterRunsOpenMainRenewTheSessionAndAskToUpdate() throws Exception {
        // Marks the guide as already seen, so the launcher forwards straight to main.
        SPUtils.Impl.setFirstInto(true);
        logIn("13800000071", "secret123");
        // The planted cookie was never issued by the server, so the start side must renew the
        // session; the wait below passes only once a different 32-hex-digit cookie is stored.
        SPUtils.Impl.setLoginCookie("0123456789abcdef0123456789abcdef"); // a session the server no longer knows
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.quaveno.baoyue");
        Intent main = next(start(launch));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        waitFor(() -> !SPUtils.Impl.getLoginCookie().startsWith("0123") && SPUtils.Impl.getLoginCookie().matches("[0-9a-f]{32}"));
        start(main);
        // The update prompt only appears once main is built, so the latest dialog is polled until
        // it is the update dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogUpdateInfo);
        DialogUpdateInfo ask = (DialogUpdateInfo) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("最新版本1.1.0", text(ask, R.id.title_tv));
        assertTrue(ask.findViewById(R.id.next_show_bt) != null); // optional update: "next time" is offered
    }

    @Test
    public void detailLinkOpensThatTask() throws Exception {
        SPUtils.Impl.setFirstInto(true);
        // The deep link has to resolve to the splash screen, which forwards to main; main then
        // starts the detail screen with the query's taskId as a long extra.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("baoyue://detailPage?taskId=2"));
        view.setComponent(view.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        assertEquals(SplashActivity.class.getName(), view.getComponent().getClassName());
        MainActivity main = start(next(start(view)));
        Intent detail = next(main);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2L, detail.getLongExtra("taskId", 0));
    }
}
