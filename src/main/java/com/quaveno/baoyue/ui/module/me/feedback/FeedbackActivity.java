/*
 * Collects free-text feedback of up to 255 characters and submits it through the presenter created
 * in initData. While the user types, a watcher keeps the character counter in sync and enables the
 * submit button only while the field holds text. Tapping submit trims the text, rejects blank
 * input with a toast, disables the button and hands the text to the presenter. The presenter later
 * calls complete() to show a result toast and close the screen.
 */
package com.quaveno.baoyue.ui.module.me.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.library.utils.T;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Intro:意见反馈
 */


public class FeedbackActivity extends BaseTitleActivity implements IFeedbackView {

    private IFeedbackPresenter presenter;
    private EditText et_feedback;
    private TextView tv_number;
    private TextView tv_submit_feedback;
    /**
     * Used both as the input length limit and as the counter's denominator; the initial counter
     * text in initView spells out the same 255 by hand, so both must change together.
     */
    private final int MAX_NUMBER = 255;

    public static void startFeedbackActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.feedback);
        et_feedback = getView(R.id.et_feedback);
        tv_number = getView(R.id.tv_number);
        tv_submit_feedback = getView(R.id.tv_submit_feedback);
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_NUMBER)};
        et_feedback.setFilters(filters);
        tv_number.setText("0/255");
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new FeedbackPresenter(this);
    }

    @Override
    public IFeedbackPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initListener() {
        // Relies on et_feedback, tv_number and tv_submit_feedback having been looked up in
        // initView.
        super.initListener();
        tv_submit_feedback.setOnClickListener(this);
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: after typing "hello" the button is enabled and the counter reads
                // "5/255"; clearing the field disables it again and shows "0/255".
                if (s.length() < 1) {
                    tv_submit_feedback.setEnabled(false);
                } else {
                    tv_submit_feedback.setEnabled(true);
                }
                tv_number.setText(s.length() + "/" + MAX_NUMBER);
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit_feedback:
                commitFeedback();
                break;
        }
    }

    private void commitFeedback() {
        // Trimming strips leading and trailing whitespace, so input made only of spaces or line
        // breaks ends up empty and is rejected with the content-null toast.
        String feedback = et_feedback.getEditableText().toString().trim();
        Pattern pattern = Pattern.compile("^\\n+$");
        Matcher matcher = pattern.matcher(feedback);
        if (TextUtils.isEmpty(feedback) || matcher.matches()) {
            T.show(R.string.content_null);
            return;
        }
        // Disabled before the request so further taps do nothing while it runs; only a later text
        // change re-enables it.
        tv_submit_feedback.setEnabled(false);
        presenter.commitFeedback(feedback.trim());
    }

    @Override
    public void complete() {
        // Called by the presenter once the server reports success; finish() closes the screen.
        T.show(getString(R.string.comment_result));
        finish();
    }
}
