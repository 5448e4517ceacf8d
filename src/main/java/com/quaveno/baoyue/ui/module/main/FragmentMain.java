/*
 * Runs the home screen: a pull-to-refresh list whose header holds an auto-scrolling banner pager,
 * four category entries and three ad images, under a scan, search and message bar. initView builds
 * the views. initData registers with EventBus, creates the MainPresenter and loads page 1. getData
 * staggers the banner, ad and list requests, and the presenter answers through showBanners,
 * showAds, showHomeList and complete. curPage holds the next list page to fetch; pull-to-refresh
 * resets it and each non-empty page advances it, while likes are applied locally and shared with
 * other screens through LikeEvents.
 */
package com.quaveno.baoyue.ui.module.main;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.decoration.DividerDecoration;
import com.common.library.ui.widget.recyclerview.listener.LinearLayoutWithRecyclerOnScrollListener;
import com.common.library.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.HomeAdItemInfo;
import com.quaveno.baoyue.data.model.HomeBannerInfo;
import com.quaveno.baoyue.data.model.HomeItemInfo;
import com.quaveno.baoyue.data.model.event.LikeEvent;
import com.quaveno.baoyue.data.model.event.LoginEvent;
import com.quaveno.baoyue.data.model.event.LoginOutEvent;
import com.quaveno.baoyue.ui.base.BaseFragment;
import com.quaveno.baoyue.ui.module.adapter.HomeBannerAdapter;
import com.quaveno.baoyue.ui.module.adapter.HomeListAdapter;
import com.quaveno.baoyue.ui.module.detail.DetailActivity;
import com.quaveno.baoyue.ui.module.list.CommonListActivity;
import com.quaveno.baoyue.ui.module.qrcode.QRCodeActivity;
import com.quaveno.baoyue.ui.module.search.SearchActivity;
import com.quaveno.baoyue.ui.module.web.WebActivity;
import com.quaveno.baoyue.ui.widget.MainBottomItem;
import com.quaveno.baoyue.ui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.quaveno.baoyue.ui.widget.circleindicator.CircleIndicator;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as both the main view and the like view, so each presenter calls back into this fragment;
 * the permission callbacks let EasyPermissions report the result of the scan permission request.
 */
