/*
 * A bottom-tab item for the main screen that inflates an icon, a label and a red-dot badge into a
 * RelativeLayout. Overrides of setEnabled, setSelected and setPressed pass each state down to all
 * three children. Because of this, drawables and colours on the children can react to the state of
 * the whole tab. Most content setters also make the affected view visible, and each method checks
 * for null before touching a child view.
 */
package com.quaveno.baoyue.ui.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaveno.baoyue.R;

public class MainBottomItem extends RelativeLayout {

    private ImageView ivIcon;
    private TextView tvName;
    private ImageView ivRedDot;

    public MainBottomItem(Context context) {
        super(context);
        init(context);
    }

    public MainBottomItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainBottomItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_view_main_bottom_tab, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvName = (TextView) findViewById(R.id.tv_text);
        ivRedDot = (ImageView) findViewById(R.id.iv_red_dot);
    }

    /**
     * setEnabled, setSelected and setPressed each call super first and then copy the same flag to
     * the children.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The null check also covers calls that arrive before init has set the child fields.
        if (null != ivIcon) ivIcon.setEnabled(enabled);
        if (null != tvName) tvName.setEnabled(enabled);
        if (null != ivRedDot) ivRedDot.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (null != ivIcon) ivIcon.setSelected(selected);
        if (null != tvName) tvName.setSelected(selected);
        if (null != ivRedDot) ivRedDot.setSelected(selected);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (null != ivIcon) ivIcon.setPressed(pressed);
        if (null != tvName) tvName.setPressed(pressed);
        if (null != ivRedDot) ivRedDot.setPressed(pressed);
    }

    /**
     * Sets the minimum size before the image, so the icon keeps at least that size even if the
     * drawable is smaller.
     */
    public void setIconResId(int resId, int minHeight, int minWidth) {
        if (null != ivIcon) {
            ivIcon.setMinimumHeight(minHeight);
            ivIcon.setMinimumWidth(minWidth);
            ivIcon.setImageResource(resId);
            ivIcon.setVisibility(VISIBLE);
        }
    }

    public void setIconResId(int resId) {
        if (null != ivIcon) {
            ivIcon.setImageResource(resId);
            ivIcon.setVisibility(VISIBLE);
        }
    }

    public void setIconVisibility(int visibility) {
        if (null != ivIcon) {
            ivIcon.setVisibility(visibility);
        }
    }

    public void setText(@StringRes int resId) {
        if (null != tvName) {
            tvName.setText(resId);
            tvName.setVisibility(VISIBLE);
        }
    }

    public void setText(String text) {
        if (null != tvName) {
            tvName.setText(text);
            tvName.setVisibility(VISIBLE);
        }
    }

    /**
     * Setting a colour also makes the label visible, just as the text setters do.
     */
    public void setTextColor(@ColorInt int color) {
        if (null != tvName) {
            tvName.setTextColor(color);
            tvName.setVisibility(VISIBLE);
        }
    }

    public void setTextVisibility(int visibility) {
        if (null != tvName) {
            tvName.setVisibility(visibility);
        }
    }

    public void setRedDotVisibility(int visibility) {
        if (null != ivRedDot) {
            ivRedDot.setVisibility(visibility);
        }
    }

    /**
     * Returns false when the badge view is missing and when it is INVISIBLE or GONE; it returns
     * true only for VISIBLE.
     */
    public boolean isRedDotVisibility() {
        return (null != ivRedDot) && ivRedDot.getVisibility() == VISIBLE;
    }
}
