/*
 * Hosts the update dialogs. It is started as a new task with an update item, registers itself as
 * the shared manager's exit listener and opens the ask dialog when the show extra is true. The
 * manager calls onExit when the flow closes, and the activity finishes only for an optional
 * update. Destroying the activity dismisses the manager's dialogs.
 */
package com.quaveno.baoyue.ui.module.update;

import android.content.Context;
import android.content.Intent;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.AvailableVersion;
import com.quaveno.baoyue.ui.base.BaseActivity;

public class UpdateActivity extends BaseActivity implements IOnExitListener {
    VersionUpdateManager updateManager = null;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_update;
    }

    @Override
    protected void onDestroy() {
        // Dialogs are tied to this activity, so they are closed before it goes away.
        if (updateManager != null)
            updateManager.dismissDialog();
        super.onDestroy();
    }


    @Override
    protected void initView() {
        updateManager = VersionUpdateManager.getInstance();
        updateManager.setExitListener(this);
        if (getIntent().getBooleanExtra("show", false)) {
            updateManager.showAskDialog(this);
        }
    }

    public static void startUpdateActivityBackground(Context context, AvailableVersion updateItem) {
        startUpdateActivityBackground(context, updateItem, true);
    }

    public static void startUpdateActivityBackground(Context context, AvailableVersion updateItem, boolean isShow) {
        Intent intent = new Intent(context, UpdateActivity.class);
        // NEW_TASK lets the manager start it from the application context; SINGLE_TOP avoids
        // stacking a second copy when one is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("UpdateItem", updateItem);
        intent.putExtra("show", isShow);
        context.startActivity(intent);
    }

    @Override
    public void onExit(boolean isForce) {
        // A forced update leaves the activity open; only an optional one finishes it.
        if (!isForce)
            finish();
    }
}
