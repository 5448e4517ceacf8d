/*
 * Draws a solid vertical bar to the left of each visible RecyclerView child. getItemOffsets
 * reserves mWidth pixels on the left of every item, and onDrawOver then paints a bar exactly that
 * wide into the reserved gap, drawn above the children. The bar spans the parent's height minus
 * its padding and the configured top and bottom padding. Instances come from the nested Builder,
 * since the constructor is private; the Builder starts from a one-pixel black bar with no padding.
 */
package com.common.library.ui.widget.recyclerview.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * RecyclerView 纵向分割线.
 */
public class VerticalDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Serves both as the left inset each item gets and as the bar width, so the bar fills that gap
     * exactly.
     */
    private int   mWidth;
    /**
     * Top and bottom padding
     */
    private int   mTPadding;
    private int   mBPadding;
    private Paint mPaint;

    private VerticalDividerDecoration(int dividerWidth, int topPadding, int bottomPadding, int color) {
        mWidth = dividerWidth;
        mTPadding = topPadding;
        mBPadding = bottomPadding;
        mPaint = new Paint();
        mPaint.setColor(color);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // All bars share this vertical extent, inset by the parent's padding plus the extra top
        // and bottom padding; the canvas is the parent's own, so no parent offset applies.
        int top = parent.getPaddingTop() + mTPadding;
        // With a 400-pixel-tall parent, 8 pixels of bottom padding and mBPadding of 10, bottom is
        // 400 - 8 - 10 = 382.
        int bottom = parent.getHeight() - parent.getPaddingBottom() - mBPadding;

        // Only attached children are visited, so bars exist just for items currently laid out, and
        // the first item also gets one.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int right = child.getLeft();
            // The bar fills the gap that getItemOffsets leaves left of the child.
            int left = right - mWidth;

            c.save();
            c.drawRect(left, top, right, bottom, mPaint);
            c.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the first included, is pushed right by mWidth, while the other sides stay
        // zero.
        outRect.left = mWidth;
    }

    public static class Builder {
        private Resources mResources;
        private int       mWidth;
        private int       mTPadding;
        private int       mBPadding;
        private int       mColour;

        public Builder(Context context) {
            mResources = context.getResources();
            // Applying COMPLEX_UNIT_PX returns the value unchanged, so the default width is one
            // pixel at any density.
            mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 1.0F, context.getResources().getDisplayMetrics());
            mTPadding = 0;
            mBPadding = 0;
            mColour = Color.BLACK;
        }

        public Builder setWidth(float pixel) {
            // The cast truncates, so 1.7F gives 1 and any value below 1F gives a zero-width,
            // invisible bar.
            mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pixel, mResources.getDisplayMetrics());
            return this;
        }

        public Builder setWidth(@DimenRes int id) {
            // getDimensionPixelSize rounds to whole pixels and keeps any non-zero size at least
            // one pixel wide.
            mWidth = mResources.getDimensionPixelSize(id);
            return this;
        }

        public Builder setPadding(float pixel) {
            setTopPadding(pixel);
            setBottomPadding(pixel);
            return this;
        }

        public Builder setPadding(@DimenRes int id) {
            setTopPadding(id);
            setBottomPadding(id);
            return this;
        }

        public Builder setTopPadding(float pixel) {
            mTPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pixel, mResources.getDisplayMetrics());
            return this;
        }

        public Builder setBottomPadding(float pixel) {
            mBPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pixel, mResources.getDisplayMetrics());
            return this;
        }

        public Builder setTopPadding(@DimenRes int id) {
            mTPadding = mResources.getDimensionPixelSize(id);
            return this;
        }

        public Builder setBottomPadding(@DimenRes int id) {
            mBPadding = mResources.getDimensionPixelSize(id);
            return this;
        }

        public Builder setColorResource(@ColorRes int id) {
            setColor(mResources.getColor(id));
            return this;
        }

        public Builder setColor(@ColorInt int color) {
            mColour = color;
            return this;
        }

        /**
         * The Builder's primitive values are copied into the decoration, so setter calls made
         * afterwards leave decorations already built unchanged.
         */
        public VerticalDividerDecoration build() {
            return new VerticalDividerDecoration(mWidth, mTPadding, mBPadding, mColour);
        }

    }
}
