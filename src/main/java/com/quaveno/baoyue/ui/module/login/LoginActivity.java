/*
 * Login screen that gathers a user name, a password and, once requested, a captcha, then hands
 * them to LoginPresenter. The presenter calls back through ILoginView to show loading, toasts, the
 * captcha image and the final result. A shared TextWatcher enables the login button only when
 * every required field is filled, and it asks the presenter whether the captcha is required.
 * EventBus registration happens in initData and is removed in onDestroy; while registered, a
 * registration event fills in the phone number and logs in directly. The "from" extra decides
 * whether a successful login opens MainActivity or only closes this screen.
 */
package com.quaveno.baoyue.ui.module.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.library.utils.DensityUtils;
import com.common.library.utils.ScreenUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.event.LoginEvent;
import com.quaveno.baoyue.data.model.event.RegisterEvent;
import com.quaveno.baoyue.ui.base.BaseActivity;
import com.quaveno.baoyue.ui.module.main.MainActivity;
import com.quaveno.baoyue.ui.module.modifypwd.ModifyPwdPhoneActivity;
import com.quaveno.baoyue.ui.module.register.RegisterActivity;
import com.quaveno.baoyue.ui.widget.LoginEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements ILoginView {

    /**
     * Values for the "from" extra: LOGIN_TO_MAIN opens MainActivity after login, and any other
     * value, such as LOGIN_TO_FINISH, only finishes this screen.
     */
    public final static int LOGIN_TO_MAIN = 1;
    public final static int LOGIN_TO_FINISH = 2;

    private TextView backText;
    private LoginEditText etUserName, etPwd;
    private LinearLayout llCode;
    private EditText etCode;
    private SimpleDraweeView ivCode;
    private TextView tvLogin;

    /**
     * Defaults to LOGIN_TO_MAIN, which also applies when the intent carries no "from" extra.
     */
    private int from = LOGIN_TO_MAIN;

    private ILoginPresenter presenter;

    public static void start(Context context, int from) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from", from);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as an Application or Service.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData so that a destroyed screen receives no more
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        etUserName = getView(R.id.et_user_name);
        etPwd = getView(R.id.et_pwd);
        llCode = getView(R.id.ll_verify_code);
        etCode = getView(R.id.et_verify_code);
        ivCode = getView(R.id.iv_verify_code);
        tvLogin = getView(R.id.tv_login);
        backText = getView(R.id.tv_top_back);
        backText.setOnClickListener(this);
        // With a translucent status bar the layout reaches under the status bar, so the back
        // button gets a 40dp height and a top margin equal to the status bar height to sit below
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(this, 40f));
            params.setMargins(0, ScreenUtils.getStatusHeight(this), 0, 0);
            backText.setLayoutParams(params);
        }

        etUserName.setHint(getString(R.string.login_hint_user_name));
        etPwd.setHint(getString(R.string.login_hint_password));
        etUserName.setLeftIcon(R.mipmap.icon_phone_number);
        etPwd.setLeftIcon(R.mipmap.icon_password);
        etUserName.setEditTextInputType(InputType.TYPE_CLASS_TEXT);
        etPwd.setEditTextInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Input caps: 25 characters for the user name and 15 for the password.
        etUserName.setEditTextMaxLength(25);
        etPwd.setEditTextMaxLength(15);
        etUserName.setEditTextColor(getResources().getColor(R.color.app_base_black));
        etPwd.setEditTextColor(getResources().getColor(R.color.app_base_black));

        etUserName.setHintTextColor(getResources().getColor(R.color.color_99888888));
        etPwd.setHintTextColor(getResources().getColor(R.color.color_99888888));
        etUserName.setClearIcon(R.mipmap.icon_delete_input);
        etPwd.setClearIcon(R.mipmap.icon_delete_input);
        etUserName.setShowClear(true);
        etPwd.setShowClear(true);
    }

    @Override
    protected void initListener() {
        getView(R.id.tv_register).setOnClickListener(this);
        getView(R.id.tv_forget_pwd).setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        // All three fields share one watcher, so an edit in any of them re-evaluates the button
        // state.
        etUserName.getEditText().addTextChangedListener(watcher);
        etPwd.getEditText().addTextChangedListener(watcher);
        etCode.addTextChangedListener(watcher);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        presenter = new LoginPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            from = intent.getIntExtra("from", LOGIN_TO_MAIN);
        }
    }

    @Override
    public ILoginPresenter getPresenter() {
        return presenter;
    }

    /**
     * The button state is recomputed only when text changes. When the captcha becomes required,
     * the new rule therefore applies at the next edit of any field.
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
            // Example: name "a" and password "b" with the captcha required and empty leaves the
            // button disabled; typing "x" into the captcha field enables it.
            if (TextUtils.isEmpty(etUserName.getText()) || TextUtils.isEmpty(etPwd.getText())) {
                tvLogin.setEnabled(false);
            } else {
                if (getPresenter().isShowCode()) {
                    if (!TextUtils.isEmpty(etCode.getText())) {
                        tvLogin.setEnabled(true);
                    } else {
                        tvLogin.setEnabled(false);
                    }
                } else {
                    tvLogin.setEnabled(true);
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_top_back:
                finish();
                break;
            case R.id.iv_verify_code:
                // Tapping the captcha image shows the row again and fetches a fresh captcha
                // through the presenter.
                showVerifyCode();
                break;
            case R.id.tv_login:
                String userName = etUserName.getText().toString();
                String pwd = etPwd.getText().toString();
                String code = etCode.getText().toString();
                // The raw text is passed on unchecked; the presenter trims and validates it and
                // shows a toast for the first missing field.
                getPresenter().login(userName, pwd, code);
                break;
            case R.id.tv_register:
                RegisterActivity.start(this);
                break;
            case R.id.tv_forget_pwd:
                ModifyPwdPhoneActivity.start(this);
                break;
        }
    }


    @Override
    public void loginFinish(boolean login) {
        // A failed login leaves the screen as it is, because the presenter has already shown any
        // message.
        if (login) {
            if (from == LOGIN_TO_MAIN) {
                MainActivity.start(this, null);
            }
            // Posted whatever the value of from, so other subscribers learn of the login even when
            // this screen only closes.
            EventBus.getDefault().post(new LoginEvent(LoginEvent.EVENT_TYPE_LOGIN));
            finish();
        }
    }

    @Override
    public void showVerifyCode() {
        // Makes the captcha row visible and asks the presenter for an image; from then on the
        // presenter requires a captcha for every login attempt.
        llCode.setVisibility(View.VISIBLE);
        getPresenter().getVerifyCode(etUserName.getText().toString());
    }

    @Override
    public void showVerifyCode(String url) {
        Uri uri = Utils.getUri(url);
        // Evicting first makes Fresco fetch the image again even when the captcha URL matches the
        // previous one.
        Fresco.getImagePipeline().evictFromCache(uri);
        ivCode.setImageURI(uri);
    }

    /**
     * Receives every posted type on the main thread, including the LoginEvent this screen posts
     * itself, but acts only on RegisterEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event != null) {
            if (event instanceof RegisterEvent) {
                RegisterEvent eve = (RegisterEvent) event;
                if (etUserName != null) {
                    etUserName.setText(eve.getMobile());
                }
                // Logs in with an empty captcha, so if a captcha has already been requested, the
                // presenter rejects this attempt with its captcha prompt.
                getPresenter().login(eve.getMobile(), eve.getPassword(), "");
            }
        }
    }
}
