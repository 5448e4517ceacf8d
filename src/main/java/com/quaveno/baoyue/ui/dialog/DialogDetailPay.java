/*
 * Bottom-anchored sign-up and payment sheet showing a picture, optional category tags, a quantity
 * stepper, a shipping address and the running total. setInfos loads a DetailInfo and fills price,
 * the shipping requirement, the unit label, the categories, the quantity cap and the default
 * address. price holds the current unit price, and setMoney renders price times count; tag clicks
 * and stepper changes both call it again. The sure button checks that a category is picked when
 * categories exist and that an address exists when shipping is required. It then closes only if
 * the listener's onClickSure returns true. setInfos and setAddress write to views directly, so
 * they need initView to have run.
 */
package com.quaveno.baoyue.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.library.ui.widget.snappingstepper.SnappingStepper;
import com.common.library.ui.widget.snappingstepper.listener.SnappingStepperValueChangeListener;
import com.common.library.ui.widget.taggroup.Tag;
import com.common.library.ui.widget.taggroup.TagListView;
import com.common.library.ui.widget.taggroup.TagView;
import com.common.library.utils.T;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.DetailInfo;
import com.quaveno.baoyue.data.model.DetailTaskCategory;
import com.quaveno.baoyue.data.model.TaskTag;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;
import com.quaveno.baoyue.ui.dialog.base.BaseDialog;

import java.util.ArrayList;

public class DialogDetailPay extends BaseDialog implements SnappingStepperValueChangeListener{
    private SimpleDraweeView ivPic;
    private TextView tvSignUp;
    private TextView tvSignUpType;
    private SnappingStepper viewCount;
    private RelativeLayout rlAddress;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvAddress;
    private TextView tvDes;
    private TagListView tagTypes;

    private ConsigneeAddress address = null;
    private DialogDetailPay.OnClickListener listener;
    /**
     * Unit label appended to the unit price in the description line; setInfos replaces it with the
     * task's pay-kind string.
     */
    private String payKindStr = "元";
    private int price = 0;
    /**
     * A value of 1 makes sure require an address; 0 makes setInfos hide the address rows.
     */
    private int needExpress = 0;
    private ArrayList<TaskTag> mTags = new ArrayList<>();
    /**
     * Null until setTags preselects the first category; tag clicks replace it, and its money
     * becomes price.
     */
    private DetailTaskCategory selectedTag = null;

    public DialogDetailPay(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_detail_pay;
    }

