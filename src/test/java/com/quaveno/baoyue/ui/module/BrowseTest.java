/*
 * Drives task detail, the category and joined-user lists, search, likes and favorites against the
 * in-process server from ServerTest. Activities are built with Robolectric, and waitFor polls
 * until the network replies show up in views. likedBy seeds server-side favorites by logging in
 * throwaway users through post, then puts back the login cookie that was stored before, so later
 * screens see the original session. waitForAdapter waits until a list's adapter holds rows, the
 * usual sync point before counting items. next takes the screens started through the application's
 * shadow. Expected titles, counts and page sizes are the ones the local server returns.
 */
package com.quaveno.baoyue.ui.module;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ServerTest;
import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.event.LikeEvent;
import com.quaveno.baoyue.ui.dialog.DialogLoading;
import com.quaveno.baoyue.ui.module.adapter.DetailBannerAdapter;
import com.quaveno.baoyue.ui.module.detail.DetailActivity;
import com.quaveno.baoyue.ui.module.detail.DetailLocationActivity;
import com.quaveno.baoyue.ui.module.list.CommonListActivity;
import com.quaveno.baoyue.ui.module.login.LoginActivity;
import com.quaveno.baoyue.ui.module.me.mycollection.FragmentMyFavorite;
import com.quaveno.baoyue.ui.module.search.SearchActivity;
import com.quaveno.baoyue.ui.module.web.WebActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Task detail, lists, search, like and favorites against the local server.
 */
public class BrowseTest extends ServerTest {

    @Test
    public void detailShowsTheTaskAndLeadsOn() throws Exception {
        // Eight other users like task 2 first, so the detail's user strip fills up and ends in the
        // "more" cell read at position 6.
        likedBy(8, 2);
        DetailActivity detail = detail(2);
        waitFor(() -> text(detail, R.id.tv_task_title).equals("钱塘江夜跑体验课"));
        assertEquals("运动健身|6月19日 周六 19:30|杭州市滨江区之江路128号|¥39  元/人|立即报名",
                text(detail, R.id.tv_type) + "|" + text(detail, R.id.tv_time) + "|" + text(detail, R.id.tv_address)
                        + "|" + text(detail, R.id.tv_sign_up_cost) + "|" + text(detail, R.id.tv_sign_up));
        assertTrue(text(detail, R.id.tv_des).startsWith("专业教练带队") && detail.findViewById(R.id.tv_sign_up).isEnabled());
        RecyclerView users = detail.findViewById(R.id.rv_user_list);
        WebView notice = (WebView) ((ViewGroup) detail.findViewById(R.id.ll_notice)).getChildAt(0);
        // Three replies land separately: the user strip, at least two banner pages, and the notice
        // HTML loaded into the WebView.
        waitFor(() -> users.getChildCount() == 7 && ((ViewPager) detail.findViewById(R.id.vp_pager)).getChildCount() >= 2
                && shadowOf(notice).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(notice).getLastLoadDataWithBaseURL().data.contains("运动鞋"));
        // The stub canvas keeps only the bounds of the last drawRect; calling the decoration's
        // onDrawOver directly with a null state captures the final divider's span.
        int[] bar = new int[2]; // the last divider drawn fills the gap left of the last user
        users.getItemDecorationAt(0).onDrawOver(new Canvas() {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                bar[0] = (int) left;
                bar[1] = (int) right;
            }
        }, users, null);
        // The last divider must run exactly from child 5's right edge to child 6's left edge,
        // filling the gap before the "more" cell.
        assertEquals(users.getChildAt(5).getRight() + "-" + users.getChildAt(6).getLeft(), bar[0] + "-" + bar[1]);

