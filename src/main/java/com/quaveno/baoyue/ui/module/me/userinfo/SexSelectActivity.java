/*
 * Lets the user pick male or female with radio buttons and saves the choice through
 * UpdateInfoPresenter. The current UserBasicInfo arrives under "user_info". sexContent tracks the
 * pick as "M" or "F", and the confirm button is shown only while that differs from the stored sex.
 * On confirm a clone with the new sex is sent; showUpdate then updates the local copy, returns it
 * under "sex" with RESULT_OK and closes.
 */
package com.quaveno.baoyue.ui.module.me.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.UserBasicInfo;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;

public class SexSelectActivity extends BaseTitleActivity implements IUpdateInfoView {
    private RadioGroup rg_select_sex;
    private RadioButton rb_male;
    private RadioButton rb_female;
    private IUpdateInfoPresenter presenter;
    private UserBasicInfo userBasicInfo;
    private String sexContent;

    /**
     * The caller's onActivityResult receives requestCode and the "sex" extra.
     */
    public static void startForResult(Activity activity, UserBasicInfo userBasicInfo, int requestCode) {
        Intent intent = new Intent(activity, SexSelectActivity.class);
        intent.putExtra("user_info", userBasicInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.user_sex);
        setConfirmText(R.string.save);
        // Hidden at start because nothing has changed yet; the checked-change listener shows it.
        setConfirmGone();
        rg_select_sex = getView(R.id.rg_select_sex);
        rb_male = getView(R.id.rb_male);
        rb_female = getView(R.id.rb_female);
    }

    @Override
    protected void initData() {
        presenter = new UpdateInfoPresenter(this);
        userBasicInfo = getIntent().getParcelableExtra("user_info");
        if (userBasicInfo != null) {
            sexContent = userBasicInfo.getSex();
        } else {
            // Without the user info there is nothing to edit, so the screen closes.
            finish();
            return;
        }
        // When isMale is false the female button is the one checked.
        if (userBasicInfo.isMale()) {
            rb_male.setChecked(true);
        } else {
            rb_female.setChecked(true);
        }
        presenter = new UpdateInfoPresenter(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        rg_select_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_male) {
                    sexContent = "M";
                } else {
                    sexContent = "F";
                }
                // Comparing with the stored sex keeps the save button visible only for a real
                // change; e.g. switching back to the original hides it again.
                if (sexContent.equals(userBasicInfo.getSex())) {
                    setConfirmGone();
                } else {
                    setConfirmVisible();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                // Repeats the change check, so a press with the original value still selected
                // sends nothing.
                if (!sexContent.equals(userBasicInfo.getSex())) {
                    presenter.updateUserInfo(userBasicInfo.clone().setSex(sexContent));
                }
                break;
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_sex_select;
    }

    @Override
    public void showUpdate(int code) {
        // Reached only after the presenter sees a successful update.
        userBasicInfo.setSex(sexContent);
        Intent intent = new Intent();
        intent.putExtra("sex", sexContent);
        setResult(RESULT_OK, intent);
        finish();
    }
}
