/*
 * Shows the logged-in user's profile and routes each field to its own editor. initData creates
 * both presenters and requests the profile, and showUserInfo keeps the returned UserBasicInfo and
 * fills the rows. Nickname, signature and sex are edited in child activities started for a result,
 * which save on their own and hand back the new value for onActivityResult to copy in. The
 * birthday is picked in a dialog and saved here through UpdateInfoPresenter. After each confirmed
 * change updateSuccess posts a UserEvent on EventBus.
 */
package com.quaveno.baoyue.ui.module.me.userinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Constants;
import com.quaveno.baoyue.common.DateUtil;
import com.quaveno.baoyue.data.model.event.UserEvent;
import com.quaveno.baoyue.data.model.me.UserBasicInfo;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;
import com.quaveno.baoyue.ui.module.photoalbum.PhotoPickActivity;
import com.quaveno.baoyue.ui.module.photoalbum.util.PictureUtil;
import com.quaveno.baoyue.ui.widget.picker.DatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserInfoActivity extends BaseTitleActivity implements View.OnClickListener, IUpdateInfoView, IUserInfoView {

    SimpleDraweeView dv_avatar_img;
    TextView tv_nick_name;
    TextView tv_telephone;
    TextView tv_signature;
    TextView tv_sex;
    View rl_nick_name;
    View rl_signature;
    View rl_sex;
    View rl_interest;
    View rl_birthday;
    View iv_take_photo;
    TextView tv_birthday;
    TextView tv_interest;
    /**
     * Saves birthday changes; the other fields are saved by their child screens.
     */
    IUpdateInfoPresenter updateInfoPresenter;

    private int ACTION_CHOOSE = 0;
    IUserInfoPresenter userPresenter;
    /**
     * Profile as last loaded or confirmed; it is null until showUserInfo runs, which is why the
     * row clicks check it.
     */
    UserBasicInfo userBasicInfo;
    /**
     * Clone holding the birthday that is being saved, read back in showUpdate once the server
     * accepts it.
     */
    UserBasicInfo compareUserBasicInfo;


    public static void startUserInfoActivity(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.user_info);
        dv_avatar_img = getView(R.id.dv_avatar_img);
        tv_nick_name = getView(R.id.tv_nick_name);
        tv_telephone = getView(R.id.tv_telephone);
        tv_signature = getView(R.id.tv_signature);
        tv_sex = getView(R.id.tv_sex);
        tv_interest = getView(R.id.tv_interest);
        rl_nick_name = getView(R.id.rl_nick_name);
        rl_signature = getView(R.id.rl_signature);
        rl_sex = getView(R.id.rl_sex);
        rl_birthday = getView(R.id.rl_birthday);
        rl_interest = getView(R.id.rl_interest);
        iv_take_photo = getView(R.id.iv_take_photo);
        tv_birthday = getView(R.id.tv_birthday);

    }

    @Override
    protected void initData() {
        userPresenter = new UserInfoPresenter(this);
        // Built with this activity as its view, so its showUpdate and loading-dialog calls come
        // back here.
        updateInfoPresenter = new UpdateInfoPresenter(this);
        // Requests the profile; the fields stay empty and the editing rows do nothing until
        // userBasicInfo is set.
        userPresenter.getUserLoginInfo();
    }

    @Override
    protected void initListener() {
        super.initListener();
        rl_nick_name.setOnClickListener(this);
        rl_signature.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_birthday.setOnClickListener(this);
        rl_interest.setOnClickListener(this);
        iv_take_photo.setOnClickListener(this);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_user_info;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled child screens return other result codes and change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request codes match the calls in onClick: 3000 nickname, 3001 signature, 3002
                // sex, 123 photo pick, 124 its crop.
                case 3000:
                    // The child returns the saved nickname under "nickname"; the row and
                    // userBasicInfo are updated to match.
                    String nickname = data.getStringExtra("nickname");
                    userBasicInfo.setNickName(nickname);
                    tv_nick_name.setText(nickname);
                    updateSuccess();
                    break;
                case 3002:
                    String sex = data.getStringExtra("sex");
                    userBasicInfo.setSex(sex);
                    // Enum.valueOf needs the exact constant name, so the returned sex string must
                    // match one of SexEnume's names or this throws.
                    tv_sex.setText(getString(Constants.SexEnume.valueOf(sex).getValue()));
                    updateSuccess();
                    break;
                case 3001:
                    String signature = data.getStringExtra("signature");
                    userBasicInfo.setSignature(signature);
                    tv_signature.setText(signature);
                    updateSuccess();
                    break;
                case 123:
                    ArrayList<String> imagePath = data.getStringArrayListExtra("select_photo_list");
                    // Only the first selected photo is used; it is handed to cropping, whose
                    // result comes back as request 124.
                    PictureUtil.cropPhoto(this, Uri.parse("file://" + imagePath.get(0)), 100, 124);
                    break;
                case 124:
                    // Shows the cropped file from the "image_path" extra; unlike the other cases,
                    // userBasicInfo is not changed and no UserEvent is posted.
                    dv_avatar_img.setImageURI(Uri.fromFile(new File(data.getStringExtra("image_path"))));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_nick_name:
                if (userBasicInfo != null) {
                    NickActivity.startForResult(this, userBasicInfo, 3000);
                }
                break;
            case R.id.rl_signature:
                if (userBasicInfo != null) {
                    SignatureActivity.startForResult(this, userBasicInfo, 3001);
                }
                break;
            case R.id.rl_sex:
                if (userBasicInfo != null) {
                    SexSelectActivity.startForResult(this, userBasicInfo, 3002);
                }
                break;
            case R.id.rl_birthday:
                // Without a loaded profile or a saved birthday, the picker opens at 1990-01-01.
                if (userBasicInfo == null || TextUtils.isEmpty(userBasicInfo.getBirthday())) {
                    showDateDialog(DateUtil.getDateForString("1990-01-01"));
                } else {
                    showDateDialog(DateUtil.getDateForString(userBasicInfo.getBirthday()));
                }


                break;
            case R.id.rl_interest:
                // Started without a result request, so onActivityResult has no case for it.
                InterestSelectActivity.startInterestSelectActivity(this);
                break;
            case R.id.iv_take_photo:
                Intent intent = new Intent(this, PhotoPickActivity.class);
                // Asks the picker to offer the camera too; the selection returns as request 123.
                intent.putExtra("is_show_camera", true);
                startActivityForResult(intent, 123);
                break;

        }

    }



    private void showDateDialog(List<Integer> selectedDate) {
        // Static field, so this sets the year limit for every DatePickerDialog, not just this one.
        DatePickerDialog.MAX_YEAR = DateUtil.getYear();

        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                // Zero-pads month and day; e.g. {1995, 3, 7} becomes "1995-03-07", the form
                // compared with the stored birthday.
                String time = date[0] + "-" + (date[1] > 9 ? date[1] : ("0" + date[1])) + "-" +
                        (date[2] > 9 ? date[2] : ("0" + date[2]));
                // An unchanged date, or one picked before the profile has loaded, sends nothing;
                // otherwise the pending value is kept in compareUserBasicInfo until showUpdate.
                if (userBasicInfo != null && !time.equals(userBasicInfo.getBirthday())) {
                    // Cloning keeps userBasicInfo unchanged if the save fails; it gets the date
                    // only in showUpdate.
                    compareUserBasicInfo = userBasicInfo.clone();
                    compareUserBasicInfo.setBirthday(time);
                    updateInfoPresenter.updateUserInfo(compareUserBasicInfo);
                }

            }

            @Override
            public void onCancel() {

            }
        });

        builder.setSelectYear(selectedDate.get(0) - 1);
        builder.setSelectMonth(selectedDate.get(1) - 1);
        builder.setSelectDay(selectedDate.get(2) - 1);
        builder.setMaxYear(DateUtil.getYear());
        // The month and day limits take elements 1 and 2 of today's parsed date, alongside the
        // current year as the maximum year.
        builder.setMaxMonth(DateUtil.getDateForString(DateUtil.getToday()).get(1));
        builder.setMaxDay(DateUtil.getDateForString(DateUtil.getToday()).get(2));
        builder.create().show();
    }


    @Override
    public void showUserInfo(UserBasicInfo userBasicInfo) {
        // A null result leaves the screen and userBasicInfo as they were.
        if (userBasicInfo != null) {
            this.userBasicInfo = userBasicInfo;
            dv_avatar_img.setImageURI(userBasicInfo.getAvator());
            tv_nick_name.setText(userBasicInfo.getNickName());
            tv_telephone.setText(userBasicInfo.getMobile());
            tv_signature.setText(userBasicInfo.getSignature());
            // An empty sex shows blank instead of calling valueOf, which would throw on an empty
            // string.
            tv_sex.setText(TextUtils.isEmpty(userBasicInfo.getSex()) ? "" : getString(Constants.SexEnume.valueOf(userBasicInfo.getSex()).getValue()));
            tv_birthday.setText(userBasicInfo.getBirthday());
            tv_interest.setText(userBasicInfo.getHobbies());
        }


    }

    @Override
    public void showUpdate(int code) {
        // Only birthday saves go through this activity's presenter, so code 3006 here always means
        // the birthday in compareUserBasicInfo was accepted.
        switch (code) {
            // birthday update finished
            case 3006:
                String birthday = compareUserBasicInfo.getBirthday();
                // Local state changes only now, after the server has confirmed.
                userBasicInfo.setBirthday(birthday);
                tv_birthday.setText(birthday);
                updateSuccess();
                break;
        }

    }

    /**
     * Posts the shared userBasicInfo on the default EventBus so subscribers elsewhere can pick up
     * the change.
     */
    private void updateSuccess() {
        UserEvent userEvent = new UserEvent(userBasicInfo);
        EventBus.getDefault().post(userEvent);
    }
}
