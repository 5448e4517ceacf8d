/*
 * Gives each screen a shared title layout. It sets activity_base_title as the content view,
 * inflates the subclass layout from getContentLayout into the content frame, and wires the back
 * and confirm buttons to onClick. Setters change the title text and show or hide the confirm
 * button.
 */
package com.quaveno.baoyue.ui.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quaveno.baoyue.R;

public abstract class BaseTitleActivity extends BaseActivity {

    /**
     * Layout that initView inflates and adds into content_layout.
     */
    public abstract
    @LayoutRes
    int getContentLayout();

    private TextView tv_top_back;
    private TextView tv_main_top_title;
    private TextView tv_confirm;
    private FrameLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_base_title;
    }

    /**
     * The title bar fields are filled here, so setCustomTitle and the setConfirm methods must run
     * after initView, or they reach null fields.
     */
    @Override
    protected void initView() {
        tv_top_back = getView(R.id.tv_top_back);
        tv_main_top_title = getView(R.id.tv_main_top_title);
        tv_confirm = getView(R.id.tv_confirm);

        contentLayout = getView(R.id.content_layout);
        // Because the inflate has no parent, addView gives the child the frame's default layout
        // params.
        View childView = getLayoutInflater().inflate(getContentLayout(), null);
        contentLayout.addView(childView);
    }

    @Override
    protected void initListener() {
        super.initListener();

        tv_top_back.setOnClickListener(this);
        // BaseActivity.onClick has no case for the confirm button, so a subclass must override
        // onClick to react to it.
        tv_confirm.setOnClickListener(this);
    }

    @Override
    protected int setStatusBarColor() {
        return ContextCompat.getColor(this, R.color.color_f7f9fd);
    }

    protected void setCustomTitle(@StringRes int stringRes){
        setCustomTitle(getResources().getString(stringRes));
    }
    protected void setCustomTitle(String title){
        tv_main_top_title.setText(title);
    }


    protected void setConfirmText(@StringRes int stringRes){
        setConfirmText(getResources().getString(stringRes));
    }
    /**
     * Setting the text also makes the button visible, so setConfirmVisible is not needed
     * afterwards.
     */
    protected void setConfirmText(String title){
        tv_confirm.setText(title);
        tv_confirm.setVisibility(View.VISIBLE);
    }
    protected void setConfirmGone(){
        tv_confirm.setVisibility(View.GONE);
    }
    protected void setConfirmVisible(){
        tv_confirm.setVisibility(View.VISIBLE);
    }
}
