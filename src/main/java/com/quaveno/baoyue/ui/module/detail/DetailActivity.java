/*
 * Shows one task's detail screen for the taskId passed in the launch intent, and handles sign-up,
 * favoriting and sharing from it. initData reads the id, registers with EventBus, creates the
 * presenters and calls getData. getData staggers four presenter requests whose results come back
 * through showDetail, showDetailBanners, showDetailUserList and showDetailNotice. The DetailInfo
 * kept in mInfo and the first banner URL feed the share callback and the pay dialog, and the pay
 * dialog and address list dialog share defaultAddr and addressesList. Lifecycle hooks pause and
 * resume banner auto-scroll and the notice WebView, and release them on destroy.
 */
package com.quaveno.baoyue.ui.module.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.library.ui.widget.recyclerview.decoration.VerticalDividerDecoration;
import com.quaveno.baoyue.AppApplication;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.data.model.DetailInfo;
import com.quaveno.baoyue.data.model.DetailTaskCategory;
import com.quaveno.baoyue.data.model.DetailTaskInfo;
import com.quaveno.baoyue.data.model.DetailUserList;
import com.quaveno.baoyue.data.model.UserInfo;
import com.quaveno.baoyue.data.model.event.LikeEvent;
import com.quaveno.baoyue.data.model.event.LoginEvent;
import com.quaveno.baoyue.data.model.event.PayEvent;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;
import com.quaveno.baoyue.ui.base.BaseActivity;
import com.quaveno.baoyue.ui.dialog.DialogDetailAddressList;
import com.quaveno.baoyue.ui.dialog.DialogDetailPay;
import com.quaveno.baoyue.ui.module.adapter.DetailBannerAdapter;
import com.quaveno.baoyue.ui.module.adapter.DetailUserAdapter;
import com.quaveno.baoyue.ui.module.list.CommonListActivity;
import com.quaveno.baoyue.ui.module.login.LoginActivity;
import com.quaveno.baoyue.ui.module.main.ILikePresenter;
import com.quaveno.baoyue.ui.module.main.ILikeView;
import com.quaveno.baoyue.ui.module.main.LikePresenter;
import com.quaveno.baoyue.ui.module.me.manageaddress.IMAddressPresenter;
import com.quaveno.baoyue.ui.module.me.manageaddress.IMAddressView;
import com.quaveno.baoyue.ui.module.me.manageaddress.MAddressPresenter;
import com.quaveno.baoyue.ui.module.me.manageaddress.editaddress.EditAddressActivity;
import com.quaveno.baoyue.ui.module.web.WebActivity;
import com.quaveno.baoyue.ui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.quaveno.baoyue.ui.widget.circleindicator.CircleIndicator;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 详情
 */
public class DetailActivity extends BaseActivity implements IDetailView, ILikeView, IMAddressView {

    /**
     * Loads the task data; created in initData and reached through getPresenter from the runnables
     * that getData posts.
     */
    private IDetailPresenter presenter;
    /**
     * Sends like or unlike requests; its answer comes back through updateLike, which flips the
     * button.
     */
    private ILikePresenter likePresenter;

