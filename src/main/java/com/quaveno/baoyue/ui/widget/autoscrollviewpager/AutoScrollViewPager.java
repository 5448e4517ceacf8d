package com.quaveno.baoyue.ui.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every interval while auto-scroll is on, going back to the
 * first page after the last. A touch holds the auto-scroll until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = 3000;
    private boolean isAutoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                setCurrentItem(next < count ? next : 0, true);
            }
            schedule(interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    /**
     * The first page change comes after delayTimeInMills, the next ones every interval.
     */
    public void startAutoScroll(int delayTimeInMills) {
        isAutoScroll = true;
        schedule(delayTimeInMills);
    }

    /**
     * Pauses the paging; isCurrentAutoScroll() stays true, so a later start resumes it.
     */
    public void stopAutoScroll() {
        handler.removeCallbacks(scrollTask);
    }

    /**
     * True once auto-scroll has been started.
     */
    public boolean isCurrentAutoScroll() {
        return isAutoScroll;
    }

    private void schedule(int delay) {
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delay);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoScroll) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                schedule(interval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