public class FragmentMain extends BaseFragment implements ILikeView, IMainView, EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 10000;
    /**
     * Both permissions must be held before the scanner opens; hasPermissions checks the whole
     * array.
     */
    private static final String[] QRCODE_PERMISSIONS = {
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private IMainPresenter presenter;

    private CircleIndicator tab;
    private RecyclerView rvList;
    private View header;
    private HomeBannerAdapter bannerAdapter;
    private HomeListAdapter listAdapter;
    private LinearLayoutWithRecyclerOnScrollListener mScrollListener;
    private PtrFrameLayout mPtrFrameLayout;

    /**
     * One-based number of the next list page to request, not of the last one shown.
     */
    private int curPage = 1;

    private RelativeLayout bannerLayout;
    private AutoScrollViewPager bannerPager;

    private SimpleDraweeView ivAd1;
    private SimpleDraweeView ivAd2;
    private SimpleDraweeView ivAd3;

    @Override
    protected void onVisible() {
        super.onVisible();
        // Only a pager with more than one child is restarted, in line with showBanners, which
        // never starts auto scroll for a single banner.
        if(bannerPager != null && bannerPager.getChildCount() > 1 && bannerPager.isCurrentAutoScroll()){
            bannerPager.startAutoScroll();
        }

    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if(bannerPager != null){
            // Auto scroll stops while the fragment is hidden and resumes in onVisible.
            bannerPager.stopAutoScroll();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a user who has not granted the scan permissions is asked again
        // each time the fragment starts.
        requestCodeQRCodePermissions();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //当不需要EventBus的时候千万记得解除注册
        EventBus.getDefault().unregister(this);
        if(listAdapter != null) {
            listAdapter.clear(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted/Denied and rerun
        // the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        isVisible = true;
        rvList = getView(view, R.id.rv_list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        DividerDecoration itemDecoration = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.divider_10)
                .setColorResource(R.color.divider)
                .build();
        rvList.addItemDecoration(itemDecoration);
        // Besides tracking scrolling, this listener decides whether pull-to-refresh may start and
        // keeps its own page count, which onRefreshBegin resets.
        mScrollListener = new LinearLayoutWithRecyclerOnScrollListener(layoutManager);
        rvList.addOnScrollListener(mScrollListener);
        // The adapter starts empty; rows arrive through showHomeList.
        listAdapter = new HomeListAdapter(null);
        listAdapter.setLikePresenter(new LikePresenter(this));
        listAdapter.openLoadAnimation();
        listAdapter.setOnLoadMoreListener(new BaseRecyclerAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests curPage directly, because showHomeList has already advanced it past the
                // last page loaded.
                if(getPresenter() != null){
                    getPresenter().getHomeList(curPage);
                }
            }
        });
        rvList.setAdapter(listAdapter);
        // The header is added to the adapter rather than placed above the list, so the banner,
        // tabs and ads scroll away with the rows.
        header = View.inflate(getActivity(), R.layout.layout_header_view_for_main, null);
        listAdapter.addHeaderView(header);

        bannerLayout = getView(header, R.id.rl_banner);
        // The banner keeps a 750:290 width-to-height ratio; on a 1080 px wide screen it is 1080 *
        // 290 / 750 = 417 px tall after integer division.
        bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(getActivity()) * 290 / 750));

        tab = getView(header, R.id.vp_tab);
        bannerPager = getView(header, R.id.vp_pager);
        bannerPager.setInterval(getResources().getInteger(R.integer.home_banner_auto_switch_interval));
        bannerAdapter = new HomeBannerAdapter(getContext(), null);
        bannerAdapter.setBannerClickListener(bannerClickListener);
        bannerPager.setAdapter(bannerAdapter);
        mPtrFrameLayout = getView(view, R.id.ptr_frame);
        // This local pull header shadows the list header field, which is why the code below uses
        // this.header.
        final MaterialHeader header = new MaterialHeader(getActivity());
        int[] colors = getResources().getIntArray(R.array.refresh_progress_bar_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrameLayout);
        // Closes the header over 500 ms. A pull must reach 1.2 times the header height to refresh,
        // and horizontal drags, such as banner swipes, don't start a pull.
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(false);
        mPtrFrameLayout.setResistance(1.5F);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2F);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts paging on both the scroll listener and curPage before
                // load-more is reopened at page 1.
                mScrollListener.setPagination(1);
                curPage = 1;
                if (listAdapter != null) {
                    listAdapter.openLoadMore(curPage);
                }
                getData(curPage);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The scroll listener decides whether the list is at a point where a pull may
                // begin.
                return mScrollListener.checkCanDoRefresh();
            }
        });
        // this.header is needed here because the local MaterialHeader above has the same name.
        MainBottomItem tab1 = getView(this.header, R.id.tab_1);
        MainBottomItem tab2 = getView(this.header, R.id.tab_2);
        MainBottomItem tab3 = getView(this.header, R.id.tab_3);
        MainBottomItem tab4 = getView(this.header, R.id.tab_4);
        tab1.setIconResId(R.mipmap.icon_tab_1);
        tab2.setIconResId(R.mipmap.icon_tab_2);
        tab3.setIconResId(R.mipmap.icon_tab_3);
        tab4.setIconResId(R.mipmap.icon_tab_4);
        tab1.setText(R.string.home_tab_1);
        tab2.setText(R.string.home_tab_2);
        tab3.setText(R.string.home_tab_3);
        tab4.setText(R.string.home_tab_4);
        tab1.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_normal));
        tab2.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_normal));
        tab3.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_normal));
        tab4.setTextColor(ContextCompat.getColor(getContext(), R.color.tab_text_normal));
        // All four entries share the fragment's onClick, which tells them apart by view id.
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);

        ivAd1 = getView(this.header, R.id.iv_ad_1);
        ivAd2 = getView(this.header, R.id.iv_ad_2);
        ivAd3 = getView(this.header, R.id.iv_ad_3);
        // The square first ad takes 300/710 of the screen width; on a 1080 px screen that is 456
        // px, and the other two ads share the remaining 624 px width at 228 px tall each.
        int size = ScreenUtils.getScreenWidth(getActivity()) * 300 / 710;
        ivAd1.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        ivAd2.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity()) - size, size / 2));
        ivAd3.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(getActivity()) - size, size / 2));
    }

    @Override
    protected void initListener(View rootView) {
        getView(rootView, R.id.iv_scan).setOnClickListener(this);
        getView(rootView, R.id.rl_search).setOnClickListener(this);
        getView(rootView, R.id.iv_message).setOnClickListener(this);
        // Ad clicks do nothing useful until showAds has stored an item in each view's tag.
        ivAd1.setOnClickListener(this);
        ivAd2.setOnClickListener(this);
        ivAd3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //注册事件
        EventBus.getDefault().register(this);

        // The presenter must exist before getData, because its delayed runnables call
        // getPresenter() without a null check.
        presenter = new MainPresenter(this);

        // The pull header can't refresh before layout, so the first page opens load-more here.
        listAdapter.openLoadMore(curPage);
        getData(curPage);
    }

    @Override
    public IMainPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_scan:
                // The scanner opens only when both permissions are held; otherwise the request is
                // made again and the click does nothing more.
                if (EasyPermissions.hasPermissions(getContext(), QRCODE_PERMISSIONS)) {
                    QRCodeActivity.start(getContext(), 1);
                } else{
                    requestCodeQRCodePermissions();
                }
                break;
            case R.id.rl_search:
                SearchActivity.start(getContext());
                break;
            case R.id.tab_1:
                // Each entry opens the same list screen, telling it apart only by the number
                // passed.
                CommonListActivity.start(getContext(), 1);
                break;
            case R.id.tab_2:
                CommonListActivity.start(getContext(), 2);
                break;
            case R.id.tab_3:
                CommonListActivity.start(getContext(), 3);
                break;
            case R.id.tab_4:
                CommonListActivity.start(getContext(), 4);
                break;
            case R.id.iv_ad_1:
                {
                    // showAds stores the item in this tag. A web link takes priority over a task
                    // id, and an item with neither does nothing.
                    Object object = view.getTag(R.id.tag_info);
                    if (object != null && object instanceof HomeAdItemInfo) {
                        HomeAdItemInfo info = (HomeAdItemInfo) object;
                        if (!TextUtils.isEmpty(info.getLink())) {
                            WebActivity.start(getContext(), info.getLink(), info.getTitle());
                        } else {
                            if (info.getTaskId() > 0) {
                                DetailActivity.start(getContext(), info.getTaskId());
                            }
                        }
                    }
                }
                break;
            case R.id.iv_ad_2:
                {
                    Object object = view.getTag(R.id.tag_info);
                    if (object != null && object instanceof HomeAdItemInfo) {
                        HomeAdItemInfo info = (HomeAdItemInfo) object;
                        if (!TextUtils.isEmpty(info.getLink())) {
                            WebActivity.start(getContext(), info.getLink(), info.getTitle());
                        } else {
                            if (info.getTaskId() > 0) {
                                DetailActivity.start(getContext(), info.getTaskId());
                            }
                        }
                    }
                }
                break;
            case R.id.iv_ad_3:
                {
                    Object object = view.getTag(R.id.tag_info);
                    if (object != null && object instanceof HomeAdItemInfo) {
                        HomeAdItemInfo info = (HomeAdItemInfo) object;
                        if (!TextUtils.isEmpty(info.getLink())) {
                            WebActivity.start(getContext(), info.getLink(), info.getTitle());
                        } else {
                            if (info.getTaskId() > 0) {
                                DetailActivity.start(getContext(), info.getTaskId());
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void showBanners(ArrayList<HomeBannerInfo> list) {
        // An empty or null result leaves the banners already shown in place.
        if(list == null || list.size() == 0){return;}
        int total = list.size();
        bannerAdapter.update(list);
        // Setting the adapter again makes the pager rebuild its pages. The offscreen limit equal
        // to the count keeps every banner page alive, and the indicator is bound after the pages
        // exist.
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setOffscreenPageLimit(total);
        tab.setViewPager(bannerPager);
        // A single banner gets no infinite loop and no auto scroll.
        if(total > 1){
            bannerAdapter.setInfiniteLoop(true);
            bannerPager.startAutoScroll(getResources().getInteger(R.integer.home_banner_auto_switch_interval));
        }
    }

    @Override
    public void showAds(ArrayList<HomeAdItemInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        } else {
            // Only the first three items are read, and each goes to a slot by its sort value, not
            // by its position. For sorts [3, 1, 1], ivAd3 gets the first item and ivAd1 ends with
            // the third, because it overwrites the second.
            int size = Math.min(list.size(), 3);
            for (int i = 0; i < size; i++) {
                HomeAdItemInfo info = list.get(i);
                if (info.getSort() == 1) {
                    ivAd1.setImageURI(Utils.getUri(info.getImageUrl()));
                    ivAd1.setTag(R.id.tag_info, info);
                } else if (info.getSort() == 2) {
                    ivAd2.setImageURI(Utils.getUri(info.getImageUrl()));
                    ivAd2.setTag(R.id.tag_info, info);
                } else if (info.getSort() == 3) {
                    ivAd3.setImageURI(Utils.getUri(info.getImageUrl()));
                    ivAd3.setTag(R.id.tag_info, info);
                }
            }
        }
    }

    @Override
    public void showHomeList(ArrayList<HomeItemInfo> list) {
        // An empty first page leaves the list as it is. An empty later page adds the footer (only
        // once) and ends the load-more spinner, so no further page is fetched from that point.
        if(list == null || list.size() == 0){
            if(curPage != 1 && listAdapter != null){
                if(listAdapter.getFooterLayout() == null){
                    listAdapter.addFooterView(footerView);
                }
                listAdapter.loadComplete();
            }
        }else{
            // Page 1 replaces the content: the end footer from an earlier pass is removed and the
            // old rows are cleared before the new ones are added.
            if(curPage == 1){
                if(listAdapter.getFooterLayout() != null){
                    listAdapter.removeFooterView(footerView);
                }
                listAdapter.clear(true);
            }

            listAdapter.addAll(list);

            if(curPage == 1) {
                rvList.scrollToPosition(0);
            }
            // Advancing only on a non-empty page: after page 1 loads curPage is 2, so the next
            // load-more asks for page 2, and an empty page leaves it unchanged.
            curPage++;
        }
    }

    @Override
    public void complete() {
        // Ends the pull-to-refresh animation and makes the list visible once the presenter
        // finishes a request.
        if(mPtrFrameLayout != null) {
            mPtrFrameLayout.setVisibility(View.VISIBLE);
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void updateLike(long taskId, int num) {
        // ILikeView callback for a like changed from this list: isPost is true, so the flag is
        // flipped and the change is broadcast.
        updateLike(taskId, num, true, false);
    }

    /**
     * Updates the first list item whose task id matches. isPost selects between flipping the flag
     * and setting it from isLike.
     */
    private void updateLike(long taskId, int num, boolean isPost, boolean isLike) {
        if(listAdapter != null) {
            boolean hasUpdated = false;
            if(listAdapter.getData() != null && listAdapter.getData().size() > 0) {
                for (HomeItemInfo info : listAdapter.getData()) {
                    if(info.getTaskId() == taskId) {
                        int hasFavorite = info.getHasFavorite();
                        // A change made in this list flips the like flag by parity, so 0 becomes 1
                        // and 1 becomes 0; one from another screen sets the state it reports. The
                        // server's count replaces the local one rather than being adjusted by one.
                        info.setHasFavorite(isPost ? (hasFavorite + 1) % 2 : (isLike ? 1 : 0));
                        info.setFavoriteNum(num);
                        hasUpdated = true;

                        // Only changes made in this list are broadcast. The final true marks them
                        // as coming from the home list, so onEvent here ignores them.
                        if (isPost) {
                            if (info.getHasFavorite() == 1) {
                                EventBus.getDefault().post(new LikeEvent(LikeEvent.EVENT_TYPE_LIKE, taskId, num, true));
                            } else {
                                EventBus.getDefault().post(new LikeEvent(LikeEvent.EVENT_TYPE_UNLIKE, taskId, num, true));
                            }
                        }
                        break;
                    }
                }
            }

            // The adapter redraws only when some row matched, so events for tasks that are not
            // loaded cost nothing.
            if(hasUpdated) {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    private View.OnClickListener bannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The banner adapter tags each page with its position; a missing or non-Integer tag
            // makes the click a no-op.
            Object obj = v.getTag(R.id.tag_position);
            if (obj != null && obj instanceof Integer) {
                int position = (int) obj;
                HomeBannerInfo info = bannerAdapter.getItem(position);
                if (info != null) {
                    // A web link takes priority over a task id, the same as for the ads.
                    if (!TextUtils.isEmpty(info.getLink())) {
                        WebActivity.start(getContext(), info.getLink(), info.getTitle());
                    } else if (info.getTaskId() > 0) {
                        DetailActivity.start(getContext(), info.getTaskId());
                    }
                }
            }
        }
    };

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) { }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) { }

    /**
     * EasyPermissions calls this method again once every requested permission is granted; the
     * check then passes, so it returns without asking again.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        if (!EasyPermissions.hasPermissions(getContext(), QRCODE_PERMISSIONS)) {
            // Asks for both permissions with a rationale message, under the request code the
            // annotation listens for.
            EasyPermissions.requestPermissions(this, "扫描二维码需要访问相机和媒体文件的权限", REQUEST_CODE_QRCODE_PERMISSIONS, QRCODE_PERMISSIONS);
        }
    }

    /**
     * Subscribing to Object delivers every posted event type on the main thread, so the type
     * checks below do the filtering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if(event != null){
            // Logging in or out triggers the same path as a manual pull: autoRefresh runs
            // onRefreshBegin, which reloads everything from page 1.
            if(event instanceof LoginOutEvent) {
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.autoRefresh(true);
                }
            }else if(event instanceof LoginEvent) {
                if (mPtrFrameLayout != null) {
                    mPtrFrameLayout.autoRefresh(true);
                }
            }else if(event instanceof LikeEvent){
                LikeEvent likeEvent = (LikeEvent)event;
                if(likeEvent != null && !likeEvent.isFromMainList()){ // 如果不是从首页列表上发出的事件通知
                    // Events from other screens carry the resulting state, so the like flag is set
                    // from the event type, not flipped.
                    if(TextUtils.equals(LikeEvent.EVENT_TYPE_LIKE,likeEvent.getType())){
                        updateLike(likeEvent.getTaskId(),likeEvent.getLikeNum(), false, true);
                    }else if(TextUtils.equals(LikeEvent.EVENT_TYPE_UNLIKE,likeEvent.getType())){
                        updateLike(likeEvent.getTaskId(),likeEvent.getLikeNum(), false, false);
                    }
                }
            }
        }
    }

    /**
     * Spreads the three requests on the list's message queue at 100, 200 and 300 ms. Banners are
     * asked for first, then ads, then the requested list page, whose result showHomeList
     * interprets against curPage.
     */
    private void getData(final int page) {
        rvList.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().getBannerList();
            }
        },100);
        rvList.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().getAdList();
            }
        },200);
        rvList.postDelayed(new Runnable() {
            @Override
            public void run() {
                getPresenter().getHomeList(page);
            }
        }, 300);
    }
}
