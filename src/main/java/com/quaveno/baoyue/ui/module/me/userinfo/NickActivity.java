/*
 * Lets the user edit their nickname and saves it through UpdateInfoPresenter. The caller passes
 * the current UserBasicInfo under "user_info". The screen fills the text box from it, caps input
 * at MAX_NUMBER characters, and on confirm sends a clone with the new name. Only when the
 * presenter reports success through showUpdate does the screen change its own copy, return the
 * name under "nickname" with RESULT_OK and close.
 */
package com.quaveno.baoyue.ui.module.me.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.common.library.utils.T;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.UserBasicInfo;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;

public class NickActivity extends BaseTitleActivity implements View.OnClickListener, IUpdateInfoView {
    /**
     * Nickname length cap, enforced by truncating in the text watcher.
     */
    private static final int MAX_NUMBER = 10;
    EditText et_nickname;
    private IUpdateInfoPresenter presenter;
    private UserBasicInfo userBasicInfo;
    private String nickName;

    /**
     * The requestCode comes back to the caller's onActivityResult together with the "nickname"
     * extra.
     */
    public static void startForResult(Activity activity, UserBasicInfo userBasicInfo, int requestCode) {
        Intent intent = new Intent(activity, NickActivity.class);
        intent.putExtra("user_info", userBasicInfo);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.nick);
        setConfirmText(R.string.save);
        et_nickname = getView(R.id.et_nickname);
    }

    @Override
    protected void initData() {
        super.initData();
        userBasicInfo = getIntent().getParcelableExtra("user_info");
        if (userBasicInfo != null) {
            nickName = userBasicInfo.getNickName();
        } else {
            // Without the user info there is nothing to edit, so the screen closes.
            finish();
            return;
        }
        presenter = new UpdateInfoPresenter(this);
        if (!TextUtils.isEmpty(nickName)) {
            et_nickname.setText(nickName);
            // Puts the cursor after the prefilled name.
            et_nickname.setSelection(nickName.length());
        }
        et_nickname.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the truncated text fires this watcher again, but then the length equals
                // MAX_NUMBER and nothing repeats; e.g. an 11-character paste keeps its first 10.
                if (s.length() > MAX_NUMBER) {
                    et_nickname.setText(s.subSequence(0, MAX_NUMBER));
                    et_nickname.setSelection(et_nickname.getText().length());
                    T.show("昵称不能超过" + MAX_NUMBER + "个字");
                }

            }
        });
    }

    @Override
    public IUpdateInfoPresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_nick;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                saveNickName();
                break;
        }
    }

    private void saveNickName() {
        // Trimmed, so a name of only spaces counts as empty.
        nickName = et_nickname.getEditableText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            T.show(R.string.name_is_null);
            return;
        } else {
            // An unchanged name sends nothing and the screen stays open; the clone keeps
            // userBasicInfo untouched until the save succeeds.
            if (!nickName.equals(userBasicInfo.getNickName())) {
                presenter.updateUserInfo(userBasicInfo.clone().setNickName(nickName));
            }
        }
    }

    @Override
    public void showUpdate(int code) {
        // Called by the presenter only after the server reports success, so nickName now holds the
        // saved value.
        userBasicInfo.setNickName(nickName);
        Intent intent = new Intent();
        intent.putExtra("nickname", nickName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
