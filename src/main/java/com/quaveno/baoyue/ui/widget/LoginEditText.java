/*
 * A login input row that inflates a layout holding a left icon, an EditText, a clear button and a
 * count-down label, and wires their listeners together in init. The clear button is shown only
 * while the field has focus, has text and showClear is on; the text watcher and the focus listener
 * both re-check this. Tapping the count-down label can consult a CountDownListener, then start a
 * 60-second countdown. A Handler on the main looper drives the countdown and shares count with
 * start, stop and reset. stop forces the countdown to finish, and clear drops the handler and the
 * listener.
 */
package com.quaveno.baoyue.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaveno.baoyue.R;

public class LoginEditText extends LinearLayout {

    private EditText mEditText;
    private ImageView ivLeftIcon;
    private ImageView ivClear;
    private TextView tvCountDown;
    /**
     * Gates the clear button. It is read only when the text or the focus changes, so turning it on
     * does not show the button until the next edit or focus change.
     */
    private boolean showClear = false;
    private CountDownListener listener;
    private Handler handler;
    /**
     * When true, a tap on the count-down label starts the timer. When false, a tap only forwards
     * to the listener.
     */
    private boolean isCountDown = true;
    /**
     * Seconds left, shared by start, stop, reset and CountDownHandler; 60 means a full countdown.
     */
    private int count = 60;

    private final static int DELAY = 1000;
    private final static int MSG_COUNT_DOWN = 1;

