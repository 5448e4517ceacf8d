/*
 * Draws one dot per data item of a ViewPager and highlights the dot for the current item.
 * setViewPager attaches a page-change listener and an adapter observer; these call select and
 * refresh, which update mCount and mSelected, and onMeasure and onDraw size and paint the row from
 * those two fields. For a RecyclingPagerAdapter, page numbers go through getPosition, so a looping
 * pager with many pages still shows one dot per item.
 */
package com.quaveno.baoyue.ui.widget.circleindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.quaveno.baoyue.ui.widget.autoscrollviewpager.RecyclingPagerAdapter;

/**
 * A row of dots, one per page of a ViewPager, with the current page's dot highlighted. It follows
 * page changes and data changes of the pager's adapter.
 */
public class CircleIndicator extends View {

    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0x80FFFFFF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mGap;
    private ViewPager mViewPager;
    private PagerAdapter mAdapter;
    private int mCount;
    private int mSelected;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 6 * density;
    }

    /**
     * The pager must already have an adapter, since it is read and registered right away. The
     * listeners on any earlier pager and adapter are removed first so those stop driving this
     * view.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mViewPager = viewPager;
        mAdapter = viewPager.getAdapter();
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mAdapter.registerDataSetObserver(mDataSetObserver);
        refresh();
    }

    private void refresh() {
        mCount = mAdapter.getCount();
        // A looping adapter maps page `size` back to item 0; that page number is the real count.
        if (mAdapter instanceof RecyclingPagerAdapter) {
            // Example: getCount 1000 with getPosition(page) = page % 4 stops at page 4, giving 4
            // dots; an identity mapping never returns 0 after page 0 and keeps the full count.
            for (int page = 1; page < mCount; page++) {
                if (((RecyclingPagerAdapter) mAdapter).getPosition(page) == 0) {
                    mCount = page;
                    break;
                }
            }
        }
        // The measured width depends on mCount, so a new count needs a new layout pass.
        requestLayout();
        select(mViewPager.getCurrentItem());
    }

    private void select(int page) {
        int position = mAdapter instanceof RecyclingPagerAdapter ? ((RecyclingPagerAdapter) mAdapter).getPosition(page) : page;
        // The modulo keeps the index in range, e.g. position 9 with 4 dots selects dot 1; with no
        // dots it stays 0.
        mSelected = mCount == 0 ? 0 : position % mCount;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 the radius is 6px and the gap 12px, so 4 dots need 4*12 + 3*12 = 84px plus
        // padding; resolveSize then fits this to the parent's spec.
        int width = (int) Math.ceil(mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mGap;
        // Starts at the centre of the first dot, with the whole row centred in the padded width;
        // each step then moves one diameter plus one gap.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2 + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelected ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mGap;
        }
    }
}
