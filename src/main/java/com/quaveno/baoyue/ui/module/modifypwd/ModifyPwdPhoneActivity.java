/*
 * First password-change step. The user types a phone number, and the next button turns on only at
 * exactly 11 characters; tapping it starts ModifyPwdActivity for a result. When that screen
 * returns RESULT_OK this one finishes as well, so both close after a successful change.
 */
package com.quaveno.baoyue.ui.module.modifypwd;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.base.BaseActivity;
import com.quaveno.baoyue.ui.widget.LoginEditText;

/**
 * 类描述：修改登录密码第一步输入手机号码
 */

public class ModifyPwdPhoneActivity extends BaseActivity {
    private LoginEditText etPhone;
    private TextView tvNextStep;

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyPwdPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modify_pwd_phone;
    }

    @Override
    protected void initView() {
        TextView tvBack = getView(R.id.tv_top_back);
        tvBack.setOnClickListener(this);
        tvBack.setVisibility(View.VISIBLE);
        TextView tvTitle = getView(R.id.tv_main_top_title);
        tvTitle.setText(R.string.modify_pwd_title);
        etPhone = getView(R.id.et_phone);
        tvNextStep = getView(R.id.tv_next_step);
        etPhone.setHint(getString(R.string.modify_pwd_phone_hint));
        etPhone.setLeftIcon(R.mipmap.icon_phone_number);
        // Input is capped at 11 digits, matching the length that the watcher and the next screen
        // require.
        etPhone.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
        etPhone.setEditTextMaxLength(11);
    }

    @Override
    protected void initListener() {
        tvNextStep.setOnClickListener(this);
        etPhone.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 10 characters disable next and 11 enable it; only the length is
                // checked, not the format.
                if (TextUtils.isEmpty(s) || s.length() != 11) {
                    tvNextStep.setEnabled(false);
                } else {
                    tvNextStep.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_next_step:
                // Request code 1 is passed, though onActivityResult does not check it.
                ModifyPwdActivity.start(this, etPhone.getText().toString(), 1);
                break;
        }
    }
}