    public LoginEditText(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LoginEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_view_login_edittext, this, true);
        ivLeftIcon = (ImageView) findViewById(R.id.iv_login_left_icon);
        ivClear = (ImageView) findViewById(R.id.iv_login_clear);
        mEditText = (EditText) findViewById(R.id.et_login_content);
        tvCountDown = (TextView) findViewById(R.id.tv_login_count_down);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the last character hides the button even
                // while the field keeps focus.
                if (mEditText.hasFocus() && showClear && !TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(VISIBLE);
                } else {
                    ivClear.setVisibility(GONE);
                }
            }
        });

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && showClear && !TextUtils.isEmpty(mEditText.getText())) {
                    ivClear.setVisibility(VISIBLE);
                } else {
                    ivClear.setVisibility(GONE);
                }
            }
        });

        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the Editable in place, which fires afterTextChanged and so hides this
                // button.
                mEditText.getText().clear();
            }
        });

        tvCountDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, both start() and onClick() run only when verify() returns true;
                // with no listener, the timer starts on every tap while counting is on.
                if (isCountDown) {
                    if (null != listener) {
                        if (listener.verify()) {
                            start();
                            listener.onClick();
                        }
                    } else {
                        start();
                    }
                } else {
                    if (!isCountDown && null != listener && listener.verify()) {
                        listener.onClick();
                    }
                }
            }
        });
    }

    /**
     * Null-guarded like the other icon setters, so it is harmless if the layout lacks the view.
     */
    public void setLeftIconVisibility(int visibility) {
        if (null != ivLeftIcon) ivLeftIcon.setVisibility(visibility);
    }

    public void setLeftIcon(@DrawableRes int resId) {
        if (null != ivLeftIcon) {
            ivLeftIcon.setImageResource(resId);
            setLeftIconVisibility(VISIBLE);
        }
    }

    /**
     * Sets the icon now and syncs showClear, so later text or focus changes keep the same choice.
     */
    public void setClearVisibility(int visibility) {
        if (null != ivClear) ivClear.setVisibility(visibility);
        showClear = visibility == VISIBLE;
    }

    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
    }

    public void setClearIcon(@DrawableRes int resId) {
        if (null != ivClear) ivClear.setImageResource(resId);
    }

    public void setHint(String hintText) {
        mEditText.setHint(hintText);
    }

    public CharSequence getHint() {
        return mEditText.getHint();
    }

    public void setHintTextColor(int color) {
        mEditText.setHintTextColor(color);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public void setEditTextSize(float size) {
        mEditText.setTextSize(size);
    }

    public void setEditTextColor(int color) {
        mEditText.setTextColor(color);
    }

    public void setEditTextBackgroundResource(int resId) {
        mEditText.setBackgroundResource(resId);
    }

    public void setEditTextInputType(int type) {
        mEditText.setInputType(type);
    }

    public void setEditTextMaxEms(int maxLen) {
        mEditText.setMaxEms(maxLen);
    }

    /**
     * Replaces every filter with a single length filter, so filters set earlier through
     * setEditTextFilters are dropped.
     */
    public void setEditTextMaxLength(int maxLen) {
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(maxLen)};
        mEditText.setFilters(filters);
    }

    /**
     * Replaces the whole filter array, including any length filter from setEditTextMaxLength.
     */
    public void setEditTextFilters(InputFilter[] filters){
        mEditText.setFilters(filters);
    }

    public void setEditTextSingLine(boolean singleLine) {
        mEditText.setSingleLine(singleLine);
    }

    public void setIsCountDown(boolean isCountDown) {
        this.isCountDown = isCountDown;
    }

    public void setCountDownVisibility(int visibility) {
        tvCountDown.setVisibility(visibility);
    }

    public void setCountDownBackgroundResource(@DrawableRes int resId) {
        tvCountDown.setBackgroundResource(resId);
    }

    public void setCountDownTextColor(@ColorInt int color) {
        tvCountDown.setTextColor(color);
    }

    public void setCountDownTextColor(ColorStateList colors) {
        tvCountDown.setTextColor(colors);
    }

    public void setCountDownText(@StringRes int res) {
        tvCountDown.setText(res);
    }

    public void setCountDownText(CharSequence text) {
        tvCountDown.setText(text);
    }

    public void setCountDownEnable(boolean enable) {
        tvCountDown.setEnabled(enable);
    }

    private void reset() {
        count = 60;
    }

    /**
     * Restarting mid-countdown removes the pending tick first, so only one chain of delayed
     * messages exists. The first tick runs at once and shows "60s"; the last shows "1s" about 59
     * seconds later, and the label is restored about a second after that.
     */
    public void start() {
        reset();
        setCountDownEnable(false);
        if (null == handler) handler = new CountDownHandler();
        handler.removeMessages(MSG_COUNT_DOWN);
        handler.sendEmptyMessage(MSG_COUNT_DOWN);
    }

    /**
     * Acts only if start() has created a handler. Setting count to 0 makes the immediate message
     * take the restore branch, which resets count, re-enables the label and sets its text.
     */
    public void stop() {
        if (null != handler) {
            count = 0;
            handler.removeMessages(MSG_COUNT_DOWN);
            handler.sendEmptyMessage(MSG_COUNT_DOWN);
        }
    }

    /**
     * Removes pending ticks and drops the handler, so a later start() builds a new one; the
     * listener must be set again to be consulted.
     */
    public void clear() {
        if (null != handler) {
            handler.removeMessages(MSG_COUNT_DOWN);
            handler = null;
        }
        listener = null;
    }

    // Ticks once per DELAY until count reaches zero, then re-enables the count-down button.
    private class CountDownHandler extends Handler {

        /**
         * Bound to the main looper, so every tick updates the views on the UI thread whichever
         * thread calls start().
         */
        public CountDownHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_COUNT_DOWN == msg.what) {
                if (count > 0) {
                    if (null != tvCountDown) {
                        setCountDownEnable(false);
                        // Post-decrement shows the current value and then lowers it; with count 3
                        // the label reads "3s" and count becomes 2.
                        tvCountDown.setText((count--) + "s");
                    }
                    // Rescheduled even when tvCountDown is null, so the count-down timing does not
                    // depend on the view.
                    sendEmptyMessageDelayed(MSG_COUNT_DOWN, DELAY);
                } else {
                    if (null != tvCountDown) {
                        reset();
                        setCountDownEnable(true);
                        tvCountDown.setText(R.string.login_count_down);
                    }
                }
            }
        }
    }

    /**
     * verify() decides whether a tap proceeds, and onClick() is called after start() when counting
     * is on.
     */
    public interface CountDownListener {
        boolean verify();
        void onClick();
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }
}