    /**
     * Last DetailInfo delivered to showDetail; it stays null until the first result, so the share,
     * map and detail handlers all check it before use.
     */
    private DetailInfo mInfo;
    /**
     * Address currently chosen for the order; set by the pay dialog's address click or by
     * updateAddress, and handed to the address list dialog as the preselected entry.
     */
    private ConsigneeAddress defaultAddr;
    private Toolbar toolbar;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    private AutoScrollViewPager bannerPager;
    private CircleIndicator tab;
    private DetailBannerAdapter bannerAdapter;
    private DetailUserAdapter userAdapter;
    private FloatingActionButton fabLike;
    private TextView tvTitle;
    private TextView tvType;
    private TextView tvTime;
    private TextView tvAddress;
    private TextView tvSignUpCost;
    private TextView tvSignUp;
    private TextView tvDes;
    private RecyclerView rvUserList;
    private DialogDetailPay dialogDetailPay;
    /**
     * Read from the "taskId" extra; -1 means the extra was missing.
     */
    private long taskId;
    private LinearLayout noticeLayout;
    private WebView noticeWebView;
    /**
     * URL of the first banner, null until banners arrive; used as the pay dialog picture, the
     * share image and the order screen picture.
     */
    private String urlDialogDetailPayPic = null;
    private DialogDetailAddressList dialogDetailAddressList;
    /**
     * Cached addresses from showAddress; while null or empty, the pay dialog's address click
     * fetches them again, and an address returned from the edit screen is appended here.
     */
    private ArrayList<ConsigneeAddress> addressesList;
    /**
     * Created lazily on the first address click in the pay dialog.
     */
    private IMAddressPresenter addressPresenter;

    /**
     * Puts the id under the "taskId" key, the same key initData reads back with a default of -1.
     */
    public static void start(Context context, long taskId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }

