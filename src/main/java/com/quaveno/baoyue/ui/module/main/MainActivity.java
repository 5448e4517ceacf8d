/*
 * Hosts the two bottom tabs, home and profile, each showing a fragment in one shared container.
 * Each fragment is created on first selection and afterwards only shown or hidden. On start it
 * selects the home tab through a simulated click, asks the update manager to check for a new
 * version (offering a dialog when one exists), and opens a detail page if the launch intent
 * carries a detail link. The update manager can close this activity through onExit.
 */
package com.quaveno.baoyue.ui.module.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.common.library.utils.L;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.AvailableVersion;
import com.quaveno.baoyue.ui.base.BaseActivity;
import com.quaveno.baoyue.ui.module.detail.DetailActivity;
import com.quaveno.baoyue.ui.module.update.ICheckVersionCallback;
import com.quaveno.baoyue.ui.module.update.IOnExitListener;
import com.quaveno.baoyue.ui.module.update.VersionUpdateManager;
import com.quaveno.baoyue.ui.widget.MainBottomItem;

public class MainActivity extends BaseActivity implements IOnExitListener {

    /**
     * Shared instance from VersionUpdateManager.getInstance(). It holds this activity as its exit
     * listener and gets its onDestroy call from here.
     */
    private VersionUpdateManager updateManager;

    private FragmentManager fm;
    private FragmentMain fragmentMain;//首页
    private FragmentMy fragmentMy;

    /**
     * Internal tab ids passed to setSelectTab; they are separate from the view ids used in
     * onClick.
     */
    private static final int TAB_MAIN = 1;
    private static final int TAB_MY = 2;
    private MainBottomItem tabMain;
    private MainBottomItem tabMy;

    /**
     * The uri is optional; when present it becomes the intent data that handleIntent reads.
     */
    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, MainActivity.class);
        if (uri != null) {
            intent.setData(uri);
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        tabMain = getView(R.id.tab_main);
        tabMy = getView(R.id.tab_my);

        tabMain.setIconResId(R.drawable.tab_item_main_selector);
        tabMy.setIconResId(R.drawable.tab_item_my_selector);

        tabMain.setText(R.string.tab_main);
        tabMy.setText(R.string.tab_my);

        // The exit listener and manual-update mode are set here, before initData starts the
        // version check.
        updateManager = VersionUpdateManager.getInstance();
        updateManager.setExitListener(this);
        updateManager.setManualUpdate();
    }

    @Override
    protected void initListener() {
        tabMain.setOnClickListener(this);
        tabMy.setOnClickListener(this);
        // The ask dialog appears only when a version object comes back; a failed check is ignored.
        updateManager.setCheckVersionCallback(new ICheckVersionCallback() {
            @Override
            public void getAvailableVersion(AvailableVersion availableVersion) {
                if (availableVersion != null) {
                    updateManager.showAskDialog(MainActivity.this);
                }
            }

            @Override
            public void checkVersionFailed() {

            }
        });
    }

    @Override
    protected void initData() {
        // Goes through onClick, so the first tab is set up exactly as a user tap would set it up:
        // selection state plus fragment transaction.
        tabMain.performClick();

        updateManager.checkAvailableVersion(false);

        // Only the launch intent is examined, and only after the home fragment transaction has
        // been started.
        handleIntent(getIntent());
    }

    /**
     * Because super is not called, the fragment manager's state is not written out, so after
     * recreation no old fragments are restored underneath the ones setCurrentFragment adds.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // state is deliberately not saved
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tab_main:
                setSelectTab(TAB_MAIN);
                break;
            case R.id.tab_my:
                setSelectTab(TAB_MY);
                break;

            default:
                break;
        }
    }

    /**
     * Updates the bottom item highlight first, then swaps the visible fragment.
     */
    public void setSelectTab(int tabId) {
        setCurrentTab(tabId);
        setCurrentFragment(tabId);
    }

    /**
     * Exactly one item ends up selected for a known id; any other id leaves the highlight
     * unchanged.
     */
    private void setCurrentTab(int tabId) {
        switch (tabId) {
            case TAB_MAIN:
                tabMain.setSelected(true);
                tabMy.setSelected(false);
                break;
            case TAB_MY:
                tabMain.setSelected(false);
                tabMy.setSelected(true);
                break;
        }
    }

    /**
     * Hides every existing fragment, then adds or shows the chosen one, all in one transaction.
     * For example, choosing home and then profile results in home hidden and profile added with
     * tag "my"; choosing home again hides profile and shows the existing home fragment. An unknown
     * id hides both fragments and shows nothing.
     */
    private void setCurrentFragment(int tabId) {
        if (fm == null) fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragments(transaction);
        switch (tabId) {
            case TAB_MAIN:
                if (null == fragmentMain) {
                    fragmentMain = new FragmentMain();
                    transaction.add(R.id.fl_container, fragmentMain, "main");
                } else {
                    transaction.show(fragmentMain);
                }
                break;
            case TAB_MY:
                if (null == fragmentMy) {
                    fragmentMy = new FragmentMy();
                    transaction.add(R.id.fl_container, fragmentMy, "my");
                } else {
                    transaction.show(fragmentMy);
                }
                break;
        }
        // Allowing state loss means the commit does not throw if it runs after the activity state
        // has been saved.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (transaction != null) {
            if (fragmentMain != null) {
                transaction.hide(fragmentMain);
            }
            if (fragmentMy != null) {
                transaction.hide(fragmentMy);
            }
        }
    }

    @Override
    protected int setStatusBarColor() {
        return ContextCompat.getColor(MainActivity.this, R.color.app_color);
    }

    @Override
    public void onExit(boolean isExit) {
        if (isExit) {
            this.finish();
        }
    }

    /**
     * Opens the detail page when the intent data starts with the detail-page prefix and carries a
     * positive numeric taskId. For example, taskId 42 starts DetailActivity with 42, while "abc"
     * fails to parse, stays 0, and opens nothing.
     */
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getData() == null || TextUtils.isEmpty(intent.getData().toString())) {
            return;
        }
        Uri uri = intent.getData();
        L.e("uri : " + uri.toString());
        // This is a prefix match, so anything after the prefix, including the query string, is
        // accepted.
        if (uri.toString().startsWith("baoyue://detailPage")) {
            String taskIdStr = uri.getQueryParameter("taskId");
            if (!TextUtils.isEmpty(taskIdStr)) {
                long taskId = 0l;
                try {
                    taskId = Long.valueOf(taskIdStr);
                } catch (Exception e) {
                }
                // Parse failures, zero and negative ids all fail this check.
                if (taskId > 0) {
                    DetailActivity.start(this, taskId);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super so the update manager releases its hold on this activity last.
        updateManager.onDestroy();
    }
}
