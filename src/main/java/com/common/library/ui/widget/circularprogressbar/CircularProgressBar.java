package com.common.library.ui.widget.circularprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.view.View;

import com.common.library.utils.DensityUtils;

/**
 * Indeterminate circular progress: an arc in the theme's accent colour that turns and grows and
 * shrinks for as long as it is drawn.
 */
public class CircularProgressBar extends View {

    private static final int CYCLE_MS = 1333;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{R.attr.colorAccent});
        mPaint.setColor(a.getColor(0, 0xFF33B5E5));
        a.recycle();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(DensityUtils.dip2px(context, 3f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = DensityUtils.dip2px(getContext(), 40f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                w - getPaddingRight() - inset, h - getPaddingBottom() - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float t = (SystemClock.uptimeMillis() % CYCLE_MS) / (float) CYCLE_MS;
        // The tail turns twice a cycle while the arc grows to 270 degrees and back, so the head
        // always moves forward.
        float sweep = 20 + 250 * (t < 0.5f ? t * 2 : (1 - t) * 2);
        canvas.drawArc(mBounds, 720 * t - 90, sweep, false, mPaint);
        postInvalidateOnAnimation();
    }
}
