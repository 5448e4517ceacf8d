/*
 * A scrollable page that only inflates its layout; it sets up no views and gives no scrollable
 * view to the helper.
 */
package com.quaveno.baoyue.ui.module.me;

import android.view.View;

import com.quaveno.baoyue.R;

public class FragmentMySolarize extends ScrollAbleFragment {
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_my_solarize;
    }

    @Override
    protected void initView(View containerView) {

    }

    @Override
    public View getScrollableView() {
        return null;
    }
}