    @Override
    protected void initView() {
        ivPic = getView(R.id.iv_dialog_detail_pay_pic);
        tvSignUp = getView(R.id.tv_dialog_detail_pay_sign_up);
        tvSignUpType = getView(R.id.tv_dialog_detail_pay_sign_up_type);
        tagTypes = getView(R.id.tag_group_type);
        viewCount = getView(R.id.view_dialog_detail_pay_sign_up_num);

        rlAddress = getView(R.id.rl_dialog_detail_pay_address);
        tvName = getView(R.id.tv_dialog_detail_pay_name);
        tvPhone = getView(R.id.tv_dialog_detail_pay_phone);
        tvAddress = getView(R.id.tv_dialog_detail_pay_address);
        tvDes = getView(R.id.tv_dialog_detail_pay_des);

        rlAddress.setOnClickListener(this);
        viewCount.setOnValueChangeListener(this);
        getView(R.id.iv_dialog_detail_pay_close).setOnClickListener(this);
        getView(R.id.tv_dialog_detail_pay_use_new_address).setOnClickListener(this);
        getView(R.id.tv_dialog_detail_pay_sure).setOnClickListener(this);
        gravity = Gravity.BOTTOM;
        mWidthScale = 1.0f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_dialog_detail_pay_close:
                dismiss();
                break;
            case R.id.rl_dialog_detail_pay_address:
                if (listener != null) {
                    listener.onClickAddress(address);
                }
                break;
            case R.id.tv_dialog_detail_pay_use_new_address:
                if (listener != null) {
                    listener.onClickUseNewAddress();
                }
                break;
            case R.id.tv_dialog_detail_pay_sure:
                // The category check applies only when tags were loaded; break leaves the dialog
                // open after the toast.
                if (mTags != null && mTags.size() > 0) {
                    if(selectedTag == null){
                        T.show("请选择类型!");
                        break;
                    }
                }
                // When shipping is required and no address is set, the toast is shown and the
                // sheet stays open.
                if(needExpress ==1){
                    if(address == null){
                        T.show("请完善收货信息!");
                        break;
                    }
                }
                if (listener != null) {
                    // The listener receives the current unit price, the stepper count, the chosen
                    // category and the address, and it decides whether the sheet closes; returning
                    // false keeps it open.
                    if(listener.onClickSure(price,viewCount.getValue(),selectedTag,address)){
                        dismiss();
                    }
                }
                break;
        }
    }

    public void setOnClickListener(DialogDetailPay.OnClickListener listener) {
        this.listener = listener;
    }

    public void setPic(String url) {
        if (ivPic != null) {
            ivPic.setImageURI(Utils.getUri(url));
        }
    }

    public void setInfos(DetailInfo info) {
        // A null info closes the sheet instead of leaving it half filled.
        if (info == null) {
            dismiss();
        } else {
            if (info.getTask() != null) {
                // The task amount is the starting unit price, shown here for a quantity of 1;
                // setTags below replaces it with the first category's money when categories exist.
                price = info.getTask().getAmt();
                needExpress = info.getTask().getNeedExpress();
                if(needExpress==0){
                    getView(R.id.rl_dialog_detail_address).setVisibility(View.GONE);
                    getView(R.id.divider_dialog_detail_address).setVisibility(View.GONE);
                }
                payKindStr = info.getTask().getPayKindStr();
                tvSignUpType.setText(payKindStr);
                setMoney(price, 1);
            }
            setTags(info.getTaskCategoryList());
            // A limit below 999 caps the stepper, for example 5 gives a maximum of 5; 999 or more
            // leaves the stepper's own maximum in place.
            if (info.getReceLimit() < 999) {
                viewCount.setMaxValue(info.getReceLimit());
            }
            // A null default address only hides the row; any address stored earlier stays in the
            // field.
            setAddress(info.getDefaultAddr());
        }
    }

    public void setAddress(ConsigneeAddress address) {
        if (address != null) {
            this.address = address;
            rlAddress.setVisibility(View.VISIBLE);
            tvName.setText(address.getConsignee());
            tvPhone.setText(address.getPhoneNum());
            // The parts are concatenated with no separators, in province, city, county, street
            // order.
            tvAddress.setText(address.getProvinceName() + address.getCityName() + address.getCountyName() + address.getAddress());
        } else {
            rlAddress.setVisibility(View.INVISIBLE);
        }
    }

    private void setTags(final ArrayList<DetailTaskCategory> tags) {
        // Returns before mTags is touched, so with no earlier call the list stays empty and sure
        // skips the category check.
        if (tags == null||tags.size()==0) {
            getView(R.id.rl_dialog_detail_pay_type).setVisibility(View.GONE);
            getView(R.id.divider_dialog_detail_pay_type).setVisibility(View.GONE);
            return;
        }
        if (mTags == null) {
            mTags = new ArrayList<>();
        }
        mTags.clear();
        if (tags != null && tags.size() > 0) {
            for (DetailTaskCategory tag : tags) {
                TaskTag mTaskTag = new TaskTag();
                mTaskTag.setId(tag.getId());
                mTaskTag.setTitle(tag.getContent());
                mTaskTag.setData(tag);
                mTaskTag.setChecked(false);
                mTags.add(mTaskTag);
            }
        }
        // The first category is preselected, and its money becomes price with the total shown for
        // a quantity of 1.
        if (mTags.size() > 0) {
            mTags.get(0).setChecked(true);
            selectedTag = mTags.get(0).getData();
            price = selectedTag.getMoney();
            setMoney(price, 1);
        }
        tagTypes.setTagViewBackgroundRes(R.drawable.dialog_detail_pay_tag_bg_selector);//选中颜色
        tagTypes.setTagViewTextColorRes(R.color.dialog_detail_pay_tag_text_color);
        tagTypes.setDeleteMode(false);
        tagTypes.setTagTextSize(16f);
        tagTypes.setTags(mTags,true);
        tagTypes.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // The clicked tag is found by id and every other tag is unchecked; setTags then
                // redraws the group so the checked state shows.
                for (TaskTag mTaskTag : mTags) {
                    if (mTaskTag.getId() == tag.getId()) {
                        mTaskTag.setChecked(true);
                        selectedTag = ((TaskTag) tag).getData();
                    } else {
                        mTaskTag.setChecked(false);
                    }
                }
                tagTypes.setTags(mTags,true);
                // The total is recomputed with the current stepper count; for example, money 20
                // with count 3 passes 60 to Utils.format.
                if (selectedTag != null) {
                    price = selectedTag.getMoney();
                    setMoney(price, viewCount.getValue());
                }
            }
        });
    }

    private void setMoney(int price, int count) {
        // The total is the int product, for example 1500 × 2 gives 3000, while the description
        // shows the unit price followed by payKindStr.
        tvSignUp.setText(Utils.format(price * count));
        tvDes.setText(getContext().getString(R.string.dialog_detail_pay_des, Utils.format(price) + payKindStr));
    }

    @Override
    public void onValueChange(View view, int newValue) {
        // Uses the stored unit price, so the total follows whichever category was last selected.
        setMoney(price, newValue);
    }

    /**
     * The boolean returned by onClickSure decides whether the sheet closes after a valid sure
     * click.
     */
    public interface OnClickListener {
        void onClickAddress(ConsigneeAddress address);

        void onClickUseNewAddress();

        boolean onClickSure(int price, int count, DetailTaskCategory selectedTag, ConsigneeAddress address);
    }
}
