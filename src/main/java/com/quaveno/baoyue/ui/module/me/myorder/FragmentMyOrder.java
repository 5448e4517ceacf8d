/*
 * Shows a paged, pull-to-refresh list of orders. initView builds the RecyclerView, adapter and
 * refresh header, and initData registers for EventBus events, creates the MyOrderPresenter and
 * loads page 1. The presenter answers with showMyOrder for each page and with complete when a
 * request ends. curPage is the next page to fetch: refresh resets it to 1, and it moves on only
 * when a page brings rows. Pay-finish, login and scan-finish events reload from page 1, and the
 * order total goes to an optional INumberAcquisition callback.
 */
package com.quaveno.baoyue.ui.module.me.myorder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.decoration.DividerDecoration;
import com.common.library.ui.widget.recyclerview.listener.LinearLayoutWithRecyclerOnScrollListener;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.event.LoginEvent;
import com.quaveno.baoyue.data.model.event.PayEvent;
import com.quaveno.baoyue.data.model.event.ScanEvent;
import com.quaveno.baoyue.data.model.me.MyOrder;
import com.quaveno.baoyue.data.model.me.OrderBasicInfo;
import com.quaveno.baoyue.ui.module.main.INumberAcquisition;
import com.quaveno.baoyue.ui.module.me.ScrollAbleFragment;
import com.quaveno.baoyue.ui.module.me.adapter.MyOrderAdapter;
import com.quaveno.baoyue.ui.module.pay.IPayView;
import com.quaveno.baoyue.ui.module.pay.PayInfo;
import com.quaveno.baoyue.ui.module.pay.PayPresenter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 *
 */
public class FragmentMyOrder extends ScrollAbleFragment implements IMyOrderView, IPayView {

    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView rvList;
    /**
     * Next page to request. It starts at 1, refresh resets it, and showMyOrder raises it after a
     * non-empty page, so load-more asks for the page after the last one shown.
     */
    private int curPage = 1;

