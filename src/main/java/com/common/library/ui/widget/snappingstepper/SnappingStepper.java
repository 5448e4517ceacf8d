/*
 * Horizontal row of three TextViews; the two outer ones are buttons that step the value by one.
 * Every change, from a click or a new maximum, goes through setValue. setValue clamps the value,
 * sets whether each button is enabled, and notifies the listener only when the value really
 * changes.
 */
package com.common.library.ui.widget.snappingstepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.library.ui.widget.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.common.library.utils.DensityUtils;

/**
 * Number stepper: minus, value, plus. The value starts at 1 and stays between 1 and the maximum.
 */
public class SnappingStepper extends LinearLayout implements View.OnClickListener {

    private static final int MIN_VALUE = 1;

    private int      mValue    = MIN_VALUE;
    /**
     * Integer.MAX_VALUE leaves the value effectively unbounded until setMaxValue is called.
     */
    private int      mMaxValue = Integer.MAX_VALUE;
    private TextView mMinusView;
    private TextView mValueView;
    private TextView mPlusView;

    private SnappingStepperValueChangeListener mListener;

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinusView = addPart("-");
        mValueView = addPart(String.valueOf(mValue));
        mPlusView = addPart("+");
        mMinusView.setOnClickListener(this);
        mPlusView.setOnClickListener(this);
        // The value starts at the minimum, so minus begins disabled.
        mMinusView.setEnabled(false);
    }

    private TextView addPart(String text) {
        TextView view = new TextView(getContext());
        int padding = DensityUtils.dip2px(getContext(), 10f);
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the minus and plus views have this listener, so any click other than plus counts as
        // minus.
        setValue(v == mPlusView ? mValue + 1 : mValue - 1);
    }

    public int getValue() {
        return mValue;
    }

    /**
     * A value above the new maximum comes down to it.
     */
    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        // Example: value 5 with a new maximum of 3 becomes 3 and notifies the listener; an
        // unchanged value only refreshes the buttons.
        setValue(mValue);
    }

    public void setOnValueChangeListener(SnappingStepperValueChangeListener listener) {
        mListener = listener;
    }

    private void setValue(int value) {
        // The minimum is applied last, so a maximum below 1 still gives 1, with both buttons
        // disabled.
        value = Math.max(MIN_VALUE, Math.min(value, mMaxValue));
        mMinusView.setEnabled(value > MIN_VALUE);
        mPlusView.setEnabled(value < mMaxValue);
        // Equal values skip the update, so the listener hears only real changes.
        if (value != mValue) {
            mValue = value;
            mValueView.setText(String.valueOf(value));
            if (mListener != null) {
                mListener.onValueChange(this, value);
            }
        }
    }
}
