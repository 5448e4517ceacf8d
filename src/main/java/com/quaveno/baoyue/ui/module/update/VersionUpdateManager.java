/*
 * Drives the in-app update flow as a process-wide singleton. checkAvailableVersion asks the
 * presenter for the latest version, and the answer comes back through updateView or updateFail.
 * handleCheckVersion compares the remote version code with the installed one, then either starts
 * UpdateActivity (automatic mode) or reports to the check callback. showAskDialog lets the user
 * accept or decline. Accepting shows a progress dialog for forced updates, posts the download
 * notification and downloads the APK. Progress, success and failure all pass through
 * handelDownloadResult. Static flags stop a second check or download while one is running.
 */
package com.quaveno.baoyue.ui.module.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.library.net.Https;
import com.common.library.net.okhttp.progress.listener.DownloadListener;
import com.common.library.utils.T;
import com.quaveno.baoyue.AppApplication;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.FileUtils;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.me.AvailableVersion;
import com.quaveno.baoyue.ui.dialog.DialogUpdateInfo;
import com.quaveno.baoyue.ui.dialog.OnDialogClickedListener;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class VersionUpdateManager implements IVersionUpdateView {
    /**
     * Message codes dispatched by handelDownloadResult.
     */
    private static final int DOWN_NOSDCARD = 0;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_INVALID_URL = 3;
    private static final int DOWN_ERROR = 4;
    private static VersionUpdateManager versionUpdateManager;
    private Context mContext;
    private MyUpdateNotification updateNotification = null;
    private DialogUpdateInfo askDialog = null;
    private Dialog progressDialog = null;
    private AvailableVersion updateItem = null;
    private boolean isForce = false, interceptFlag;
    private String titleStr = "", downUrl = "";

    /**
     * Percent from the latest onProgress call, read by the DOWN_UPDATE branch.
     */
    private int progress;

    private LayoutInflater layoutInflater = null;
    /**
     * Set only by showProgressDialog; the forced DOWN_UPDATE branch writes to these views.
     */
    ProgressBar progress_bar;
    private TextView progress_TV;
    private String tmpFileSize;
    private String apkFileSize;
    /**
     * Held weakly so the singleton does not keep the hosting activity alive; get() returns null
     * once the activity is collected.
     */
    private WeakReference<Activity> referenceActivity;
    /**
     * Stays true until setManualUpdate is called. While true, a newer version opens UpdateActivity
     * directly instead of going to the check callback.
     */
    private boolean isAutomaticlUpdate = true;
    private String version;
    private IOnExitListener exitListener;
    /**
     * Static guards: while a download or check is running, later requests return early.
     */
    private static boolean isDownloading = false;
    private static boolean isCheckVersion = false;
    private boolean isShowMsg = false;
    public static boolean isNewVersion = false;
    private IVersionUpdatePresenter presenter;
    ICheckVersionCallback checkVersionCallback = null;
    IDownloadListener downloadCallback = null;
    /**
     * Target file from FileUtils.createFilePath; installApk reads it once the download succeeds.
     */
    private String apkFilePath = "";

    /**
     * Uses the application context, so the inflater and notification do not depend on any
     * activity; dialogs take the remembered activity instead.
     */
    private VersionUpdateManager() {
        mContext = AppApplication.get();
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Double-checked creation. onDestroy clears the field, so the next call builds a fresh
     * instance with default state.
     */
    public static VersionUpdateManager getInstance() {
        if (versionUpdateManager == null) {
            synchronized (VersionUpdateManager.class) {
                if (versionUpdateManager == null) {
                    versionUpdateManager = new VersionUpdateManager();
                }
            }
        }
        return versionUpdateManager;
    }

    public void setData(AvailableVersion updateItem) {
        this.updateItem = updateItem;
        // Any value other than the string "0", null included, counts as a forced upgrade.
        isForce = !"0".equals(updateItem.getForceUpgrade());
        titleStr = updateItem.getDesc();
        downUrl = updateItem.getDownloadUrl();
        // This version string is later passed to FileUtils.createFilePath for the download target.
        version = updateItem.getVersionCode();
    }

    /**
     * Closes the flow. A forced update also removes the download notification, then both dialogs
     * close and the exit listener learns whether the update was forced. It also runs when an
     * optional download starts, so the dialog closes while the download continues.
     */
    public void onBackPressed() {
        isNewVersion = true;
        if (isForce) {
            getUpdateNotification().clearNotification();
            interceptFlag = true;
        }
        dismissDialog();
        if (exitListener != null) {
            exitListener.onExit(isForce);
        }
    }

    /**
     * Used after the user declines: removes the notification and clears the static download flag.
     */
    public void downOver() {
        getUpdateNotification().clearNotification();
        isDownloading = false;
    }

    public void setExitListener(IOnExitListener exitListener) {
        this.exitListener = exitListener;
    }

    /**
     * Each dialog is dismissed only if it has been created.
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (askDialog != null) {
            askDialog.dismiss();
        }
    }


    /**
     * A null item or a version code that does not parse reports failure to the callback. Otherwise
     * the remote code is compared with the installed versionCode, and an equal or lower code
     * reports null, with a toast when messages were requested.
     */
    private void handleCheckVersion(AvailableVersion updateItem) {
        if (updateItem == null) {
            if (checkVersionCallback != null) {
                checkVersionCallback.checkVersionFailed();
            }
            return;
        }
        this.updateItem = updateItem;
        // Fills isForce, the description, the URL and the version before any dialog reads them.
        setData(this.updateItem);
        int newVersionCode = 0;
        try {
            newVersionCode = Integer.parseInt(this.updateItem.getVersionCode());
        } catch (Exception e) {
            e.printStackTrace();
            if (checkVersionCallback != null) {
                checkVersionCallback.checkVersionFailed();
            }
            return;
        }
        // Example: remote "105" against installed 104 is newer, so automatic mode starts
        // UpdateActivity and manual mode hands the item to the callback.
        if ((newVersionCode) > Utils.getPackageInfo(mContext).versionCode) {
            if (isAutomaticlUpdate)
                UpdateActivity.startUpdateActivityBackground(mContext, this.updateItem);
            else {
                if (checkVersionCallback != null) {
                    checkVersionCallback.getAvailableVersion(this.updateItem);
                }
            }
        } else {
            if (isShowMsg)
                toast(mContext.getString(R.string.no_new_version_str));
            if (checkVersionCallback != null) {
                checkVersionCallback.getAvailableVersion(null);
            }
        }
    }

    public void setCheckVersionCallback(ICheckVersionCallback checkVersionCallback) {
        this.checkVersionCallback = checkVersionCallback;
    }

    public void setDownloadCallback(IDownloadListener downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    /**
     * Entry point for a check; showMsg decides whether the busy, no-new-version and failure toasts
     * appear. Once started, isCheckVersion stays true until updateView or updateFail clears it.
     */
    public void checkAvailableVersion(boolean showMsg) {
        isShowMsg = showMsg;
        if (isDownloading) {
            if (showMsg)
                toast(mContext.getString(R.string.version_update_downloading));
            return;
        }
        if (isCheckVersion) {
            if (showMsg)
                toast("正在检测版本");
            return;
        } else {
            isCheckVersion = true;
        }
        // Created once and kept; the presenter reports back to this manager as its view.
        if (presenter == null) {
            presenter = new VersionUpdatePresenter(this);
        }
        // Version type 1 and the channel are fixed; the installed versionName is sent.
        presenter.getAvailableVersion(1,Utils.getPackageInfo(mContext).versionName,"qq");
    }

    /**
     * Drops the listeners and clears the singleton so the next getInstance builds a new manager;
     * error() calls it after an optional download fails.
     */
    public void onDestroy() {
        exitListener = null;
        checkVersionCallback = null;
        interceptFlag = true;
        versionUpdateManager = null;
    }

    /**
     * Dispatcher for download events from downloadApk and its listener. Progress refreshes the
     * notification and, for forced updates, the dialog views. Completion closes the progress
     * dialog, launches the installer for apkFilePath, shows a toast and clears the notification.
     * Errors go to error().
     */
    public void handelDownloadResult(int msg, String data) {
        switch (msg) {
            case DOWN_NOSDCARD://没有找到SD卡
                error(mContext.getString(R.string.no_sdcard), true);
                downloadCallback = null;
                break;
            case DOWN_UPDATE://下载更新
                if (isForce) {//强制更新
                    // showProgressDialog runs before each forced download starts, so these views
                    // exist here.
                    progress_bar.setProgress(progress);
                    progress_TV.setText(progress + "%");
                    getUpdateNotification().updateProgress(progress);
                } else//非强制更新
                    getUpdateNotification().updateProgress(progress);
                break;
            case DOWN_OVER://下载完毕
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Utils.installApk(mContext, apkFilePath);
                if (mContext != null)
                    toast(mContext.getString(R.string.down_sucess_str));
                getUpdateNotification().clearNotification();
                // The download callback is released once the result has been delivered.
                downloadCallback = null;
                break;
            case DOWN_INVALID_URL:
                break;
            case DOWN_ERROR:
                error(data, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void toast(String msg) {
        T.show(msg);
    }

    /**
     * Fetched lazily with the application context.
     */
    private MyUpdateNotification getUpdateNotification() {
        if (updateNotification == null) {
            updateNotification = MyUpdateNotification.getInstance(mContext);
        }
        return updateNotification;
    }

    /**
     * This manager has no lifecycle of its own, so it always reports itself as not finished.
     */
    @Override
    public boolean isFinished() {
        return false;
    }

    /***
     * 下载apk文件
     */
    private void downloadApk() {
        // Set before the path check so a second request is refused at once; the empty-path branch
        // and both listener results reset it.
        isDownloading = true;
        apkFilePath = FileUtils.createFilePath(version);
        // An empty path means there is no storage location, which is routed as DOWN_NOSDCARD.
        if (TextUtils.isEmpty(apkFilePath)) {
            isDownloading = false;
            handelDownloadResult(DOWN_NOSDCARD, null);
            return;
        }
        Https.get()
                .down(downUrl, apkFilePath, new DownloadListener() {
                    @Override
                    public boolean onSuccess(String url, Object data) {
                        isDownloading = false;
                        if (downloadCallback != null) {
                            downloadCallback.downLoadSuccess();
                        }
                        handelDownloadResult(DOWN_OVER, null);
                        return true;
                    }

                    @Override
                    public boolean onFailure(int code, String url, String error) {
                        isDownloading = false;
                        if (downloadCallback != null) {
                            downloadCallback.downLoadFailed();
                        }
                        handelDownloadResult(DOWN_ERROR, error);
                        return true;
                    }

                    @Override
                    public void onProgress(long soFarBytes, long totalBytes, boolean done) {
                        // Sizes are in MB with two decimals: 5,242,880 bytes becomes "5.00MB".
                        // Progress is truncated, so 2,600,000 of 5,242,880 bytes gives 49.
                        DecimalFormat format = new DecimalFormat("0.00");
                        apkFileSize = format.format(totalBytes / 1024f / 1024f) + "MB";
                        tmpFileSize = format.format(soFarBytes / 1024f / 1024f) + "MB";
                        progress = (int) (((float) soFarBytes / totalBytes) * 100);
                        handelDownloadResult(DOWN_UPDATE, null);
                    }
                });
    }

    /**
     * Starts a download without the ask dialog and remembers the activity for later dialogs. It
     * refuses while a download is running, and updateItem must already be set by setData or a
     * check.
     */
    public void manualDownLoadApk(Activity ac) {
        referenceActivity = new WeakReference<Activity>(ac);
        if (isDownloading) {
            toast("后台正在下载");
            return;
        }
        if (isForce) {
            showProgressDialog();
        }
        getUpdateNotification().showNotification(mContext, updateItem);
        downloadApk();
    }

    public void setManualUpdate() {
        isAutomaticlUpdate = false;
    }

    /**
     * Builds the confirm dialog from the stored item, so setData or a successful check must come
     * first or updateItem is null.
     */
    public void showAskDialog(Activity ac) {
        referenceActivity = new WeakReference<Activity>(ac);
        askDialog = new DialogUpdateInfo(ac, isForce);
        askDialog.setCanceledOnTouchOutside(false);
        askDialog.show();
        // Falls back to a fixed placeholder title when the item has no version name.
        String tmp = "未知";
        if (!TextUtils.isEmpty(updateItem.getVersionName())) {
            tmp = updateItem.getVersionName();
        }
        askDialog.setTitle(tmp);
        askDialog.setContent(titleStr);
        // The back key runs onBackPressed instead of only cancelling the dialog, so the exit
        // listener is informed.
        askDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    VersionUpdateManager.this.onBackPressed();
                    return true;
                }
                return false;
            }
        });
        askDialog.setOnDialogClickedListener(new OnDialogClickedListener() {
            @Override
            public void onPositiveEvent(Dialog dialog) {
                if (isDownloading) {
                    toast("后台正在下载");
                } else {
                    // A forced update swaps the ask dialog for the progress dialog; an optional
                    // one closes the flow and the download continues with only the notification.
                    if (isForce) {
                        showProgressDialog();
                    } else {
                        onBackPressed();
                    }
                    getUpdateNotification().showNotification(mContext, updateItem);
                    downloadApk();
                }
            }

            @Override
            public void onNegativeEvent(Dialog dialog) {
                // Declining closes the flow, then downOver removes the notification and resets the
                // download flag.
                onBackPressed();
                downOver();
            }
        });
    }

    /**
     * Needs referenceActivity, which showAskDialog or manualDownLoadApk sets. The dialog is not
     * cancelable, and the views found here receive DOWN_UPDATE progress.
     */
    public void showProgressDialog() {
        if (askDialog != null && askDialog.isShowing()) {
            askDialog.dismiss();
        }
        progressDialog = new Dialog(referenceActivity.get(), R.style.BankListDialog);
        View view = layoutInflater.inflate(R.layout.dialog_update_progress, null);
        progressDialog.setContentView(view);
        progressDialog.show();
        progressDialog.setCancelable(false);
        progress_TV = (TextView) view.findViewById(R.id.progress_tv);
        progress_bar = (ProgressBar) view.findViewById(R.id.update_progress);
    }

    /**
     * Offers retry or quit after a failed forced update. Cancel runs onBackPressed; OK reopens the
     * ask dialog on the same activity.
     */
    public void showErrorDialog() {
        final Dialog errorDialog = new Dialog(referenceActivity.get(), R.style.BankListDialog);
        View view = layoutInflater.inflate(R.layout.dialog_update_error, null);
        errorDialog.setContentView(view);
        errorDialog.show();
        errorDialog.setCanceledOnTouchOutside(false);
        View ok_tv = view.findViewById(R.id.ok_bt);
        View cancel_tv = view.findViewById(R.id.cancel_bt);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorDialog.dismiss();
                showAskDialog(referenceActivity.get());
            }
        });
    }


    /**
     * Replaces the progress dialog with the error dialog.
     */
    private void createErrorDialog() {
        if (progressDialog != null)
            progressDialog.dismiss();
        showErrorDialog();
    }

    /**
     * sdcard is true when no file path could be created: optional updates get a toast, forced ones
     * the retry dialog. Otherwise any message is shown. A forced update then closes the progress
     * dialog and calls the listener with true, so the activity stays open. An optional update
     * closes the dialog and resets the manager through onDestroy.
     */
    private void error(String msg, boolean sdcard) {
        getUpdateNotification().clearNotification();
        interceptFlag = false;
        if (sdcard) {
            if (!isForce)
                toast("更新失败");
            else
                createErrorDialog();
        } else {
            if (!TextUtils.isEmpty(msg))
                toast(msg);
            if (isForce) {
                interceptFlag = true;
                if (progressDialog != null)
                    progressDialog.dismiss();
                if (exitListener != null) {
                    exitListener.onExit(true);
                }
            } else {
                if (progressDialog != null)
                    progressDialog.dismiss();
                onDestroy();
            }
        }
    }

    @Override
    public void updateView(AvailableVersion update) {
        // Runs before the flag is cleared, so a check started from inside a callback returns
        // early.
        handleCheckVersion(update);
        isCheckVersion = false;
    }

    @Override
    public void updateFail() {
        // Cleared first so a callback can start a new check straight away.
        isCheckVersion = false;
        if (isShowMsg)
            T.show("版本检测失败");
        if (checkVersionCallback != null) {
            checkVersionCallback.checkVersionFailed();
        }
    }
}
