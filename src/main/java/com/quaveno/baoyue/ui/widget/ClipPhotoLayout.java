/*
 * Builds a photo-clipping widget by stacking a ClipPhotoView under a ClipPhotoCircleView inside a
 * FrameLayout, with both filling the layout. Setting an image and clipping are passed straight to
 * the photo view; the circle view is only added as the top layer.
 */
package com.quaveno.baoyue.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ClipPhotoLayout extends FrameLayout {

    private ClipPhotoCircleView mCircleView;
    private ClipPhotoView mPhotoView;

    public ClipPhotoLayout(Context context) {
        this(context, null);
    }

    public ClipPhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mCircleView = new ClipPhotoCircleView(getContext());
        mPhotoView = new ClipPhotoView(getContext());
        // These are not FrameLayout.LayoutParams, so FrameLayout converts them on addView. Only
        // the match-parent width and height carry over.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Add order sets draw order: the photo view goes in first so the circle view, added
        // second, draws on top of it.
        addView(mPhotoView, lp);
        addView(mCircleView, lp);
    }

    public void setImageDrawable(Drawable drawable) {
        mPhotoView.setImageDrawable(drawable);
    }

    /**
     * Context.getDrawable(int) requires API level 21 or higher.
     */
    public void setImageDrawable(int resId) {
        setImageDrawable(getContext().getDrawable(resId));
    }

    /**
     * Clipping is handed entirely to the photo view; the circle overlay is not consulted here.
     */
    public Bitmap clipBitmap() {
        return mPhotoView.clip();
    }

    public void setImageBitmap(Bitmap bitmap) {
        mPhotoView.setImageBitmap(bitmap);
    }
}
