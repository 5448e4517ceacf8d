/*
 * Item decoration whose Builder resolves a pixel height and a colour from resources.
 * getItemOffsets reserves that height under each item. onDraw then fills exactly that space across
 * the list's inner width.
 */
package com.common.library.ui.widget.recyclerview.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 横向分割线: a bar of the given height and colour under every item, across the list.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private int   mHeight;
    private Paint mPaint;

    /**
     * Only the Builder calls this.
     */
    private DividerDecoration(int height, int color) {
        mHeight = height;
        mPaint = new Paint();
        mPaint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The bar runs between the list's left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding the margin and translation keeps the bar under an item while it moves or
            // animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserving the space under each item keeps the bar from covering the next one.
        outRect.bottom = mHeight;
    }

    public static class Builder {
        private Resources mResources;
        private int       mHeight;
        private int       mColour;

        public Builder(Context context) {
            mResources = context.getResources();
            // The default is 1 pixel, black.
            mHeight = 1;
            mColour = Color.BLACK;
        }

        public Builder setHeight(@DimenRes int id) {
            // getDimensionPixelSize rounds to whole pixels, and a non-zero size gives at least 1.
            mHeight = mResources.getDimensionPixelSize(id);
            return this;
        }

        public Builder setColorResource(@ColorRes int id) {
            // Resources.getColor(int) resolves the colour without a theme.
            mColour = mResources.getColor(id);
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(mHeight, mColour);
        }
    }
}
