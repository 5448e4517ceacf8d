/*
 * Lets the user check for a newer app version and install it by hand. initView shows the installed
 * version name and puts the shared update manager in manual mode. initData asks the manager for an
 * available version. initListener registers callbacks that show or hide the available-version row
 * and enable or disable the update button. A tap on the button starts the download, a successful
 * download closes the screen, and onDestroy hands cleanup to the manager.
 */
package com.quaveno.baoyue.ui.module.me;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.me.AvailableVersion;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;
import com.quaveno.baoyue.ui.module.update.ICheckVersionCallback;
import com.quaveno.baoyue.ui.module.update.IDownloadListener;
import com.quaveno.baoyue.ui.module.update.VersionUpdateManager;

public class CheckVersionActivity extends BaseTitleActivity {
    private TextView tv_current_version_name,tv_available_version_name,tv_update_version;
    private View available_version_layout;

    /**
     * Comes from getInstance, so one manager is shared, and it is given this screen's callbacks
     * until onDestroy calls its own onDestroy.
     */
    private VersionUpdateManager updateManager;
    private AvailableVersion availableVersion;
    public static void startCheckVersionActivity(Context context){
        context.startActivity(new Intent(context,CheckVersionActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.check_new_version);
        tv_current_version_name=getView(R.id.tv_current_version_name);
        available_version_layout=getView(R.id.available_version_layout);
        tv_available_version_name=getView(R.id.tv_available_version_name);
        tv_update_version=getView(R.id.tv_update_version);
        tv_current_version_name.setText(getString(R.string.current_version,Utils.getPackageInfo(this).versionName));
        updateManager=VersionUpdateManager.getInstance();
        // Manual mode is set on the shared manager before this screen's check and download use it.
        updateManager.setManualUpdate();
    }

    @Override
    protected void initData() {
        super.initData();
        updateManager.checkAvailableVersion(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_update_version.setOnClickListener(this);
        updateManager.setCheckVersionCallback(new ICheckVersionCallback() {
            @Override
            public void checkVersionFailed() {
                // Drops any version kept from an earlier callback, so the field stays in step with
                // the hidden row.
                availableVersion=null;

                available_version_layout.setVisibility(View.GONE);
            }

            @Override
            public void getAvailableVersion(AvailableVersion availableVersion) {
                CheckVersionActivity.this.availableVersion=availableVersion;
                // A null result means no newer version was found: the row is hidden and the button
                // state is left as it was.
                if (availableVersion==null){
                    available_version_layout.setVisibility(View.GONE);
                    return;
                }
                // The button is enabled only on this path, where a version was actually returned
                // and its name is shown.
                tv_update_version.setEnabled(true);
                available_version_layout.setVisibility(View.VISIBLE);
                tv_available_version_name.setText(getString(R.string.available_version,CheckVersionActivity.this.availableVersion.getVersionName()));
            }
        });
        updateManager.setDownloadCallback(new IDownloadListener() {
            @Override
            public void downLoadSuccess() {
                // The button is disabled first so it cannot be tapped while the screen is closing
                // after a successful download.
                tv_update_version.setEnabled(false);
                finish();
            }

            @Override
            public void downLoadFailed() {
                // Re-enables the button that onClick disabled, so the user can retry after a
                // failed download.
                tv_update_version.setEnabled(true);
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_check_version;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_update_version:
                // Disabling the button right after starting the download blocks repeated taps
                // until a download callback reports success or failure.
                updateManager.manualDownLoadApk(this);
                tv_update_version.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton manager was given anonymous callbacks that reference this activity, so its
        // onDestroy is called as the screen goes away.
        updateManager.onDestroy();
    }
}
