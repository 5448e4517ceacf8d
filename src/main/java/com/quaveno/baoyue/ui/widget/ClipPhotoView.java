/*
 * fitImage sets the starting fit and mMinScale whenever the image or the view size changes.
 * onTouchEvent and the scale listener then change mMatrix, and each change is followed by
 * keepCovered. clip renders through the same mMatrix into a bitmap the size of the square from
 * ClipPhotoCircleView.clipRect.
 */
package com.quaveno.baoyue.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Photo that can be dragged and pinch-zoomed under the crop circle of ClipPhotoCircleView. The
 * photo always covers the crop square, and clip() returns what lies under it.
 */
public class ClipPhotoView extends ImageView {

    private final Matrix mMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private ScaleGestureDetector mScaleDetector;
    /**
     * Smallest scale at which the photo still covers the crop square; zero until fitImage has run
     * with a drawable and a width.
     */
    private float mMinScale;
    private float mLastX;
    private float mLastY;
    /**
     * Pointer count of the previous event; when it changes, mLastX and mLastY are re-anchored, so
     * adding or lifting a finger does not make the photo jump.
     */
    private int mLastPointerCount;

    public ClipPhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mMatrix.getValues(mValues);
                // Clamps the step so the scale never drops below mMinScale: at scale 0.5 with
                // mMinScale 0.4, a detector factor of 0.7 becomes max(0.7, 0.8) = 0.8, which lands
                // exactly on 0.4.
                float factor = Math.max(detector.getScaleFactor(), mMinScale / mValues[Matrix.MSCALE_X]);
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    /**
     * setImageBitmap also ends up here.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Scales the photo so that it just covers the crop square, centred.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Before the first layout the width is 0, so the fit is skipped here and done again from
        // onSizeChanged.
        if (drawable == null || getWidth() == 0) {
            return;
        }
        RectF clip = ClipPhotoCircleView.clipRect(this);
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The larger ratio makes both sides reach the square: a 600x400 image under a 300x300
        // square gets max(0.5, 0.75) = 0.75, so it becomes 450x300.
        mMinScale = Math.max(clip.width() / dw, clip.height() / dh);
        mMatrix.setScale(mMinScale, mMinScale);
        mMatrix.postTranslate((getWidth() - dw * mMinScale) / 2, (getHeight() - dh * mMinScale) / 2);
        setImageMatrix(mMatrix);
    }

    private void keepCovered() {
        Drawable drawable = getDrawable();
        RectF clip = ClipPhotoCircleView.clipRect(this);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        // An edge that has come inside the square is moved back onto the square's edge. The scale
        // never goes below mMinScale, so the photo is at least as wide and as tall as the square
        // and cannot leave a gap on both sides.
        float dx = rect.left > clip.left ? clip.left - rect.left : rect.right < clip.right ? clip.right - rect.right : 0;
        float dy = rect.top > clip.top ? clip.top - rect.top : rect.bottom < clip.bottom ? clip.bottom - rect.bottom : 0;
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // The average of all pointers is tracked, so a two-finger pinch also pans by the movement
        // of its centre.
        x /= count;
        y /= count;
        if (count != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mMatrix.postTranslate(x - mLastX, y - mLastY);
                keepCovered();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting to 0 makes the first event of the next touch re-anchor at its own
                // position.
                mLastPointerCount = 0;
                break;
        }
        return true;
    }

    /**
     * The part of the photo under the crop square, at screen resolution.
     */
    public Bitmap clip() {
        RectF clip = ClipPhotoCircleView.clipRect(this);
        // The bitmap size is rounded from the float square size, so it is in view pixels.
        Bitmap bitmap = Bitmap.createBitmap(Math.round(clip.width()), Math.round(clip.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-clip.left, -clip.top);
        canvas.concat(mMatrix);
        getDrawable().draw(canvas);
        return bitmap;
    }
}
