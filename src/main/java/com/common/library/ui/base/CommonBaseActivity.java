/*
 * Base activity that builds the screen in a fixed order inside onCreate: window status bar first,
 * then the layout, then the three init hooks. It also acts as a BaseView, so presenters can toast
 * through it and can ask it whether replies still matter.
 */
package com.common.library.ui.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.common.library.mvp.BaseContract;

/**
 * Base screen: sets the status bar, the content view, then runs initView, initListener and initData
 * in that order.
 */
public abstract class CommonBaseActivity extends AppCompatActivity implements View.OnClickListener, BaseContract.BaseView {

    protected abstract int getContentViewResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the status bar colour needs Lollipop or later; on older versions the bar is left
        // as the theme draws it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (translucentStatusBar()) {
                // These flags let the content lay out beneath the status bar, which the
                // transparent colour then shows through.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                getWindow().setStatusBarColor(setStatusBarColor());
            }
        }
        // The layout is set before initView so that getView and findViewById find its views there.
        setContentView(getContentViewResId());
        initView();
        initListener();
        initData();
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /**
     * The status bar colour, used unless translucentStatusBar() is true.
     */
    protected int setStatusBarColor() {
        return Color.BLACK;
    }

    /**
     * True draws the content under a transparent status bar.
     */
    protected boolean translucentStatusBar() {
        return false;
    }

    /**
     * Returns null unless a subclass returns its presenter.
     */
    public BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public <E extends View> E getView(int id) {
        // The cast is unchecked: it returns null when the id is absent, and a wrong target type
        // fails with ClassCastException where the result is assigned.
        return (E) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <E extends View> E getView(View root, int id) {
        return (E) root.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isFinished() {
        // Becomes true as soon as finish() starts, so SimplePresenter already drops replies that
        // arrive while the screen is closing.
        return isFinishing() || isDestroyed();
    }
}
