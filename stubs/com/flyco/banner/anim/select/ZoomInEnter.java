// Stands in for the Flyco banner library's class of this name (not served).
package com.flyco.banner.anim.select;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Zooms the selected indicator dot in from half size; the banner sets the dot as target.
 */
public class ZoomInEnter extends ValueAnimator {

    private View mTarget;

    public ZoomInEnter() {
        setFloatValues(0.5f, 1f);
        setDuration(200);
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                mTarget.setScaleX(scale);
                mTarget.setScaleY(scale);
            }
        });
    }

    @Override
    public void setTarget(Object target) {
        mTarget = (View) target;
    }
}
