/*
 * Second password-change screen. It takes an 11-character phone number from its launch intent,
 * masks it in the prompt, and collects a verification code and a new password. The countdown
 * button asks the presenter to send a code, and the complete button submits all three values
 * through modify. Only a success report sets RESULT_OK and finishes, which lets the caller close
 * too.
 */
package com.quaveno.baoyue.ui.module.modifypwd;

import android.app.Activity;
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
 * 类描述：修改登录密码
 */

public class ModifyPwdActivity extends BaseActivity implements IModifyPwdView {
    private TextView tvCodeDes;
    private IModifyPwdPresenter presenter;
    private String phone;
    private LoginEditText etVerifyCode;
    private LoginEditText etPwd;
    private TextView tvComplete;

    /**
     * Started for a result, so the caller learns of success through RESULT_OK; the phone travels
     * under the "phone" extra that initData reads.
     */
    public static void start(Activity context, String phone, int requestCode) {
        Intent intent = new Intent(context, ModifyPwdActivity.class);
        intent.putExtra("phone", phone);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // The field is still null if the screen is destroyed before initView runs, hence the check
        // before clear.
        if (etVerifyCode != null) {
            etVerifyCode.clear();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initView() {
        TextView tvBack = getView(R.id.tv_top_back);
        tvBack.setOnClickListener(this);
        tvBack.setVisibility(View.VISIBLE);
        TextView tvTitle = getView(R.id.tv_main_top_title);
        tvTitle.setText(R.string.modify_pwd_title);
        tvCodeDes = getView(R.id.tv_register_verify_code_des);
        etVerifyCode = getView(R.id.et_verify_code);
        etPwd = getView(R.id.et_new_pwd);
        tvComplete = getView(R.id.tv_complete);
        etVerifyCode.setHint(getString(R.string.login_hint_verify_code));
        etPwd.setHint(getString(R.string.modify_pwd_hint_password));
        etVerifyCode.setLeftIcon(R.mipmap.icon_verify_code);
        etPwd.setLeftIcon(R.mipmap.icon_password);
        // The code takes digits only, up to 6 characters; the password is hidden text, up to 16.
        etVerifyCode.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
        etPwd.setEditTextInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        etVerifyCode.setEditTextMaxLength(6);
        etPwd.setEditTextMaxLength(16);
        etVerifyCode.setCountDownVisibility(View.VISIBLE);
        etVerifyCode.setCountDownBackgroundResource(R.drawable.bg_color_yellow_corners_05);
        etVerifyCode.setCountDownTextColor(getResources().getColor(R.color.black));
        etVerifyCode.setCountDownListener(new LoginEditText.CountDownListener() {
            @Override
            public boolean verify() {
                return true;
            }

            @Override
            public void onClick() {
                getPresenter().getVerifyCode(phone);
            }
        });
    }

    @Override
    protected void initListener() {
        tvComplete.setOnClickListener(this);
        etVerifyCode.getEditText().addTextChangedListener(watcher);
        etPwd.getEditText().addTextChangedListener(watcher);
    }

    @Override
    protected void initData() {
        // The presenter is created before the intent checks, so getPresenter is non-null even on a
        // screen that finishes at once.
        presenter = new ModifyPwdPresenter(this);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        phone = intent.getStringExtra("phone");
        // Anything but exactly 11 characters closes the screen, because the masking below takes
        // the first 3 and last 4 characters.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            finish();
            return;
        }
        // Masks the middle digits, e.g. 12345678901 becomes 123****8901.
        tvCodeDes.setText(getString(R.string.modify_pwd_verify_code_des,
                phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4)));
    }

    @Override
    public IModifyPwdPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_complete:
                // Values are sent untrimmed; the presenter rejects empty or whitespace-only ones
                // with a toast.
                getPresenter().modify(phone, etPwd.getText().toString(), etVerifyCode.getText().toString());
                break;
        }
    }

    @Override
    public void modifyFinish(boolean isSuccess) {
        // On failure nothing happens here: the screen stays open, and the presenter has already
        // toasted any message.
        if (isSuccess) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Shared by both fields, it enables complete only when neither field is empty. For example,
     * code 123456 with an empty password keeps it disabled, while whitespace counts as text. It
     * reads fields set in initView, so it must not fire before initView has run.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(etVerifyCode.getText().toString())
                    || TextUtils.isEmpty(etPwd.getText().toString())) {
                tvComplete.setEnabled(false);
            } else {
                tvComplete.setEnabled(true);
            }
        }
    };
}
