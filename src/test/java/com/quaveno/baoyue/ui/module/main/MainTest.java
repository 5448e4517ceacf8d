/*
 * Exercises the main screen's home tab and profile tab under Robolectric against the local server
 * of ServerTest. openHome builds MainActivity and waits until the list, the third ad slot and the
 * banner pager have all loaded. It stores the screen, its RecyclerView and its HomeListAdapter in
 * fields that the home tests then read. Clicks are checked by reading the next started intent and
 * reducing it with describe to a short "ClassName extra" string. Logins, likes and profile edits
 * made elsewhere are simulated by posting to the server and then posting the EventBus events the
 * other screens would send. An @After hook shuts down the app-wide VersionUpdateManager.
 */
package com.quaveno.baoyue.ui.module.main;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaveno.baoyue.AppApplication;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ServerTest;
import com.quaveno.baoyue.data.model.HomeBannerInfo;
import com.quaveno.baoyue.data.model.HomeItemInfo;
import com.quaveno.baoyue.data.model.event.LikeEvent;
import com.quaveno.baoyue.data.model.event.LoginEvent;
import com.quaveno.baoyue.data.model.event.UserEvent;
import com.quaveno.baoyue.data.model.me.UserBasicInfo;
import com.quaveno.baoyue.ui.module.adapter.HomeBannerAdapter;
import com.quaveno.baoyue.ui.module.adapter.HomeListAdapter;
import com.quaveno.baoyue.ui.module.login.LoginActivity;
import com.quaveno.baoyue.ui.module.update.VersionUpdateManager;
import com.quaveno.baoyue.ui.widget.LoginEditText;

import org.greenrobot.eventbus.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static com.quaveno.baoyue.StartTest.drag;
import static com.quaveno.baoyue.StartTest.next;
import static com.quaveno.baoyue.StartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (banners, ad slots, shortcuts, the paged list and its likes, search, scan) and the profile tab.
 */
public class MainTest extends ServerTest {

    /**
     * Set by openHome or openMy; a test has to call one of them before using these fields.
     */
    private MainActivity main;
    private RecyclerView list;
    private HomeListAdapter adapter;

    @After
    public void dropUpdateManager() {
        // The update manager is an app-wide singleton. Destroying it after each test keeps its
        // work from reaching the next test.
        VersionUpdateManager.getInstance().onDestroy();
    }

