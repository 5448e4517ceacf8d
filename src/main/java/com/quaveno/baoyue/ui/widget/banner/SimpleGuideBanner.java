/*
 * Builds a full-screen guide from drawable ids: a ViewPager fills the frame and a LinearLayout of
 * dots sits at its bottom centre. Most setters only store settings and return this for chaining;
 * startScroll turns them into the page transformer, the page adapter and one dot per source item,
 * so those settings must be made before it. Page selections from the pager recolour the dots
 * through selectIndicator. dispatchTouchEvent watches every gesture for a leftward swipe on the
 * last page and reports it to the listener.
 */
package com.quaveno.baoyue.ui.widget.banner;

import android.animation.Animator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Guide pages: one full-size picture per page with a dot bar at the bottom. Swiping on past the
 * last page reports onComplete. Sizes are in dp; the select animation class must be an Animator
 * and the transformer class a ViewPager.PageTransformer, both with a no-arg constructor.
 */
public class SimpleGuideBanner extends FrameLayout {

    /**
     * Called when the user swipes leftward on the last guide page; see dispatchTouchEvent.
     */
    public interface BannerGuiderListener {
        void onComplete();
    }

    /**
     * Dot colours as ARGB: opaque white for the current page, roughly half-transparent white for
     * the others.
     */
    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0x88FFFFFF;

    private ViewPager mViewPager;
    private LinearLayout mIndicatorBar;
    /**
     * Distance in pixels the finger must travel leftward before a swipe on the last page counts.
     */
    private int mTouchSlop;
    private ArrayList<Integer> mSource = new ArrayList<>();
    /**
     * Dot size, gap and corner radius are in dp and become pixels only when startScroll and
     * selectIndicator run, e.g. 6dp at density 2.75 becomes Math.round(16.5) = 17px.
     */
    private int mIndicatorWidth = 6;
    private int mIndicatorHeight = 6;
    private int mIndicatorGap = 8;
    private float mIndicatorCornerRadius = 3;
    /**
     * Kept as classes and instantiated by reflection; a fresh Animator is made for each selection.
     */
    private Class<?> mSelectAnimClass;
    private Class<?> mTransformerClass;
    private BannerGuiderListener mListener;
    /**
     * Touch state taken at ACTION_DOWN and read back at ACTION_UP.
     */
    private float mDownX;
    private boolean mDownOnLastPage;

    public SimpleGuideBanner(Context context) {
        this(context, null);
    }

    public SimpleGuideBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleGuideBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mViewPager = new ViewPager(context);
        // The pager is added first so the dot bar, added after it, is drawn on top.
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorBar = new LinearLayout(context);
        mIndicatorBar.setGravity(Gravity.CENTER);
        addView(mIndicatorBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Keeps the dots in step with swipes; before startScroll has built any dots,
        // selectIndicator loops over no children.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    public void setBannerGuiderListener(BannerGuiderListener listener) {
        this.mListener = listener;
    }

    public SimpleGuideBanner setIndicatorWidth(int width) {
        this.mIndicatorWidth = width;
        return this;
    }

    public SimpleGuideBanner setIndicatorHeight(int height) {
        this.mIndicatorHeight = height;
        return this;
    }

    public SimpleGuideBanner setIndicatorGap(int gap) {
        this.mIndicatorGap = gap;
        return this;
    }

    public SimpleGuideBanner setIndicatorCornerRadius(float cornerRadius) {
        this.mIndicatorCornerRadius = cornerRadius;
        return this;
    }

    public SimpleGuideBanner setSelectAnimClass(Class<?> selectAnimClass) {
        this.mSelectAnimClass = selectAnimClass;
        return this;
    }

    public SimpleGuideBanner setTransformerClass(Class<?> transformerClass) {
        this.mTransformerClass = transformerClass;
        return this;
    }

    /**
     * Applied at once, unlike the dot settings, and converted from dp here.
     */
    public SimpleGuideBanner barPadding(float left, float top, float right, float bottom) {
        mIndicatorBar.setPadding(dp(left), dp(top), dp(right), dp(bottom));
        return this;
    }

    /**
     * @param source drawable resource ids, one per page
     */
    public SimpleGuideBanner setSource(ArrayList<Integer> source) {
        // The list is kept, not copied: the adapter reads its size and items live, but the dots
        // are only rebuilt by startScroll.
        this.mSource = source;
        return this;
    }

    /**
     * Shows the pages and dots as configured; the user pages through them.
     */
    public void startScroll() {
        if (mTransformerClass != null) {
            // The cast throws ClassCastException if the class is not a PageTransformer; true
            // reverses the drawing order of the pages.
            mViewPager.setPageTransformer(true, (ViewPager.PageTransformer) newInstance(mTransformerClass));
        }
        // Each page gets a new CENTER_CROP ImageView; destroyItem only detaches it, nothing is
        // reused.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mSource.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(mSource.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Clearing first lets startScroll run again after a source change without doubling the
        // dots.
        mIndicatorBar.removeAllViews();
        for (int i = 0; i < mSource.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(mIndicatorWidth), dp(mIndicatorHeight));
            // Only dots after the first get a gap, so 3 dots of 6dp with an 8dp gap span 6+8+6+8+6
            // = 34dp.
            lp.leftMargin = i == 0 ? 0 : dp(mIndicatorGap);
            mIndicatorBar.addView(new View(getContext()), lp);
        }
        // Paints the starting state, since onPageSelected only fires on later changes.
        selectIndicator(mViewPager.getCurrentItem());
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < mIndicatorBar.getChildCount(); i++) {
            // A new drawable per dot on every call, so each dot's colour is set on its own
            // drawable.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(dp(mIndicatorCornerRadius));
            drawable.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            mIndicatorBar.getChildAt(i).setBackground(drawable);
        }
        // Guards positions with no dot, such as a page selected before the dots exist.
        if (mSelectAnimClass != null && position < mIndicatorBar.getChildCount()) {
            Animator animator = (Animator) newInstance(mSelectAnimClass);
            animator.setTarget(mIndicatorBar.getChildAt(position));
            animator.start();
        }
    }

    /**
     * A leftward swipe that starts and ends on the last page (the pager cannot move) completes the
     * guide.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With an empty source lastPage is -1, which getCurrentItem never returns, so no
        // completion can fire.
        int lastPage = mSource.size() - 1;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownOnLastPage = mViewPager.getCurrentItem() == lastPage;
                break;
            case MotionEvent.ACTION_UP:
                // Example: 3 pages, down at x=500 on page 2 and up at x=300 still on page 2:
                // 500-300 = 200 exceeds the slop, so onComplete runs. The check runs before super,
                // so the gesture is seen whatever the pager does with it.
                if (mDownOnLastPage && mViewPager.getCurrentItem() == lastPage
                        && mDownX - ev.getX() > mTouchSlop && mListener != null) {
                    mListener.onComplete();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int dp(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * getConstructor finds only a public no-arg constructor; any reflection failure is rethrown as
     * IllegalArgumentException naming the class.
     */
    private static Object newInstance(Class<?> cls) {
        try {
            return cls.getConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot instantiate " + cls, e);
        }
    }
}
