/*
 * Shows an order summary for a task and its chosen category, then starts payment through a pay
 * presenter. start packs the picture, price, count, task, category and address into the intent.
 * initView reads them back, computes the total and fills the screen, and the pay button hands
 * count, task id, category id and address to the presenter. The pay button is disabled during a
 * tap and re-enabled in onResume. initData registers with the event bus and onDestroy unregisters,
 * so a pay-finish event can close the screen.
 */
package com.quaveno.baoyue.ui.module.detail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.DetailTaskCategory;
import com.quaveno.baoyue.data.model.DetailTaskInfo;
import com.quaveno.baoyue.data.model.event.PayEvent;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;
import com.quaveno.baoyue.ui.base.BaseActivity;
import com.quaveno.baoyue.ui.module.pay.IPayPresenter;
import com.quaveno.baoyue.ui.module.pay.IPayView;
import com.quaveno.baoyue.ui.module.pay.PayInfo;
import com.quaveno.baoyue.ui.module.pay.PayPresenter;
import com.quaveno.baoyue.ui.module.web.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmOrderActivity extends BaseActivity implements IPayView {
    /**
     * Both ids keep these defaults unless the intent sets them; typeId stays 0 when no category is
     * passed, and that 0 is what pay receives.
     */
    private long taskId = 1;
    private int typeId = 0;

    /**
     * count comes from the intent; price starts as the intent's default price and is replaced by
     * the category's money when a category is present.
     */
    private int count, price;
    private IPayPresenter presenter;
    /**
     * May be null; then the address rows are hidden and null is passed to pay.
     */
    private ConsigneeAddress address;

    /**
     * The extra keys written here must match those read in initView; the task is required there,
     * while type and address may be null.
     */
    public static void start(Context context, String url, int defPrice, int defCount, DetailTaskInfo taskInfo, DetailTaskCategory type, ConsigneeAddress address) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("urlPic", url);
        intent.putExtra("price", defPrice);
        intent.putExtra("count", defCount);
        intent.putExtra("task", taskInfo);
        intent.putExtra("type", type);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initData so the event bus stops delivering to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_confirm_order;
    }

    private RadioGroup rgPayType;
    private CheckBox cbProtocol;

    @Override
    protected void initView() {


        ((TextView) getView(R.id.tv_main_top_title)).setText(R.string.confirm_order_title);

        SimpleDraweeView ivIcon = getView(R.id.iv_icon);
        TextView tvTitle = getView(R.id.tv_title);
        TextView tvType = getView(R.id.tv_type);
        TextView tvPrice = getView(R.id.tv_price);
        TextView tvCount = getView(R.id.tv_count);
        TextView tvName = getView(R.id.tv_name);
        TextView tvPhone = getView(R.id.tv_phone);
        TextView tvAddress = getView(R.id.tv_address);
        TextView tvPay = getView(R.id.tv_pay);
        rgPayType = getView(R.id.rg_pay_type);
        cbProtocol = getView(R.id.cb_protocol_activity);

        Intent intent = getIntent();
        // Without an intent, or without a task extra below, the screen closes because there is
        // nothing to show or pay for.
        if (intent == null) {
            finish();
        } else {
            String url = intent.getStringExtra("urlPic");
            // A missing count or price falls back to 1.
            count = intent.getIntExtra("count", 1);
            price = intent.getIntExtra("price", 1);
            address = intent.getParcelableExtra("address");
            DetailTaskInfo mTaskInfo = intent.getParcelableExtra("task");
            DetailTaskCategory type = intent.getParcelableExtra("type");
            if (mTaskInfo == null) {
                finish();
                return;
            }
            taskId = mTaskInfo.getTaskId();
            //图片
            ivIcon.setImageURI(Utils.getUri(url));
            //标题
            tvTitle.setText(mTaskInfo.getTitle());
            //类型，价格
            tvCount.setText(String.valueOf(count));
            // With a category, its money becomes the unit price and the task's own pay-kind label
            // is shown; without one, the intent price is used with a fixed label and the type
            // shows a default text.
            if (type != null) {
                typeId = type.getId();
                price = type.getMoney();
                tvPrice.setText(Utils.format(price) + " " + mTaskInfo.getPayKindStr());
                tvType.setText(type.getContent());

                // Total is unit price times count in fen, e.g. 3000 × 2 shows 60.00.
                long sum = price * count;
                tvPay.setText(Utils.format((int) sum) + " " + mTaskInfo.getPayKindStr());
            } else {
                tvType.setText("默认");
                tvPrice.setText(Utils.format(price) + " 元");

                // Same total as in the branch above, e.g. a default price of 1500 and a count of 3
                // give 4500 before formatting.
                long sum = price * count;
                tvPay.setText(Utils.format((int) sum) + " 元");
            }


            // With no address, the whole address block is hidden, including its title and divider.
            if (address == null) {
                getView(R.id.tv_address_title).setVisibility(View.GONE);
                getView(R.id.divider_address).setVisibility(View.GONE);
                getView(R.id.rl_address).setVisibility(View.GONE);
            } else {
                //姓名
                tvName.setText(address.getConsignee());
                //手机
                tvPhone.setText(address.getPhoneNum());
                //详细地址
                tvAddress.setText(address.getProvinceName() + address.getCityName() + address.getCountyName() + address.getAddress());
            }
        }
    }

    @Override
    protected void initListener() {
        View view = getView(R.id.tv_top_back);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);

        getView(R.id.tv_pay_immediately).setOnClickListener(this);
        getView(R.id.rl_protocol_activity).setOnClickListener(this);


    }

    @Override
    protected void initData() {
        // Registering here, paired with the unregister in onDestroy, lets onEvent receive the
        // pay-finish event.
        EventBus.getDefault().register(this);
        presenter = new PayPresenter(this);
    }

    @Override
    public IPayPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; the cases below cover only this screen's own clickable views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_protocol_activity:
                WebActivity.start(this, "https://portal.example/app/static/protocol/payment.html", getString(R.string.protocol_activity_title));
                break;
            case R.id.tv_pay_immediately:
                // Disabling the button blocks repeated taps while payment starts. It is enabled
                // again when the protocol is unchecked, for Alipay (nothing starts), and in onResume.
                getView(R.id.tv_pay_immediately).setEnabled(false);
                if (!cbProtocol.isChecked()) {
                    getView(R.id.tv_pay_immediately).setEnabled(true);
                    toast("您需要先同意宝约活动支付协议!");
                    break;
                }

                // With no radio button checked the id is -1, neither branch runs, and the button
                // stays disabled until onResume.
                int payType = rgPayType.getCheckedRadioButtonId();
                if (payType == R.id.rb_pay_type_weixin) {
                    // For WeChat the button stays disabled after the call and is re-enabled only
                    // in onResume.
                    getPresenter().pay(IPayPresenter.PAY_TYPE_WECHAT, count, taskId, typeId, address);
                } else if (payType == R.id.rb_pay_type_alipay) {
                    getPresenter().pay(IPayPresenter.PAY_TYPE_ALIPAY, count, taskId, typeId, address);
                    getView(R.id.tv_pay_immediately).setEnabled(true);
                }
                break;
        }
    }

    @Override
    public void payFinished(PayInfo info) {

    }

    @Override
    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * The parameter type is Object, so every posted event arrives here on the main thread; only a
     * PayEvent whose type equals the finish constant closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event != null && event instanceof PayEvent) {
            if (TextUtils.equals(PayEvent.EVENT_TYPE_PAY_FINISH, ((PayEvent) event).getType())) {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getView(R.id.tv_pay_immediately).setEnabled(true);
    }
}
