/*
 * Edits the user's self-introduction on the shared feedback layout, hiding that layout's submit
 * button and counter and setting its own hint. The current UserBasicInfo comes in under
 * "user_info" and prefills the box, and a text watcher caps length at MAX_NUMBER. saveSignature
 * validates the trimmed text and, if it differs from the stored signature, sends a clone to
 * UpdateInfoPresenter. On success showUpdate stores the text locally, returns it under "signature"
 * with RESULT_OK and closes.
 */
package com.quaveno.baoyue.ui.module.me.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.library.utils.T;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.UserBasicInfo;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SignatureActivity extends BaseTitleActivity implements IUpdateInfoView {
    /**
     * Character cap for the signature; longer input is cut back to this many characters.
     */
    private final int MAX_NUMBER = 25;
    private EditText et_content;
    private TextView tv_number;
    private TextView tv_submit_feedback;
    private IUpdateInfoPresenter presenter;
    private UserBasicInfo userBasicInfo;
    private String signatureContent;

    /**
     * requestCode and the "signature" extra come back to the caller's onActivityResult.
     */
    public static void startForResult(Activity activity, UserBasicInfo userBasicInfo, int requestCode) {
        Intent intent = new Intent(activity, SignatureActivity.class);
        intent.putExtra("user_info", userBasicInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.user_signature);
        setConfirmText(R.string.save);
        et_content = getView(R.id.et_feedback);
        tv_number = getView(R.id.tv_number);
        tv_submit_feedback = getView(R.id.tv_submit_feedback);
        // The layout's own submit button is hidden because saving goes through the title bar
        // confirm.
        tv_submit_feedback.setVisibility(View.GONE);
        tv_number.setVisibility(View.GONE);
        et_content.setHint(R.string.input_self_introduction);
    }

    @Override
    protected void initData() {
        presenter = new UpdateInfoPresenter(this);
        userBasicInfo = getIntent().getParcelableExtra("user_info");
        if (userBasicInfo != null) {
            signatureContent = userBasicInfo.getSignature();
        } else {
            // Without the user info there is nothing to edit, so the screen closes.
            finish();
            return;
        }
        presenter = new UpdateInfoPresenter(this);
        if (!TextUtils.isEmpty(signatureContent)) {
            et_content.setText(signatureContent);
            // Places the cursor after the prefilled text.
            et_content.setSelection(signatureContent.length());
        }
    }

    @Override
    public IUpdateInfoPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void initListener() {
        super.initListener();
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replacing the text re-enters afterTextChanged, which then finds exactly
                // MAX_NUMBER characters and stops; e.g. 30 typed characters keep the first 25 and
                // show a toast.
                if (s.length() > MAX_NUMBER) {
                    et_content.setText(s.subSequence(0, MAX_NUMBER));
                    et_content.setSelection(et_content.getText().length());
                    T.show("签名不能超过" + MAX_NUMBER + "个字");
                }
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
            case R.id.tv_confirm:
                saveSignature();
                break;
        }
    }

    private void saveSignature() {
        // trim() strips leading and trailing spaces and line breaks, so input made only of them
        // becomes empty and is rejected by the isEmpty test.
        signatureContent = et_content.getEditableText().toString().trim();
        Pattern pattern = Pattern.compile("^\\n+$");
        Matcher matcher = pattern.matcher(signatureContent);
        if (TextUtils.isEmpty(signatureContent) || matcher.matches()) {
            T.show(R.string.content_null);
            return;
        } else {
            Pattern patternSpace = Pattern.compile("^\\s+$");
            Matcher matcherSpace = patternSpace.matcher(signatureContent);
            if (matcherSpace.matches()) {
                T.show(R.string.signature_is_spaces);
            } else {
                // An unchanged signature sends nothing; the clone leaves userBasicInfo as it was
                // until the server confirms.
                if (!signatureContent.equals(userBasicInfo.getSignature())) {
                    presenter.updateUserInfo(userBasicInfo.clone().setSignature(signatureContent));
                }
            }
        }
    }


    @Override
    public void showUpdate(int code) {
        // Only reached after a successful update, so signatureContent is the saved text.
        userBasicInfo.setSignature(signatureContent);
        Intent intent = new Intent();
        intent.putExtra("signature", signatureContent);
        setResult(RESULT_OK, intent);
        finish();
    }
}
