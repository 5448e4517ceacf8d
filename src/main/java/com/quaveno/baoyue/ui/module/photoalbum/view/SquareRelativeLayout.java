/*
 * A RelativeLayout that measures its height using the width's measure spec, so the width
 * constraint replaces the height constraint the parent passes in.
 */
package com.quaveno.baoyue.ui.module.photoalbum.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形的RelativeLayout
 */
public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an exact width spec of 300px, both dimensions are measured against exactly 300px;
        // the incoming heightMeasureSpec is never used.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
