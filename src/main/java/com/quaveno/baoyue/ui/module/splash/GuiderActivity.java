/*
 * Shows a scrolling guide banner of three images. When the banner reports completion, it sets the
 * first-entry flag, opens MainActivity and closes itself. Any Uri given to start travels in the
 * intent, is read back in initView and is forwarded to MainActivity.
 */
package com.quaveno.baoyue.ui.module.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.transform.FadeSlideTransformer;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.ui.base.BaseActivity;
import com.quaveno.baoyue.ui.module.main.MainActivity;
import com.quaveno.baoyue.ui.widget.banner.SimpleGuideBanner;

import java.util.ArrayList;

public class GuiderActivity extends BaseActivity implements SimpleGuideBanner.BannerGuiderListener {

    private SimpleGuideBanner guideBanner;

    private Uri uri;

    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, GuiderActivity.class);
        // A null uri leaves the intent without data, and getIntentData then yields null.
        if (uri != null) {
            intent.setData(uri);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_guider;
    }

    @Override
    protected void initView() {
        // The Uri is read before the banner starts, so onComplete can forward it later.
        uri = getIntentData();
        guideBanner = (SimpleGuideBanner) findViewById(R.id.sgb_guider);
        guideBanner.setBannerGuiderListener(this);
        guideBanner.setIndicatorWidth(6).setIndicatorHeight(6).setIndicatorGap(12)
                .setIndicatorCornerRadius(3.5f)
                .setSelectAnimClass(ZoomInEnter.class)
                .setTransformerClass(FadeSlideTransformer.class)
                .barPadding(0f, 10f, 0f, 10f)
                .setSource(getUserGuides())
                .startScroll();
    }

    private Uri getIntentData() {
        // A missing intent, missing data or data that turns into an empty string all give null.
        return getIntent() != null && getIntent().getData() != null
                && !TextUtils.isEmpty(getIntent().getData().toString()) ? getIntent().getData() : null;
    }

    /**
     * The list order sets the order of the guide pages.
     */
    public static ArrayList<Integer> getUserGuides() {
        ArrayList<Integer> guides = new ArrayList<>();
        guides.add(R.mipmap.bg_guider1);
        guides.add(R.mipmap.bg_guider2);
        guides.add(R.mipmap.bg_guider3);
        return guides;
    }

    @Override
    public void onComplete() {
        // The flag is stored before leaving, so it is already set when MainActivity runs.
        SPUtils.Impl.setFirstInto(true);
        MainActivity.start(GuiderActivity.this, uri);
        // Finishing removes the guide from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }
}
