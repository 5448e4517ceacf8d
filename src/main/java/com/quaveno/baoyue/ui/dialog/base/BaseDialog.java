/*
 * Base for dialogs built from a layout resource. onCreate inflates the subclass's layout, calls
 * its initView, and then, unless switched off, sizes and places the window from the protected
 * fields. Subclasses must change those fields, or call shouldSetWindow, before the dialog is first
 * created for the changes to take effect.
 */
package com.quaveno.baoyue.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.common.library.utils.L;
import com.quaveno.baoyue.R;

/**
 * base dialog
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    protected float mDimAmount = 0.6f; //背景颜色深度

    /**
     * Multiplied by the screen width in pixels: with 1080 px and 0.90 the dialog is 972 px wide.
     */
    protected float mWidthScale = 0.90f;  //宽度的比例

    protected int gravity = Gravity.CENTER_VERTICAL;

    /**
     * Left at -1, the window keeps the animations given by the theme.
     */
    protected int animId = -1;  //动画ID

    protected int x = 0;

    protected int y = 0;

    protected int h = WindowManager.LayoutParams.WRAP_CONTENT;

    protected boolean mShouldSetWindow = true;

    public BaseDialog(Context context) {
        super(context, R.style.dialog_custom_roll_up_down);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewResId());
        // Runs after setContentView, so getView can already find the layout's children here.
        initView();

        if (mShouldSetWindow) {
            setWindow(x, y);
        }
    }

    /**
     * 布局id
     */
    protected abstract int getContentViewResId();

    /**
     * 初始化界面
     */
    protected abstract void initView();

    protected void setWindow(int x, int y) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cast to int drops any fraction of a pixel.
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * mWidthScale);
        lp.height = h;
        lp.x = x;
        lp.y = y;
        lp.gravity = gravity;
        lp.dimAmount = mDimAmount;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (animId != -1) {
            window.setWindowAnimations(animId);
        }
    }

    public void shouldSetWindow(boolean value) {
        this.mShouldSetWindow = value;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 根据id获取子视图
     */
    @SuppressWarnings("unchecked")
    protected <E extends View> E getView(View root, int id) {
        E view = null;
        try {
            if (root == null) {
                // A null root is thrown and caught just below, so the caller gets null and a log
                // line instead of an exception.
                throw new NullPointerException("root view is null, can not find view");
            }
            view = (E) root.findViewById(id);
        } catch (Throwable ex) {
            L.e("Could not cast View to concrete class");
        }

        return view;
    }

    /**
     * 根据id获取子视图
     */
    @SuppressWarnings("unchecked")
    protected <E extends View> E getView(int id) {
        // Searches the window's whole decor view, so it finds views only once the content has been
        // set.
        return getView(getWindow().getDecorView(), id);
    }
}
