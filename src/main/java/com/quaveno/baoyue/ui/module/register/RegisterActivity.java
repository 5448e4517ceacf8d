/*
 * Registration screen that collects a phone number, an SMS code and a password, plus an image-code
 * row that stays hidden until the presenter asks for one. One TextWatcher enables the register
 * button and the SMS countdown as the fields fill. The countdown's verify callback and a tap on
 * the image both ask RegisterPresenter for a code, while the register button sends all three
 * fields. The presenter reports back through startCount, stopCount, showVerifyCode and
 * registerFinish. A successful registration posts a RegisterEvent carrying the phone and password,
 * then closes the screen.
 */
package com.quaveno.baoyue.ui.module.register;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.event.RegisterEvent;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;
import com.quaveno.baoyue.ui.module.web.WebActivity;
import com.quaveno.baoyue.ui.widget.LoginEditText;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseTitleActivity implements IRegisterView {

    private LoginEditText etVerifyCode, etPhone, etPwd;
    private EditText etCode;
    private TextView tvRegister;
    private CheckBox cbProtocol;
    private SimpleDraweeView ivCode;
    private LinearLayout llCode;
    private IRegisterPresenter presenter;

    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onDestroy() {
        if(etVerifyCode != null){
            etVerifyCode.clear();
        }
        super.onDestroy();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.register_title);
        etPhone = getView(R.id.et_phone);
        etVerifyCode = getView(R.id.et_verify_code);
        etPwd = getView(R.id.et_pwd);
        tvRegister = getView(R.id.tv_register);
        cbProtocol = getView(R.id.cb_protocol_register);
        llCode = getView(R.id.ll_verify_code_img);
        etCode = getView(R.id.et_verify_code_img);
        ivCode = getView(R.id.iv_verify_code_img);

        etPhone.setHint(getString(R.string.login_hint_user_name));
        etVerifyCode.setHint(getString(R.string.register_hint_verify_code_sms));
        etPwd.setHint(getString(R.string.register_hint_password));

        etPhone.setLeftIcon(R.mipmap.icon_phone_number);
        etVerifyCode.setLeftIcon(R.mipmap.icon_verify_code);
        etPwd.setLeftIcon(R.mipmap.icon_password);

        etPhone.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
        etVerifyCode.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);
        etPwd.setEditTextInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // These caps pair with the watcher: the phone must reach exactly 11 characters, and the
        // password must have between 8 and 15, before registering is possible.
        etPhone.setEditTextMaxLength(11);
        etVerifyCode.setEditTextMaxLength(6);
        etPwd.setEditTextMaxLength(15);

        etPhone.setEditTextColor(getResources().getColor(R.color.app_base_black));
        etVerifyCode.setEditTextColor(getResources().getColor(R.color.app_base_black));
        etPwd.setEditTextColor(getResources().getColor(R.color.app_base_black));

        etPhone.setHintTextColor(getResources().getColor(R.color.color_99888888));
        etVerifyCode.setHintTextColor(getResources().getColor(R.color.color_99888888));
        etPwd.setHintTextColor(getResources().getColor(R.color.color_99888888));

        etPhone.setClearIcon(R.mipmap.icon_delete_input);
        etVerifyCode.setClearIcon(R.mipmap.icon_delete_input);
        etPwd.setClearIcon(R.mipmap.icon_delete_input);

        etPhone.setShowClear(true);
        etVerifyCode.setShowClear(false);
        etPwd.setShowClear(true);

        // The countdown starts disabled. The watcher enables it once the phone looks valid, and
        // nothing in this class disables it again.
        etVerifyCode.setCountDownEnable(false);
        etVerifyCode.setCountDownVisibility(View.VISIBLE);
        etVerifyCode.setCountDownBackgroundResource(R.drawable.bg_color_yellow_corners_05);
        etVerifyCode.setCountDownTextColor(getResources().getColorStateList(R.color.login_text_color));
        etVerifyCode.setCountDownListener(new LoginEditText.CountDownListener() {

            @Override
            public void onClick() {

            }

            @Override
            public boolean verify() {
                // Forwards the phone and the image-code text. The presenter picks the image-code
                // request or the plain request depending on whether an image code was demanded.
                // The countdown itself starts later, through startCount, when the SMS request
                // succeeds.
                getPresenter().getVerifyCode(etPhone.getText().toString(), etCode.getText().toString());
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvRegister.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        getView(R.id.tv_protocol_register).setOnClickListener(this);

        // One watcher on all four inputs, so every edit re-evaluates the button states.
        etPhone.getEditText().addTextChangedListener(watcher);
        etPwd.getEditText().addTextChangedListener(watcher);
        etVerifyCode.getEditText().addTextChangedListener(watcher);
        etCode.addTextChangedListener(watcher);
    }

    @Override
    protected void initData() {
        presenter = new RegisterPresenter(this);
    }

    @Override
    public IRegisterPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_register:
                // An unchecked agreement stops here with a toast asking the user to accept the
                // registration protocol; no request is made.
                if (!cbProtocol.isChecked()) {
                    toast("您需要先同意宝约注册协议!");
                    return;
                }
                // The presenter checks each value for blank input again before showing the loading
                // dialog.
                getPresenter().register(etPhone.getText().toString(), etPwd.getText().toString(),
                        etVerifyCode.getText().toString());
                break;
            case R.id.iv_verify_code_img:
                // Tapping the image requests a fresh one through the one-argument overload, which
                // ignores any typed image code.
                getPresenter().getVerifyCode(etPhone.getText().toString());
                break;
            case R.id.tv_protocol_register:
                // Opens the registration protocol page in WebActivity under the protocol title.
                WebActivity.start(this, "https://portal.example/app/static/protocol/register.html", getString(R.string.register_protocol_title));
                break;
        }
    }

    @Override
    public void registerFinish(boolean isSuccess) {
        // The countdown stops on both outcomes; only success posts the event and closes the
        // screen.
        stopCount();
        if (isSuccess) {
            // Phone and password are read from the fields at this moment, so subscribers get
            // exactly what was typed.
            EventBus.getDefault().post(new RegisterEvent(RegisterEvent.EVENT_TYPE_REGISTER, etPhone.getText().toString(), etPwd.getText().toString()));
            toast("注册成功!");
            finish();
        }
    }

    @Override
    public void showVerifyCode(String url) {
        Uri uri = Utils.getUri(url);
        // Evicting the URI first makes Fresco fetch a new image even when the server returns the
        // same captcha URL again.
        Fresco.getImagePipeline().evictFromCache(uri);
        // This is the only place in the class that makes the image-code row visible.
        llCode.setVisibility(View.VISIBLE);
        ivCode.setImageURI(uri);
    }

    @Override
    public void stopCount() {
        // The null check lets a presenter callback arrive without a bound widget.
        if (etVerifyCode != null) {
            etVerifyCode.stop();
        }
    }

    @Override
    public void startCount() {
        etVerifyCode.start();
    }

    /**
     * A single watcher shared by the phone, password, SMS code and image-code inputs; only
     * afterTextChanged does any work.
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
            // The register button needs all three fields non-empty, an 11-character phone and a
            // password of at least 8 characters. For example, 11 digits, password abcd1234 and
            // code 1 enable it, while a 7-character password disables it. The image-code field
            // plays no part in this check.
            if (!TextUtils.isEmpty(etPhone.getText()) && !TextUtils.isEmpty(etPwd.getText())
                    && !TextUtils.isEmpty(etVerifyCode.getText())) {
                if (etPhone.getText().length() == 11 && etPwd.getText().length() >= 8) {
                    tvRegister.setEnabled(true);
                } else {
                    tvRegister.setEnabled(false);
                }
            } else {
                tvRegister.setEnabled(false);
            }

            // The countdown becomes usable once the phone has 11 characters and starts with "1".
            if (!TextUtils.isEmpty(etPhone.getText()) && etPhone.getText().length() == 11
                    && etPhone.getText().toString().startsWith("1")) {
                etVerifyCode.setCountDownEnable(true);
            }
        }
    };

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }
}
