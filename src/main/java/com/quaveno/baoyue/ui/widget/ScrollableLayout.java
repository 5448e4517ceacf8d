/*
 * Header scrolling uses the view's own scroll offset, held between 0 and mMaxY, the measured
 * header height. onInterceptTouchEvent decides whether a vertical drag moves the header or stays
 * with the child below. onTouchEvent turns the drag into scrollBy and a fast release into a
 * Scroller fling, and computeScroll plays the fling back through scrollTo, which clamps every
 * offset.
 */
package com.quaveno.baoyue.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Vertical layout whose first child is a header that scrolls away. The children below it are laid
 * out as in a vertical LinearLayout one header-height taller than this view, so once the header is
 * gone they fill the view and the current page's list (see getHelper()) takes over the scrolling.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper mHelper = new ScrollableHelper();
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private int mMaxY;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    /**
     * Set once a drag is claimed for the header; both touch methods share it, so a drag claimed in
     * onInterceptTouchEvent carries on in onTouchEvent.
     */
    private boolean mDragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View headView = getChildAt(0);
        if (headView != null) {
            // The header is measured with unlimited height so that mMaxY is its full height, not
            // whatever is left of the frame.
            measureChildWithMargins(headView, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            mMaxY = headView.getMeasuredHeight();
        }
        // A 1000px frame with a 300px header is measured as 1300px, so at scrollY 300 the children
        // under the header fill the 1000px frame.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
        // If the header got shorter, the offset is pulled back so no gap opens under the content.
        if (getScrollY() > mMaxY) {
            scrollTo(0, mMaxY);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy, fling frames and onMeasure all pass through here, so x is dropped and y
        // clamped to 0..mMaxY.
        super.scrollTo(0, Math.max(0, Math.min(y, mMaxY)));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * Takes a vertical drag when it moves the header: up while the header is still showing, down
     * when the list is at its top (or the drag started on the header).
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                // A new touch stops any running fling so the finger takes over from where the
                // header is.
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // mDownY plus scrollY is the touch's position in content coordinates; it is
                    // below mMaxY while the touch lies on the header.
                    boolean inHead = mDownY + getScrollY() < mMaxY;
                    // With mMaxY 300 and scrollY 300, an upward drag is left to the list, and a
                    // downward drag on the list is left to it until its helper reports the top.
                    if (dy < 0 ? getScrollY() < mMaxY : getScrollY() > 0 && (inHead || mHelper.isTop())) {
                        mDragging = true;
                        mLastY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = mLastY = ev.getY();
                mScroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    // A finger moving up gives a positive step, so the header scrolls away.
                    scrollBy(0, Math.round(mLastY - ev.getY()));
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocityY = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocityY) > mMinFlingVelocity) {
                        // The velocity is negated because a finger moving up has negative velocity
                        // but must raise scrollY; the fling is bounded to 0..mMaxY.
                        mScroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, mMaxY);
                        postInvalidate();
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // The tracker is released on every up or cancel and obtained again on the next
                // event.
                mDragging = false;
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }
}
