/*
 * Shows a static about screen: the base title activity inflates the layout from getContentLayout,
 * and initView only sets the title.
 */
package com.quaveno.baoyue.ui.module.me;

import android.content.Context;
import android.content.Intent;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;

public class AboutActivity extends BaseTitleActivity {
    /**
     * Starts the screen from any Context and passes no extras.
     */
    public static void startAboutActivity(Context context){
        context.startActivity(new Intent(context,AboutActivity.class));
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.about);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_about;
    }
}
