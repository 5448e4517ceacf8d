package com.quaveno.baoyue.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Dims everything but the centre circle that marks the crop region of ClipPhotoView.
 */
public class ClipPhotoCircleView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public ClipPhotoCircleView(Context context) {
        super(context);
    }

    /**
     * The crop square of a view of the given size: centred, as wide as the shorter side less a
     * 20dp margin on each side. The circle is inscribed in it.
     */
    static RectF clipRect(View view) {
        float margin = 20 * view.getResources().getDisplayMetrics().density;
        float side = Math.max(0, Math.min(view.getWidth(), view.getHeight()) - 2 * margin);
        float left = (view.getWidth() - side) / 2;
        float top = (view.getHeight() - side) / 2;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = clipRect(this);
        mPath.reset();
        mPath.setFillType(Path.FillType.EVEN_ODD);
        mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mPath.addCircle(rect.centerX(), rect.centerY(), rect.width() / 2, Path.Direction.CW);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawPath(mPath, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, mPaint);
    }
}
