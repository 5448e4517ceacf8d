/*
 * Shows one order's details for a task id taken from the launching Intent. initData registers with
 * EventBus and asks OrderDetailPresenter to load the order, which calls back into showMyOrder.
 * That method fills the status, address and order sections, then reveals the container that
 * initView hid. showOrderStatus sets isToPaid, which showOrderInfo reads to decide on the pay
 * button and the kept trade number. The pay button hands that trade number to PayPresenter, and
 * the scan button opens QRCodeActivity once camera and storage permissions are held; pay-finish
 * and scan-finish events reload the order.
 */
package com.quaveno.baoyue.ui.module.me.myorder.detail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.event.PayEvent;
import com.quaveno.baoyue.data.model.event.ScanEvent;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;
import com.quaveno.baoyue.data.model.me.OrderDetail;
import com.quaveno.baoyue.data.model.me.OrderDetailInfo;
import com.quaveno.baoyue.data.model.me.OrderStatus;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;
import com.quaveno.baoyue.ui.module.adapter.DetailBannerAdapter;
import com.quaveno.baoyue.ui.module.pay.IPayPresenter;
import com.quaveno.baoyue.ui.module.pay.IPayView;
import com.quaveno.baoyue.ui.module.pay.PayInfo;
import com.quaveno.baoyue.ui.module.pay.PayPresenter;
import com.quaveno.baoyue.ui.module.qrcode.QRCodeActivity;
import com.quaveno.baoyue.ui.widget.autoscrollviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseTitleActivity implements IOrderDetailView, IPayView
        , EasyPermissions.PermissionCallbacks {

    /**
     * 显示订单状态
     */
    private View order_status_layout;
    private TextView tv_order_status;
    private TextView tv_rich_scan;
    private TextView tv_verification_hint;


    /**
     * 收货地址
     */
    private View order_receiving_container;
    private TextView tv_receiver_name;
    private TextView tv_receiver_telephone;
    private TextView tv_receiver_address;

    /**
     * 宝约详情
     */
    private TextView tv_byo_title;
    private TextView tv_byo_brief;
    private TextView tv_byo_do_time;
    private TextView tv_byo_site;
    private TextView tv_byo_label;
    private TextView tv_byo_money;
    private TextView tv_order_number;
    private TextView tv_order_sign_time;
    private TextView tv_to_be_paid;
    private AutoScrollViewPager bannerPager;

    private DetailBannerAdapter bannerAdapter;
    private List<String> imgUrls;

    private OrderDetailPresenter orderDetailPresenter;
    private IPayPresenter payPresenter;
    /**
     * Set by showOrderStatus and read right after by showOrderInfo to decide whether the pay
     * button shows and whether outTradeNo is kept.
     */
    private boolean isToPaid = false;
    /**
     * Holds the order's trade number only while the order awaits payment and is null otherwise, so
     * a tap on the pay button sends nothing in any other state.
     */
    private String outTradeNo;
    /**
     * Order task id from the Intent extra, replaced by the id a scan-finish event carries; every
     * reload and payment uses it.
     */
    private long taskId;
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 10000;
    /**
     * Both permissions must be held before the scanner is opened.
     */
    private static final String[] QRCODE_PERMISSIONS =
            new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * @param context
     * @param taskId  订单id
     */
    public static void start(Context context, long taskId) {
        // Stores the id under the "taskId" key that initData reads back, with 0 as the default.
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // imgUrls stays null until an order with images has been shown.
        if (imgUrls != null) {
            imgUrls.clear();
        }
        // Ends the subscription made in initData, so onEvent is not called after the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        // The whole detail container stays invisible until showMyOrder has filled it, so empty
        // fields never show while loading.
        getView(R.id.ll_order_detail).setVisibility(View.INVISIBLE);
        order_status_layout = getView(R.id.order_status_layout);
        tv_order_status = getView(R.id.tv_order_status);
        tv_rich_scan = getView(R.id.tv_rich_scan);
        tv_verification_hint = getView(R.id.tv_verification_hint);

        order_receiving_container = getView(R.id.order_receiving_container);
        tv_receiver_name = getView(R.id.tv_receiver_name);
        tv_receiver_telephone = getView(R.id.tv_receiver_telephone);
        tv_receiver_address = getView(R.id.tv_receiver_address);

        tv_byo_title = getView(R.id.tv_byo_title);
        tv_byo_brief = getView(R.id.tv_byo_brief);
        tv_byo_do_time = getView(R.id.tv_byo_do_time);
        tv_byo_site = getView(R.id.tv_byo_site);
        tv_byo_label = getView(R.id.tv_byo_label);
        tv_byo_money = getView(R.id.tv_byo_money);
        tv_order_number = getView(R.id.tv_order_number);
        tv_order_sign_time = getView(R.id.tv_order_sign_time);
        tv_to_be_paid = getView(R.id.tv_to_be_paid);

        bannerPager = getView(R.id.vp_pager);
        // The banner stays hidden until showOrderInfo finds at least one image URL; the adapter
        // starts with no data.
        bannerPager.setVisibility(View.GONE);
        bannerPager.setInterval(getResources().getInteger(R.integer.home_banner_auto_switch_interval));
        bannerAdapter = new DetailBannerAdapter(this, null);
        bannerPager.setAdapter(bannerAdapter);
    }

    @Override
    protected void initData() {
        // Registering before the id check keeps the unregister in onDestroy paired with it, even
        // when the screen finishes at once.
        EventBus.getDefault().register(this);
        taskId = getIntent().getLongExtra("taskId", 0);
        // A missing extra reads as 0; the screen then closes without creating presenters or
        // requesting data.
        if (taskId == 0) {
            finish();
        } else {
            orderDetailPresenter = new OrderDetailPresenter(this);
            payPresenter = new PayPresenter(this);
            getPresenter().getOrderDetail(taskId);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_rich_scan.setOnClickListener(this);
        tv_to_be_paid.setOnClickListener(this);
    }

    @Override
    public IOrderDetailPresenter getPresenter() {
        return orderDetailPresenter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_to_be_paid:
                // Disabled on tap so a payment is not started twice; onResume enables it again.
                // With no trade number nothing is sent, and the button stays disabled until then.
                tv_to_be_paid.setEnabled(false);
                if (!TextUtils.isEmpty(outTradeNo)) {
                    // Payment always uses the WeChat type and passes the current task id with the
                    // trade number.
                    payPresenter.pay(IPayPresenter.PAY_TYPE_WECHAT, taskId, outTradeNo);
                }
                break;
            case R.id.tv_rich_scan:
                // Opens the scanner directly when both permissions are already held; otherwise
                // requestCodeQRCodePermissions asks for them first.
                if (EasyPermissions.hasPermissions(getContext(), QRCODE_PERMISSIONS)) {
                    QRCodeActivity.start(getContext(), 2);
                } else {
                    requestCodeQRCodePermissions();
                }
                break;
        }
    }

    @Override
    public void showMyOrder(OrderDetail myOrder) {
        // Order matters: showOrderStatus sets isToPaid, and showOrderInfo reads it, so the status
        // must be shown first.
        showOrderStatus(myOrder.getAdjustDto());
        showReceiverInfo(myOrder.getAddrDto());
        showOrderInfo(myOrder.getOrderDto());
        getView(R.id.ll_order_detail).setVisibility(View.VISIBLE);
    }

    private void showOrderStatus(OrderStatus orderStatus) {
        // Reset on every call, so a reload after payment or a scan starts as not to be paid, with
        // the layout visible. Only the to-be-paid branch sets the flag to true.
        isToPaid = false;
        order_status_layout.setVisibility(View.VISIBLE);
        // The states are checked in this order: to be paid, doing, finished, outdated. The first
        // match wins, and a to-be-paid order hides the status layout entirely.
        if (orderStatus.isToBePaid()) {
            isToPaid = true;
            order_status_layout.setVisibility(View.GONE);
        } else if (orderStatus.isDoing()) {
            // For an order in progress, only the hint changes. It is built from a format string
            // with the adjust code and rendered as HTML, and the status text is left as it was.
            String hint = getString(R.string.active_verification, "" + orderStatus.getAdjustCode());
            tv_verification_hint.setText(Html.fromHtml(hint));
        } else if (orderStatus.isFinished()) {
            tv_order_status.setText(getString(R.string.activity_is_over));
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.icon_complete);
            if (drawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the icon gets its minimum
                // width and height. A null drawable is passed as is and leaves no left icon.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            tv_order_status.setCompoundDrawables(drawable,
                    null, null, null);
            // A finished order hides the scan button and shows the digital verification code in
            // the hint instead.
            tv_rich_scan.setVisibility(View.GONE);
            String hint = getString(R.string.digital_verification_code, "" + orderStatus.getAdjustCode());
            tv_verification_hint.setText(Html.fromHtml(hint));
        } else if (orderStatus.isOutdate()) {
            // The outdated text is set, but the status layout holding it is hidden just after, and
            // no pay button follows.
            tv_order_status.setText(getString(R.string.activity_is_outdate));
            isToPaid = false;
            order_status_layout.setVisibility(View.GONE);
        }

        // The title reflects the payment state: one string for to be paid, another for every other
        // state.
        if (isToPaid) {
            setCustomTitle(R.string.to_paid_booyo_detail);
        } else {
            setCustomTitle(R.string.received_booyo_detail);
        }
    }

    private void showReceiverInfo(ConsigneeAddress addrDto) {
        // The address section is hidden when there is no address object or its address text is
        // empty; name and phone are not checked on their own.
        if (addrDto == null || TextUtils.isEmpty(addrDto.getAddress())) {
            order_receiving_container.setVisibility(View.GONE);
        } else {
            tv_receiver_name.setText(addrDto.getConsignee());
            tv_receiver_telephone.setText(addrDto.getMobile());
            tv_receiver_address.setText(addrDto.getAddress());
        }
    }

    private void showOrderInfo(OrderDetailInfo orderDetailInfo) {
        // An empty title hides the title view, but the text is still set on the next line.
        if (TextUtils.isEmpty(orderDetailInfo.getTitle())) {
            tv_byo_title.setVisibility(View.GONE);
        }
        tv_byo_title.setText(orderDetailInfo.getTitle());
        tv_byo_brief.setText(orderDetailInfo.getIntroduction());
        tv_byo_do_time.setText(orderDetailInfo.getDoTime());
        tv_byo_site.setText(orderDetailInfo.getAddress());
        tv_byo_label.setText(orderDetailInfo.getCategory());
        // Shows the amount followed by 元; an amount of 99 reads "99元".
        tv_byo_money.setText(orderDetailInfo.getAmount() + "元");
        tv_order_number.setText(orderDetailInfo.getOutTradeNo());
        tv_order_sign_time.setText(orderDetailInfo.getCreateTime());
        // Only a to-be-paid order shows the pay button and keeps its trade number for onClick.
        if (isToPaid) {
            tv_to_be_paid.setVisibility(View.VISIBLE);
            outTradeNo = orderDetailInfo.getOutTradeNo();
        } else {
            tv_to_be_paid.setVisibility(View.GONE);
            outTradeNo = null;
        }

        // Kept in the field so onDestroy can clear the list.
        imgUrls = orderDetailInfo.getImgUrls();
        if (imgUrls != null && imgUrls.size() != 0) {
            bannerPager.setVisibility(View.VISIBLE);
            bannerAdapter.update((ArrayList<String>) imgUrls);
            // Setting the adapter again after update rebinds the pager to the new image list.
            bannerPager.setAdapter(bannerAdapter);
            // The offscreen limit equals the image count, so every banner page stays loaded; with
            // 3 images all 3 are kept.
            bannerPager.setOffscreenPageLimit(imgUrls.size());
            // Looping and auto-scroll start only with two or more images; a single image stays
            // still.
            if (imgUrls.size() > 1) {
                bannerAdapter.setInfiniteLoop(true);
                bannerPager.startAutoScroll(getResources().getInteger(R.integer.home_banner_auto_switch_interval));
            }
        } else {
            bannerPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void payFinished(PayInfo payInfo) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Receives every event type on the main thread and filters by class and type below.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event != null) {
            // After a payment finishes, the same order is reloaded so the screen leaves the
            // to-be-paid state.
            if (event instanceof PayEvent && TextUtils.equals(PayEvent.EVENT_TYPE_PAY_FINISH, ((PayEvent) event).getType())) {
                getPresenter().getOrderDetail(taskId);
            }
            if (event instanceof ScanEvent && TextUtils.equals(ScanEvent.SCAN_TYPE_FINISH, ((ScanEvent) event).getType())) {
                // The screen takes the task id carried by the scan event, so later reloads and the pay button use it too.
                getPresenter().getOrderDetail(taskId = ((ScanEvent) event).getTaskId());
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * EasyPermissions calls this again once the requested permissions are granted; the else branch
     * then opens the scanner.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        if (!EasyPermissions.hasPermissions(getContext(), QRCODE_PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要访问相机和媒体文件的权限", REQUEST_CODE_QRCODE_PERMISSIONS, QRCODE_PERMISSIONS);
        } else {
            QRCodeActivity.start(getContext(), 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions, which drives the callbacks above and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_to_be_paid.setEnabled(true);
        // Auto-scroll resumes only when the pager has more than one child and was auto-scrolling
        // before; onPause stops it while the screen is hidden.
        if (bannerPager != null && bannerPager.getChildCount() > 1) {
            if (bannerPager.isCurrentAutoScroll()) {
                bannerPager.startAutoScroll();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();
        }
    }
}