    private MyOrderAdapter adapter;
    private IMyOrderPresenter presenter;
    /**
     * Shared by the list and the pull-to-refresh handler: its checkCanDoRefresh decides whether a
     * pull may start, and refresh resets its pagination.
     */
    private LinearLayoutWithRecyclerOnScrollListener mScrollListener;
    /**
     * The adapter shows this when page 1 comes back with no rows.
     */
    private View emptyView;

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_my_collection;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_order, null);
        // The empty view fills the list in both directions.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        isVisible = true;
        rvList = getView(view, R.id.rv_list);
        // Starts with no data; rows arrive through showMyOrder.
        adapter = new MyOrderAdapter(null);
        // The adapter's PayPresenter reports to this fragment as IPayView, but payFinished is
        // empty here, so the list reloads on a pay-finish PayEvent in onEvent instead.
        adapter.setPayPresenter(new PayPresenter(this));
        //添加动画
        adapter.openLoadAnimation();
        adapter.setOnLoadMoreListener(new BaseRecyclerAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The presenter is null until initData runs, so a load-more request before then is
                // dropped. Otherwise it asks for curPage, the page after the last one shown.
                if (getPresenter() != null) {
                    getPresenter().getMyOrder(curPage);
                }
            }
        });
        rvList.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);

        DividerDecoration divider = new DividerDecoration.Builder(getActivity())
                .setHeight(R.dimen.divider_10)
                .setColorResource(R.color.divider)
                .build();
        rvList.addItemDecoration(divider);

        mScrollListener = new LinearLayoutWithRecyclerOnScrollListener(manager);
        rvList.addOnScrollListener(mScrollListener);


        mPtrFrameLayout = getView(view, R.id.ptr_frame);

        final MaterialHeader header = new MaterialHeader(getActivity());
        header.setColorSchemeColors(getResources().getIntArray(R.array.refresh_progress_bar_colors));
        final PtrFrameLayout.LayoutParams layoutParams = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);
        // 15dp of padding above the spinner and 10dp below, converted to pixels.
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrameLayout);
        // The header takes 500 ms to close after refreshComplete.
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        // The header is also registered as a UI handler so it follows the pull and refresh states.
        mPtrFrameLayout.addPtrUIHandler(header);

        mPtrFrameLayout.setEnabledNextPtrAtOnce(false);

        // The header moves less than the finger: at 1.5, a 150 px pull moves it 100 px.
        mPtrFrameLayout.setResistance(1.5f);
        //下拉距离达到头部高度的该比例时触发刷新
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        //主动下拉刷新
        mPtrFrameLayout.autoRefresh(false);

        // Horizontal drags do not start a pull.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull reloads from page 1.
                refresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mScrollListener.checkCanDoRefresh();//列表是否允许下拉刷新
            }
        });
    }

    /**
     * Three paging states must agree, so all are reset here: the scroll listener, curPage and the
     * adapter's load-more state. It then fetches page 1. The presenter must already exist, so this
     * must not run before initData. Because curPage is 1, showMyOrder replaces the list rather
     * than appending.
     */
    private void refresh() {
        mScrollListener.setPagination(1);
        curPage = 1;
        if (adapter != null) {
            adapter.openLoadMore(curPage);
        }
        getPresenter().getMyOrder(curPage);
    }

    @Override
    protected void initData() {
        // Registered before the first load so later events reach onEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
        presenter=new MyOrderPresenter(this);
        // autoRefresh in initView runs before layout and never refreshes: the first page opens load-more here
        refresh();
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no event reaches the fragment during teardown; the adapter's rows
        // are cleared afterwards.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (adapter != null) {
            adapter.clear(false);
        }
    }

    @Override
    public IMyOrderPresenter getPresenter() {
        return presenter;
    }

    @Override
    public View getScrollableView() {
        return rvList;
    }

    @Override
    public void showMyOrder(MyOrder orders) {
        // The result depends on whether rows came back and whether this is page 1. For example, a
        // first page of 20 rows clears the list, adds the rows, scrolls to the top and sets
        // curPage to 2. A later empty page only adds the footer and ends load-more.
        ArrayList<OrderBasicInfo> list = orders.getRows();
        if (list == null || list.size() == 0) {
            // An empty first page removes old rows, shows emptyView and still reports the total.
            if (curPage == 1) {
                if (adapter.getData() != null && adapter.getData().size() > 0) {
                    adapter.getData().clear();
                }
                adapter.setEmptyView(emptyView);
                adapter.notifyDataSetChanged();
                setNumberCount(orders.getTotal());
            } else {
                if (adapter != null) {
                    // The footer is added only when none is present, so repeated empty pages don't
                    // stack footers.
                    if (adapter.getFooterLayout() == null) {
                        adapter.addFooterView(footerView);
                    }
                    adapter.loadComplete();
                }
            }
            return;
        } else {
            if (curPage == 1) {
                // A fresh first page drops any end-of-list footer left from earlier paging.
                if (adapter.getFooterLayout() != null) {
                    adapter.removeFooterView(footerView);
                }
                setNumberCount(orders.getTotal());
                adapter.clear(true);
            }
            adapter.addAll(list);
            if (curPage == 1) {
                // Only page 1 scrolls to the top, so a later page keeps the reader's place.
                rvList.scrollToPosition(0);
            }
            // It advances only after rows arrive, so an empty or failed request leaves the same
            // page to be asked for again.
            curPage++;
        }

    }

    @Override
    public void complete() {
        // The presenter calls this after each response, success or failure, so the refresh header
        // closes even when showMyOrder is not reached.
        mPtrFrameLayout.setVisibility(View.VISIBLE);
        mPtrFrameLayout.refreshComplete();
    }

    /**
     * Optional; set through setNumberCallback and null-checked before use.
     */
    private INumberAcquisition numberCallback;

    /**
     * Passes the total string, with the fixed first argument 1, to the callback if one is set.
     */
    private void setNumberCount(String count) {

        if (numberCallback != null) numberCallback.numberCallback(1, count);

    }

    //设置订单数量
    public FragmentMyOrder setNumberCallback(INumberAcquisition numberCallback) {
        // Returns this so the call can be chained after construction.
        this.numberCallback = numberCallback;
        return this;
    }

    @Override
    public void payFinished(PayInfo payInfo) {

    }

    /**
     * Runs on the main thread because it touches views. The Object parameter receives every posted
     * event type, then filters: a PayEvent of the pay-finish type, any LoginEvent, and a ScanEvent
     * of the scan-finish type each reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        if (event != null) {
            if (event instanceof PayEvent) {
                if (TextUtils.equals(PayEvent.EVENT_TYPE_PAY_FINISH, ((PayEvent) event).getType())) {
                    refresh();
                }
            } else if (event instanceof LoginEvent) {
                refresh();
            }
            if (event instanceof ScanEvent && TextUtils.equals(ScanEvent.SCAN_TYPE_FINISH, ((ScanEvent) event).getType())) {
                refresh();
            }
        }
    }
}