    private void openHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.rv_list);
        adapter = (HomeListAdapter) list.getAdapter();
        // All three parts load asynchronously, so the test waits for all of them before clicking.
        // More than one pager child means banner pages have been added.
        waitFor(() -> adapter.getData().size() > 0 && main.findViewById(R.id.iv_ad_3).getTag(R.id.tag_info) != null
                && ((ViewGroup) main.findViewById(R.id.vp_pager)).getChildCount() > 1);
    }

    /** The row of the list at adapter position p (0 is the header), scrolled into view. */
    private View row(int p) throws Exception {
        // A RecyclerView binds only rows near the visible range, so the row is scrolled to and the
        // wait lasts until its holder exists.
        list.scrollToPosition(p);
        waitFor(() -> list.findViewHolderForAdapterPosition(p) != null);
        return list.findViewHolderForAdapterPosition(p).itemView;
    }

    private String opened(int viewId) throws Exception {
        // The started intent is read from main, so any view tapped here has to start its screen
        // from the main activity.
        main.findViewById(viewId).performClick();
        return describe(next(main));
    }

    private static String describe(Intent intent) {
        // The greedy pattern strips everything up to the last dot, so ".ui.module.web.WebActivity"
        // becomes "WebActivity".
        String name = intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
        // Only the first extra found in this order is shown. An intent carrying both taskId and
        // type yields, for example, "DetailActivity 5" and never the type.
        for (String key : new String[]{"url", "taskId", "type", "from"}) {
            if (intent.hasExtra(key)) {
                return name + " " + intent.getExtras().get(key);
            }
        }
        return name;
    }

    @Test
    public void homeListLoadsOncePagesAndReloadsOnLoginAndPull() throws Exception {
        openHome();
        row(7); // the last row of page 1 asks for page 2 (20 a page), which is empty: the end footer
        waitFor(() -> adapter.getFooterLayout() != null);
        // Page 1 held 7 items and page 2 added none.
        assertEquals(7, adapter.getData().size());
        HomeItemInfo first = adapter.getData().get(0);
        String cookie = logIn("13800000071", "secret123");
        // The favorite is set on the server directly, so only a reload can bring it into the list.
        post("api.example/app/favorite.json", cookie, "taskId", "" + first.getTaskId(), "favoriteType", "1");
        EventBus.getDefault().post(new LoginEvent(LoginEvent.EVENT_TYPE_LOGIN)); // as the login screen does
        // Posting the login event makes the home list reload, and the reloaded list shows the
        // first item as liked.
        waitFor(() -> adapter.getData().get(0).getHasFavorite() == 1);
        post("api.example/app/favorite.json", cookie, "taskId", "" + first.getTaskId(), "favoriteType", "0");
        PtrFrameLayout ptr = main.findViewById(R.id.ptr_frame);
        // A pull can only start once the previous refresh has ended and the content is back at the
        // top.
        waitFor(() -> !ptr.isRefreshing() && ptr.getContentView().getTop() == 0); // the header is back
        // Pulls down at x 100, from y 10 to y 400.
        drag(ptr, 100, 10, 100, 400);
        waitFor(() -> adapter.getData().get(0).getHasFavorite() == 0);
        // The pull replaces the list instead of appending to it, so there are still 7 items.
        assertEquals(7, adapter.getData().size());
    }

    @Test
    public void homeEntriesOpenTheirScreens() throws Exception {
        openHome();
        // The expected targets for banner positions 0, 1 and 2.
        String[] banner = {"WebActivity https://baoyue.example/app/static/task/2.html", "DetailActivity 1", "DetailActivity 3"};
        ViewGroup banners = main.findViewById(R.id.vp_pager);
        // Pager children are matched to banners through their tag_position, not their child index,
        // so each expectation is looked up by position.
        for (int i = 0; i < banners.getChildCount(); i++) {
            View pic = banners.getChildAt(i).findViewById(R.id.iv_pic);
            pic.performClick();
            assertEquals(banner[(int) pic.getTag(R.id.tag_position)], describe(next(main)));
        }
        assertEquals("DetailActivity 5", opened(R.id.iv_ad_1));
        assertEquals("WebActivity https://portal.example/app/static/protocol/payment.html", opened(R.id.iv_ad_2));
        assertEquals("DetailActivity 7", opened(R.id.iv_ad_3));
        int[] tabs = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4};
        for (int i = 0; i < 4; i++) {
            // Shortcut tab i opens the common list with extra i + 1; for example, tab_3 gives
            // "CommonListActivity 3".
            assertEquals("CommonListActivity " + (i + 1), opened(tabs[i]));
        }
        assertEquals("SearchActivity", opened(R.id.rl_search));
        // Adapter position 1 is the first item, because position 0 is the header.
        row(1).performClick();
        assertEquals("DetailActivity 1", describe(next(main)));
        // Drains every started intent so that the scan check below sees only what the scan tap
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.iv_scan).performClick(); // without the camera permission it only asks for it
        Intent asked = shadowOf(main).getNextStartedActivity();
        // Without the permission, the tap starts either nothing or only the permission request,
        // which has no component.
        assertTrue(asked == null || asked.getComponent() == null);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("QRCodeActivity 1", opened(R.id.iv_scan));
    }

    @Test
    public void homeBannersTakeAnEmptyOrRefilledList() {
        ArrayList<HomeBannerInfo> list = new ArrayList<>();
        HomeBannerAdapter banners = new HomeBannerAdapter(RuntimeEnvironment.getApplication(), list);
        // Even with the infinite loop on, the count is 0 for an empty list, and update picks up a
        // list that was empty when the adapter was built.
        banners.setInfiniteLoop(true);
        assertEquals(0, banners.getCount());
        list.add(new HomeBannerInfo());
        banners.update(list);
        assertEquals(1, banners.getCount());
    }

    @Test
    public void likesFromTheListNeedALoginAndFollowOtherScreens() throws Exception {
        openHome();
        row(1).findViewById(R.id.ll_like).performClick();
        // A guest's tap on like opens the login screen with "from" 2 instead of liking.
        assertEquals("LoginActivity 2", describe(next(main)));
        logIn("13800000072", "secret123");
        row(1).findViewById(R.id.ll_like).performClick();
        HomeItemInfo first = adapter.getData().get(0);
        // After logging in, the same tap likes the first item, raises its count to 1 and selects
        // the heart icon.
        waitFor(() -> first.getHasFavorite() == 1);
        waitFor(() -> "1".equals(text(row(1), R.id.tv_like_num)));
        assertTrue(row(1).findViewById(R.id.iv_like).isSelected());
        // the detail screen reports the state it set: a row already in that state keeps it
        EventBus.getDefault().post(new LikeEvent(LikeEvent.EVENT_TYPE_LIKE, first.getTaskId(), 1));
        // The item is already liked, so a like event reporting state 1 leaves it unchanged.
        assertEquals(1, first.getHasFavorite());
        // The unlike event sets the state to 0 and brings the count from 1 back to 0.
        EventBus.getDefault().post(new LikeEvent(LikeEvent.EVENT_TYPE_UNLIKE, first.getTaskId(), 0));
        assertEquals(0, first.getHasFavorite());
        assertEquals(0, first.getFavoriteNum());
    }

    private void openMy() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_my).performClick();
        // The profile views exist only after the profile tab has been built.
        waitFor(() -> main.findViewById(R.id.tv_user_name) != null);
    }

    private String text(int id) {
        return text(main, id);
    }

    private String tabNum(int tab) {
        // The counts sit in each tab's custom view. After the one favorite is posted, tab 0 shows
        // 1 and tab 1 shows 0.
        return text(((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).getCustomView(), R.id.tab_num);
    }

    @Test
    public void profileShowsTheUserAndTheCounts() throws Exception {
        String cookie = logIn("13800000073", "secret123");
        // The profile fields are changed on the server before the tab opens, so the tab has to
        // fetch them.
        post("app.example/app/user/update", cookie, "sex", "M", "signature", "爱跑步", "birthday", "2000-05-01");
        post("api.example/app/favorite.json", cookie, "taskId", "2", "favoriteType", "1");
        openMy();
        waitFor(() -> "爱跑步".equals(text(R.id.tv_user_slogan)) && "1".equals(tabNum(0)) && "0".equals(tabNum(1)));
        // With no nickname set, the name shows the phone with its middle four digits masked.
        assertEquals("138****0073", text(R.id.tv_user_name));
        // Both tags are derived from the birthday 2000-05-01: a decade tag and a zodiac sign.
        assertEquals("00后  金牛座", text(R.id.tv_user_tags));
        assertEquals(R.mipmap.icon_male, shadowOf(((ImageView) main.findViewById(R.id.iv_user_sex)).getDrawable()).getCreatedFromResId());
        // The event carries only a nickname and a sex. The tab updates both without a fetch and
        // switches to the female icon.
        EventBus.getDefault().post(new UserEvent(new UserBasicInfo().setNickName("夜跑者").setSex("F"))); // as the user info screen does
        assertEquals("夜跑者", text(R.id.tv_user_name));
        assertEquals(R.mipmap.icon_female, shadowOf(((ImageView) main.findViewById(R.id.iv_user_sex)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void profileFollowsLoginAndLogout() throws Exception {
        // The account exists but no session is stored, so the tab opens in the guest state.
        register("13800000074", "secret123");
        openMy();
        waitFor(() -> main.findViewById(R.id.ll_not_log_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.scrollableLayout).getVisibility());
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.tv_login).performClick();
        // start builds the login screen from the intent the profile tab started.
        LoginActivity login = start(next(main));
        ((LoginEditText) login.findViewById(R.id.et_user_name)).setText("13800000074");
        ((LoginEditText) login.findViewById(R.id.et_pwd)).setText("secret123");
        login.findViewById(R.id.tv_login).performClick();
        // A login on that screen reaches the open main screen, which then shows the masked phone
        // and the profile content.
        waitFor(() -> "138****0074".equals(text(R.id.tv_user_name)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollableLayout).getVisibility());
        // Logging out here returns the tab to the guest state.
        AppApplication.get().loginOut("", false);
        waitFor(() -> main.findViewById(R.id.ll_not_log_container).getVisibility() == View.VISIBLE);
    }
}