        TextView more = users.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.tv_user_count);
        assertEquals("更多", more.getText().toString());
        // The "more" cell opens the joined-users list: type 5, with the task id as a long extra.
        more.performClick();
        Intent list = next();
        assertEquals(CommonListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(5, list.getIntExtra("type", 0));
        assertEquals(2L, list.getLongExtra("taskId", 0));

        detail.findViewById(R.id.tv_detail).performClick();
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://baoyue.example/app/static/task/2.html", web.getStringExtra("url"));

        detail.findViewById(R.id.tv_address).performClick();
        // The map screen is built from the intent the address click started; its first child shows
        // coordinates holding the task's latitude, and its last child shows the address.
        DetailLocationActivity map = Robolectric.buildActivity(DetailLocationActivity.class, next()).setup().get();
        MapView mapView = map.findViewById(R.id.bmapView);
        assertTrue(((TextView) mapView.getChildAt(0)).getText().toString().contains("30.21"));
        assertEquals("杭州市滨江区之江路128号", ((TextView) mapView.getChildAt(mapView.getChildCount() - 1)).getText().toString());

        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.detail_menu_share, 0);
        // The share menu opens an item board; picking its first item ends in the failure toast
        // checked below.
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(0);
        assertEquals("分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpFollowsHasYueAndATaskWithoutGeoOpensNoMap() throws Exception {
        String cookie = logIn("13900000001", "secret123");
        // The new user signs up for task 1 directly on the server, so that detail's button must
        // show the signed-up label.
        post("api.example/app/task/rece", cookie, "count", "1", "taskId", "1", "categoryId", "0");
        String[] states = {"1:已报名", "4:活动已完成"};
        for (String state : states) {
            // Each entry is "<taskId>:<label>": substring(0, 1) is the task id and substring(2)
            // the expected button text; both buttons must end up disabled.
            DetailActivity detail = detail(Long.parseLong(state.substring(0, 1)));
            waitFor(() -> text(detail, R.id.tv_sign_up).equals(state.substring(2)));
            assertFalse(detail.findViewById(R.id.tv_sign_up).isEnabled());
        }
        DetailActivity detail = detail(5);
        waitFor(() -> text(detail, R.id.tv_address).equals("宁波市鄞州区天童南路66号"));
        // Task 5 has an address but no geo, so clicking it starts no screen.
        detail.findViewById(R.id.tv_address).performClick();
        assertNull(next());
        // a geo without its lon opens no map either
        Intent noLon = new Intent(RuntimeEnvironment.getApplication(), DetailLocationActivity.class).putExtra("geo", "{\"lat\": 30.2}");
        // Given a geo without lon, the location screen finishes itself during setup.
        assertTrue(Robolectric.buildActivity(DetailLocationActivity.class, noLon).setup().get().isFinishing());
    }

    @Test
    public void detailBannersTakeAnEmptyOrRefilledList() {
        ArrayList<String> urls = new ArrayList<>();
        // The adapter is built on this same list; with infinite loop on, its count must be 0 while
        // the list is empty, and after update with one URL position 0 must be readable.
        DetailBannerAdapter banners = new DetailBannerAdapter(RuntimeEnvironment.getApplication(), urls);
        banners.setInfiniteLoop(true);
        assertEquals(0, banners.getCount());
        urls.add("https://baoyue.example/1.png");
        banners.update(urls);
        assertEquals("https://baoyue.example/1.png", banners.getItem(0));
    }

    @Test
    public void categoryListPagesRefreshesAndOpensATask() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonListActivity.class).putExtra("type", 3);
        CommonListActivity screen = Robolectric.buildActivity(CommonListActivity.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv_list);
        BaseRecyclerAdapter<?, ?> adapter = waitForAdapter(rv);
        // page 2 of type 3 is empty: the footer ends the 2 rows
        waitFor(() -> adapter.getFooterLayout() != null);
        // The 2 rows of page 1 plus the footer make 3 items.
        assertEquals(3, adapter.getItemCount());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("亲子|周末亲子烘焙课|¥99  元/组", text(screen, R.id.tv_main_top_title) + "|" + text(row, R.id.tv_title) + "|" + text(row, R.id.tv_price));

        PtrFrameLayout ptr = screen.findViewById(R.id.ptr_frame);
        // pull drags 400 px down with every event at the same time, and the refresh must already
        // be running after the up.
        pull(ptr);
        assertTrue(ptr.isRefreshing());
        // The refresh brings back the same 2 rows and the footer, not a doubled list.
        waitFor(() -> adapter.getData().size() == 2 && adapter.getFooterLayout() != null && adapter.getItemCount() == 3);

        // The row view was captured before the refresh, and it still opens task 3.
        row.performClick();
        assertEquals(3L, next().getLongExtra("taskId", 0));
    }

    @Test
    public void categoryListClosesItsLoadingDialogWhenTheRequestFails() throws Exception {
        // With the server stopped every request fails, yet the loading dialog that setup shows
        // must still close.
        server.stop(); // no network
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonListActivity.class).putExtra("type", 3);
        Robolectric.buildActivity(CommonListActivity.class, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof DialogLoading);
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void joinedUsersPageUntilTheLastPage() throws Exception {
        // Twenty-one users like task 9, one more than a page of 20.
        likedBy(21, 9);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonListActivity.class).putExtra("type", 5).putExtra("taskId", 9L);
        RecyclerView rv = Robolectric.buildActivity(CommonListActivity.class, intent).setup().get().findViewById(R.id.rv_list);
        BaseRecyclerAdapter<?, ?> adapter = waitForAdapter(rv);
        // 20 rows and the load-more row; page 2 (= totalPage) brings the last one and ends paging
        assertEquals(21, adapter.getItemCount());
        // Scrolling to the load-more row at index 20 asks for page 2; its single row arrives,
        // paging ends, and the load-more row goes, leaving 21 rows as 21 items.
        rv.scrollToPosition(20);
        waitFor(() -> adapter.getData().size() == 21 && adapter.getItemCount() == 21);
    }

    @Test
    public void searchNeedsAKeywordAndPagesWithoutLosingRows() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // An empty keyword only gives the toast; no search is made.
        search.findViewById(R.id.iv_top_right).performClick();
        assertEquals("请输入搜索内容!", ShadowToast.getTextOfLatestToast());

        EditText key = search.findViewById(R.id.et_search);
        RecyclerView rv = search.findViewById(R.id.rv_list);
        key.setText("市");
        // IME_ACTION_SEARCH starts the search as the keyboard's search key would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        BaseRecyclerAdapter<?, ?> adapter = waitForAdapter(rv);
        // 9 rows and the load-more row; scrolling to it asks for page 2, which is empty
        assertEquals(10, adapter.getItemCount());
        rv.scrollToPosition(9);
        // The empty page 2 removes the load-more row but keeps the 9 rows already shown.
        waitFor(() -> adapter.getItemCount() == 9 && adapter.getData().size() == 9);

        key.setText("杭州");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A new keyword replaces the rows instead of appending to them.
        waitFor(() -> adapter.getData().size() == 3 && adapter.getItemCount() == 3);
        key.setText("zzz");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A keyword with no match must leave the adapter's data empty.
        waitFor(() -> adapter.getData().isEmpty());
    }

    @Test
    public void likeFromTheDetailUpdatesTheFavorites() throws Exception {
        DetailActivity loggedOut = detail(2);
        waitFor(() -> text(loggedOut, R.id.tv_task_title).length() > 0);
        loggedOut.findViewById(R.id.fab_like).performClick();
        // next() is drained on each round until the login screen turns up, so other screens
        // started on the way are skipped.
        waitFor(() -> { Intent i = next(); return i != null && i.getComponent().getClassName().equals(LoginActivity.class.getName()); });

        String cookie = logIn("13900000002", "secret123");
        likedBy(1, 2); // so the count the server returns is not just this user's like
        for (String task : new String[]{"1", "2"}) post("api.example/app/favorite.json", cookie, "taskId", task, "favoriteType", "1");
        String[] count = new String[1];
        // The callback records the count the fragment reports for its tab, as a string.
        FragmentMyFavorite favorites = new FragmentMyFavorite().setNumberCallback((tab, n) -> count[0] = n);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favorites).commitNow();
        BaseRecyclerAdapter<?, ?> adapter = waitForAdapter(favorites.getView().findViewById(R.id.rv_list));
        waitFor(() -> adapter.getFooterLayout() != null && adapter.getData().size() == 2 && "2".equals(count[0]));

        Catcher likes = new Catcher();
        // ServerTest.stopServer clears the default bus after each test, so this subscriber does
        // not reach into later tests.
        EventBus.getDefault().register(likes);
        DetailActivity detail = detail(2);
        View fab = detail.findViewById(R.id.fab_like);
        // The like button becomes selected once the detail loads, since this user already
        // favorited task 2.
        waitFor(fab::isSelected);
        fab.performClick();
        waitFor(() -> likes.event != null);
        // Unliking must post an unlike event whose count is 1 (the seeded user's like remains),
        // and the open favorites fragment must drop to one row and report 1.
        assertEquals(LikeEvent.EVENT_TYPE_UNLIKE + " 1 已取消收藏", likes.event.getType() + " " + likes.event.getLikeNum() + " " + ShadowToast.getTextOfLatestToast());
        assertEquals(1, adapter.getData().size());
        assertEquals("1", count[0]);

        fab.performClick();
        // Liking again posts a like event; the count goes back to 2, and the favorites fragment
        // regains its second row.
        waitFor(() -> LikeEvent.EVENT_TYPE_LIKE.equals(likes.event.getType()) && adapter.getData().size() == 2 && "2".equals(count[0]));
        assertEquals(2, likes.event.getLikeNum());
        assertTrue(fab.isSelected());
    }

    /**
     * Keeps only the latest LikeEvent the bus delivers; the test's waitFor checks read the field.
     */
    public static class Catcher {
        LikeEvent event;

        @Subscribe
        public void on(LikeEvent event) {
            this.event = event;
        }
    }

    /** Users 137000000NN like the task (straight to the server); nobody stays logged in. */
    private void likedBy(int users, long taskId) throws Exception {
        // Each logIn stores its user's cookie, so the cookie read here is written back at the end
        // to keep the caller's session.
        String own = SPUtils.Impl.getLoginCookie();
        for (int i = 0; i < users; i++) {
            // Phones end in a zero-padded two-digit index (7 becomes 07); each user is registered,
            // logged in and favorites the task with its own cookie.
            post("api.example/app/favorite.json", logIn(String.format("137000000%02d", i), "secret123"), "taskId", "" + taskId, "favoriteType", "1");
        }
        SPUtils.Impl.setLoginCookie(own);
    }

    private DetailActivity detail(long taskId) throws Exception {
        // The task id goes in as a long extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("taskId", taskId);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    private static Intent next() {
        // Reads the application's shadow, where screens started through the application context
        // are queued; gives null when none was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static BaseRecyclerAdapter<?, ?> waitForAdapter(RecyclerView rv) throws Exception {
        // Non-empty data is required, so a list whose first page is empty would keep this waiting
        // until waitFor times out.
        waitFor(() -> rv.getAdapter() != null && !((BaseRecyclerAdapter<?, ?>) rv.getAdapter()).getData().isEmpty());
        return (BaseRecyclerAdapter<?, ?>) rv.getAdapter();
    }

    /** A finger drags the list down by 400 px. */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // After the down at y = 10, moves run from y = 30 to 410 in 20 px steps (20 moves), a 400
        // px drag with no time between events.
        for (int y = 30; y <= 410; y += 20) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
    }
}