    @Override
    protected boolean translucentStatusBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts auto-scroll only when the pager has more than one child page and its
        // isCurrentAutoScroll flag is set, pairing with stopAutoScroll in onPause.
        if (bannerPager != null && bannerPager.getChildCount() > 1 && bannerPager.isCurrentAutoScroll())
            bannerPager.startAutoScroll();
        // The WebView onResume and onPause calls resume and pause the notice page's extra
        // processing along with the activity.
        if (noticeWebView != null)
            noticeWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerPager != null)
            bannerPager.stopAutoScroll();
        if (noticeWebView != null)
            noticeWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initData, so no events reach this activity after
        // destruction.
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
        // The WebView is detached from its parent layout before destroy, so destroy runs on a view
        // that is no longer in the hierarchy.
        noticeLayout.removeAllViews();
        if (noticeWebView != null) {
            noticeWebView.removeAllViews();
            noticeWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards the result to the share SDK first and swallows anything it throws, so the
            // address handling below still runs.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
        }

        // Handles only a successful result with request code 3007 that carries a parcelable
        // "address". The new address is appended to the cache only if the cache already exists,
        // then selected as the current address through updateAddress.
        if (requestCode == 3007 && resultCode == RESULT_OK) {
            if (data != null) {
                ConsigneeAddress address = data.getParcelableExtra("address");
                if (addressesList != null && address != null)
                    addressesList.add(address);
                updateAddress(address);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board on configuration changes such as rotation.
        if (mShareAction != null)
            mShareAction.close();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initView() {
        // The title is visible only when the toolbar is collapsed, because the expanded title
        // color is transparent.
        CollapsingToolbarLayout ctl = getView(R.id.view_collapsing_toolbar);
        ctl.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.app_base_top_title_color));
        ctl.setExpandedTitleColor(Color.TRANSPARENT);
        ctl.setCollapsedTitleGravity(Gravity.CENTER);
        ctl.setExpandedTitleGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        toolbar = getView(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.icon_back_gray);
        toolbar.inflateMenu(R.menu.detail_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the share item is acted on, and only after task data has loaded. Every menu click
        // is reported as consumed by returning true.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.detail_menu_share:
                        if (mShareAction != null && mInfo != null && mInfo.getTask() != null) {
                            ShareBoardConfig config = new ShareBoardConfig();
                            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
                            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                            config.setTitleText("分享到");
                            config.setTitleVisibility(false);
                            config.setCancelButtonVisibility(false);
                            config.setIndicatorVisibility(false);
                            mShareAction.open(config);
                        }
                        break;
                }
                return true;
            }
        });

        tab = getView(R.id.vp_tab);
        bannerPager = getView(R.id.vp_pager);
        bannerPager.setInterval(getResources().getInteger(R.integer.home_banner_auto_switch_interval));
        tvTitle = getView(R.id.tv_task_title);
        tvType = getView(R.id.tv_type);
        tvTime = getView(R.id.tv_time);
        tvAddress = getView(R.id.tv_address);
        tvDes = getView(R.id.tv_des);
        rvUserList = getView(R.id.rv_user_list);
        fabLike = getView(R.id.fab_like);
        tvSignUpCost = getView(R.id.tv_sign_up_cost);
        tvSignUp = getView(R.id.tv_sign_up);
        noticeLayout = getView(R.id.ll_notice);

        // The notice WebView is built with the application context and added to ll_notice in code;
        // onDestroy removes it from the layout and destroys it.
        noticeWebView = new WebView(getApplicationContext());
        noticeWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        noticeLayout.addView(noticeWebView);
        noticeWebView.getSettings().setJavaScriptEnabled(true);
        noticeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webviewSetting();

        AppBarLayout mAppBarLayout = getView(R.id.abl_detail_top);
        // Moves the like button along with the title as the app bar scrolls. With a title height
        // of 80: an offset of 0 gives translation 0, an offset of -30 gives 30, and a full
        // collapse gives 80. Offsets past the title height but short of the full range keep the
        // last translation.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int height = tvTitle.getHeight();
                if (verticalOffset == 0) {//图片无遮挡
                    fabLike.setTranslationY(0);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {//图被全部遮挡
                    fabLike.setTranslationY(height);
                } else if (Math.abs(verticalOffset) <= height) {//部分遮挡
                    fabLike.setTranslationY(-verticalOffset);
                }
            }
        });

        // Starts with null data; showDetailBanners fills the adapter once the URLs arrive.
        bannerAdapter = new DetailBannerAdapter(this, null);
        bannerPager.setAdapter(bannerAdapter);

        VerticalDividerDecoration decoration = new VerticalDividerDecoration.Builder(this)
                .setWidth(R.dimen.divider_10).setColorResource(R.color.white).build();

        rvUserList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvUserList.addItemDecoration(decoration);

        mShareListener = new CustomShareListener(this);
        // The board lists only the two WEIXIN targets. Picking one builds a fresh ShareAction for
        // that platform with the task title, content text, share URL and first banner image, and
        // CustomShareListener reports the outcome.
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if (mInfo != null && mInfo.getTask() != null) {
                    new ShareAction(DetailActivity.this).setPlatform(share_media)
                            .setCallback(mShareListener)
                            .withTitle(mInfo.getTask().getTitle())
                            .withText(mInfo.getTask().getContentStr())
                            .withTargetUrl(mInfo.getShareUrl())
                            .withMedia(new UMImage(DetailActivity.this, urlDialogDetailPayPic))
                            .share();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        // The activity itself is the listener for these views, and onClick below dispatches on the
        // view id.
        fabLike.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
        //map
        tvAddress.setOnClickListener(this);
        getView(R.id.tv_detail).setOnClickListener(this);
        getView(R.id.tv_show_other_more).setOnClickListener(this);
        getView(R.id.tv_contact_me).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null)
            finish();
        // The -1 default marks a missing extra, which ends the screen.
        taskId = intent.getLongExtra("taskId", -1L);
        if (taskId == -1L)
            finish();

        // Registers before requesting data, so a LoginEvent or PayEvent that arrives during
        // loading is delivered.
        EventBus.getDefault().register(this);
        presenter = new DetailPresenter(this);
        likePresenter = new LikePresenter(this);

        getData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_address://map
                if (mInfo != null && mInfo.getTask() != null) {
                    // Opens the map only when the task has a non-empty geo string.
                    if (!TextUtils.isEmpty(mInfo.getTask().getGeo()))
                        DetailLocationActivity.startActivity(this, mInfo.getTask());
                }
                break;
            case R.id.tv_detail://详情
                if (mInfo != null && mInfo.getTask() != null) {
                    if (!TextUtils.isEmpty(mInfo.getTask().getContent()))
                        WebActivity.start(this, mInfo.getTask().getContent(), "详情");
                }
                break;
            case R.id.tv_show_other_more:
                CommonListActivity.start(this, CommonListActivity.TYPE_DETAIL_SHOW_LIST);
                break;
            // Sign-up needs a stored login cookie. With no cookie, loginOut is called with a
            // prompt and the pay dialog is not opened.
            case R.id.tv_sign_up:
                if (TextUtils.isEmpty(SPUtils.Impl.getLoginCookie())) {
                    AppApplication.get().loginOut("请先登录!", false);
                    return;
                }
                showDialogDetailPay();
                break;
            case R.id.fab_like:
                // A selected button means the task is liked, so a tap sends 0 to unlike and 1 to
                // like. The button only changes when the presenter calls updateLike.
                likePresenter.updateLikeState(taskId, fabLike.isSelected() ? 0 : 1);
                break;
        }
    }

    @Override
    public IDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showDetail(DetailInfo info) {
        if (info != null) {
            // A hasFavorite value of 1 shows the button as selected.
            fabLike.setSelected(info.getHasFavorite() == 1);
            mInfo = info;
            setSignUpState(mInfo.getHasYue());
            setTaskInfo(info.getTask());
            setUserInfo(info.getUser());
        }
    }

    @Override
    public void showDetailBanners(ArrayList<String> banners) {
        if (banners != null && banners.size() != 0) {
            // The first banner is kept for the pay dialog and for sharing.
            urlDialogDetailPayPic = banners.get(0);
            int count = banners.size();
            bannerAdapter.update(banners);
            // Setting the adapter again after the update makes the pager rebuild its pages, and an
            // offscreen limit equal to the count keeps every page alive. For example, 3 banners
            // give a limit of 3, infinite looping and auto-scroll, while a single banner stays
            // still.
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setOffscreenPageLimit(count);
            tab.setViewPager(bannerPager);
            if (count > 1) {
                bannerAdapter.setInfiniteLoop(true);
                bannerPager.startAutoScroll(getResources().getInteger(R.integer.home_banner_auto_switch_interval));
            }
        }
    }

    @Override
    public void showDetailUserList(DetailUserList list) {
        // The user section views are set to VISIBLE only when the result has at least one row.
        if (list != null && list.getRows() != null && list.getRows().size() != 0) {
            getView(R.id.divider_detail_user).setVisibility(View.VISIBLE);
            getView(R.id.rl_detail_user).setVisibility(View.VISIBLE);
            getView(R.id.divider_detail_user_2).setVisibility(View.VISIBLE);
            getView(R.id.rv_user_list).setVisibility(View.VISIBLE);
            // The adapter is created once; later results, such as the reload after a LoginEvent,
            // update its rows and total in place.
            if (userAdapter == null) {
                userAdapter = new DetailUserAdapter(list.getRows());
                userAdapter.setTotalCount(list.getTotal());
                userAdapter.setTaskId(taskId);
                rvUserList.setAdapter(userAdapter);
            } else {
                userAdapter.setTotalCount(list.getTotal());
                userAdapter.update(list.getRows());
            }
        }
    }

    @Override
    public void showDetailNotice(String notice) {
        // The notice is loaded as an HTML string with a null base URL; an empty notice loads
        // nothing.
        if (!TextUtils.isEmpty(notice))
            noticeWebView.loadDataWithBaseURL(null, notice, "text/html", "UTF-8", null);
    }

    @Override
    public void updateLike(long taskId, int operation) {
        // Flips the selection first, then posts a like or unlike LikeEvent that matches the new
        // state, with the task id and operation.
        fabLike.setSelected(!fabLike.isSelected());
        if (fabLike.isSelected()) {
            EventBus.getDefault().post(new LikeEvent(LikeEvent.EVENT_TYPE_LIKE, taskId, operation));
        } else {
            EventBus.getDefault().post(new LikeEvent(LikeEvent.EVENT_TYPE_UNLIKE, taskId, operation));
        }
    }

    @Override
    public void operateComplete(int type) {

    }

    /**
     * Single subscriber for all events, run on the main thread. A finished payment closes this
     * screen, and a login reloads all four data requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event != null) {
            if (event instanceof PayEvent) {
                if (TextUtils.equals(PayEvent.EVENT_TYPE_PAY_FINISH, ((PayEvent) event).getType())) {
                    finish();
                }
            } else if (event instanceof LoginEvent) {
                getData();
            }
        }
    }

    @Override
    public void showAddress(ArrayList<ConsigneeAddress> addresses) {
        // A non-empty list is cached and shown with the current defaultAddr preselected; an empty
        // list or null only shows a toast asking the user to add an address.
        if (addresses != null && addresses.size() > 0) {
            this.addressesList = addresses;
            showDialogAddressList(addresses, defaultAddr);
        } else {
            toast("请先添加收货信息");
        }
    }

    private void getData() {
        // The four requests are posted to the title view's handler with delays of 0, 100, 200 and
        // 300 ms. They therefore run after the current message, in this fixed order, and the user
        // list request asks for page 1.
        tvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().getDetailTask(taskId);
            }
        }, 0L);
        tvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().getDetailBanners(taskId);
            }
        }, 100L);
        tvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().getDetailUserList(taskId, 1);
            }
        }, 200L);
        tvTitle.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().getDetailNotice(taskId);
            }
        }, 300L);
    }

    /**
     * Maps the hasYue code to the button label; only 0 enables the button, so it is the only state
     * that lets onClick reach the pay dialog. Any other code leaves the button as it was.
     */
    private void setSignUpState(int state) {
        switch (state) {
            case -4://-4:无法预约(进行中)
                tvSignUp.setEnabled(false);
                tvSignUp.setText(R.string.detail_sign_up_state_4_);
                break;
            case -3://-3:无法预约(待审核)
                tvSignUp.setEnabled(false);
                tvSignUp.setText(R.string.detail_sign_up_state_3_);
                break;
            case -2://-2:无法预约(已完成)
                tvSignUp.setEnabled(false);
                tvSignUp.setText(R.string.detail_sign_up_state_2_);
                break;
            case -1://-1:无法预约(无效)
                tvSignUp.setEnabled(false);
                tvSignUp.setText(R.string.detail_sign_up_state_1_);
                break;
            case 0://0:可预约
                tvSignUp.setEnabled(true);
                tvSignUp.setText(R.string.detail_sign_up_state_0);
                break;
            case 1://1:已预约
                tvSignUp.setEnabled(false);
                tvSignUp.setText(R.string.detail_sign_up_state_1);
                break;
        }
    }

    private void setTaskInfo(DetailTaskInfo info) {
        if (info != null) {
            //taskId
            if (mInfo != null && mInfo.getTask() != null)
                mInfo.getTask().setTaskId(taskId);
            tvTitle.setText(info.getTitle());
            tvType.setText(info.getTaskTypeName());
            tvTime.setText(info.getDoTimeStr());
            tvAddress.setText(info.getAddress());
            tvDes.setText(info.getIntroduction());
            // The cost line is the amount string, two spaces, then the pay kind string.
            tvSignUpCost.setText(info.getAmtStr() + "  " + info.getPayKindStr());
        }
    }

    private void setUserInfo(UserInfo info) {
    }

    private void showDialogDetailPay() {
        // Tapping acts as a toggle: a showing dialog is dismissed, otherwise a new dialog is built
        // and shown, and its picture, info and listener are set after show.
        if (dialogDetailPay != null && dialogDetailPay.isShowing()) {
            dialogDetailPay.dismiss();
        } else {
            dialogDetailPay = new DialogDetailPay(this);
            dialogDetailPay.show();
            dialogDetailPay.setPic(urlDialogDetailPayPic);
            dialogDetailPay.setInfos(mInfo);
            dialogDetailPay.setOnClickListener(new DialogDetailPay.OnClickListener() {
                @Override
                public void onClickAddress(ConsigneeAddress address) {
                    defaultAddr = address;
                    if (addressPresenter == null)
                        addressPresenter = new MAddressPresenter(DetailActivity.this);
                    //如果addressList不为空,说明已经重新刷新过一次
                    if (addressesList == null || addressesList.size() == 0) {
                        addressPresenter.getAddress();
                    } else {
                        showDialogAddressList(addressesList, address);
                    }
                }

                @Override
                public void onClickUseNewAddress() {
                    // Stops at 10 cached addresses before opening the edit screen.
                    if (addressesList != null && addressesList.size() >= 10) {
                        toast("地址列表已经达到上限!");
                        return;
                    }
                    EditAddressActivity.startEditAddressActivity(DetailActivity.this);
                }

                @Override
                public boolean onClickSure(int price, int count, DetailTaskCategory category, ConsigneeAddress address) {
                    // Without a login cookie, this opens the login screen with LOGIN_TO_FINISH and
                    // returns false; otherwise it opens the order confirmation with the chosen
                    // price, count, category and address and returns true.
                    if (TextUtils.isEmpty(SPUtils.Impl.getLoginCookie())) {
                        LoginActivity.start(DetailActivity.this, LoginActivity.LOGIN_TO_FINISH);
                        return false;
                    }
                    ConfirmOrderActivity.start(DetailActivity.this, urlDialogDetailPayPic, price, count, mInfo.getTask(), category, address);
                    return true;
                }
            });
        }
    }

    private void showDialogAddressList(ArrayList<ConsigneeAddress> addresses, ConsigneeAddress defaultAddr) {
        // Same toggle as the pay dialog: a second call while the list is showing just dismisses
        // it.
        if (dialogDetailAddressList != null && dialogDetailAddressList.isShowing()) {
            dialogDetailAddressList.dismiss();
        } else {
            dialogDetailAddressList = new DialogDetailAddressList(this);
            dialogDetailAddressList.show();
            dialogDetailAddressList.setAddress(addresses, defaultAddr);
            dialogDetailAddressList.setOnClickListener(new DialogDetailAddressList.OnClickListener() {
                @Override
                public void onClick(ConsigneeAddress defaultAddr) {
                    updateAddress(defaultAddr);
                }
            });
        }
    }

    /**
     * A null address is ignored. Otherwise the choice is stored in the field and in mInfo, and
     * pushed into the pay dialog if it is showing.
     */
    private void updateAddress(ConsigneeAddress defaultAddr) {//选中当前地址
        if (defaultAddr != null) {
            this.defaultAddr = defaultAddr;
            if (mInfo != null) {
                mInfo.setDefaultAddr(defaultAddr);
            }
            if (dialogDetailPay != null && dialogDetailPay.isShowing()) {
                dialogDetailPay.setAddress(defaultAddr);
            }
        }
    }

    /**
     * Enables JavaScript for the notice HTML and raises its render priority; the annotation
     * silences the lint warning for enabling JavaScript.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void webviewSetting() {
        noticeWebView.getSettings().setJavaScriptEnabled(true);
        noticeWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * Holds the activity through a WeakReference so a pending share callback does not keep it
     * alive. Each callback shows its toast only while the activity still exists and is not
     * finished.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<DetailActivity> mActivity;

        private CustomShareListener(DetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinished()) {
                mActivity.get().toast("分享成功啦");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinished()) {
                mActivity.get().toast("分享失败啦");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (mActivity != null && mActivity.get() != null && !mActivity.get().isFinished()) {
                mActivity.get().toast("分享取消啦");
            }
        }
    }
}
