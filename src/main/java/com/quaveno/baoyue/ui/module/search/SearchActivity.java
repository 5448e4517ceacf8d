/*
 * Shows a pull-to-refresh list of tasks matching the text in the search box, fetched page by page
 * through SearchPresenter. A search starts from the keyboard search action, the top-right icon or
 * a pull-down. Each of these goes through autoRefresh, which resets paging to page 1 and calls
 * getData to send the text and page to the presenter. The presenter calls complete() to close the
 * refresh header and showSearchResult() with the rows. That method builds the adapter on the first
 * result, then replaces or appends rows and advances curPage, which load-more requests reuse.
 * Pull-down is enabled only while the box holds text.
 */
package com.quaveno.baoyue.ui.module.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.decoration.DividerDecoration;
import com.common.library.ui.widget.recyclerview.listener.LinearLayoutWithRecyclerOnScrollListener;
import com.common.library.utils.KeyBoardUtils;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.TaskInfo;
import com.quaveno.baoyue.ui.base.BaseActivity;
import com.quaveno.baoyue.ui.module.adapter.TaskListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements ISearchView {

    private PtrFrameLayout mPtrFrameLayout;
    private RecyclerView rvList;
    private EditText etSearch;
    private BaseRecyclerAdapter listAdapter;
    private LinearLayoutWithRecyclerOnScrollListener mScrollListener;
    private View noDataView;

    /**
     * Next page to request. autoRefresh resets it to 1, and it grows by one after each delivered
     * result, so load-more asks for the page after the last one shown.
     */
    private int curPage = 1;

    private ISearchPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        TextView tvBack = getView(R.id.tv_top_back);
        tvBack.setOnClickListener(this);
        tvBack.setVisibility(View.VISIBLE);

        etSearch = getView(R.id.et_search);
        rvList = getView(R.id.rv_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        // The same listener is reset in autoRefresh and consulted by the pull handler, so it is
        // kept in a field.
        mScrollListener = new LinearLayoutWithRecyclerOnScrollListener(linearLayoutManager);
        rvList.addOnScrollListener(mScrollListener);

        //add dividerDecoration
        DividerDecoration dividerDecoration = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.divider_10)
                .setColorResource(R.color.divider)
                .build();
        rvList.addItemDecoration(dividerDecoration);

        mPtrFrameLayout = getView(R.id.ptr_frame);
        // header
        final MaterialHeader header = new MaterialHeader(this);
        int[] colors = getResources().getIntArray(R.array.refresh_progress_bar_colors);
        header.setColorSchemeColors(colors);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
        header.setPtrFrameLayout(mPtrFrameLayout);
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(false);
        mPtrFrameLayout.setResistance(1.5F);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2F);
        mPtrFrameLayout.autoRefresh(true);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                autoRefresh();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets the scroll listener attached to rvList decide whether a pull may start.
                return mScrollListener.checkCanDoRefresh();
            }
        });
        // Pull-down stays off until the search box has text; afterTextChanged toggles it from then
        // on.
        mPtrFrameLayout.setEnabled(false);

        // The view is inflated without a parent, so its layout params are set by hand. It becomes
        // the adapter's empty view when the first result has no rows.
        noDataView = LayoutInflater.from(this).inflate(R.layout.layout_base_empty, null);
        noDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initListener() {
        getView(R.id.iv_top_right).setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (listAdapter != null) {
                        // Old rows are dropped before a new query starts, so results for the
                        // previous text do not stay visible while the new page loads.
                        listAdapter.clear(true);
                    }
                    autoRefresh();
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box clears the list and disables pull-down, since getData would reject
                // an empty query anyway.
                if (s.toString().isEmpty()) {
                    if (listAdapter != null) {
                        listAdapter.clear(true);
                    }
                    mPtrFrameLayout.setEnabled(false);
                } else {
                    mPtrFrameLayout.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new SearchPresenter(this);
    }

    @Override
    public ISearchPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // Clicks on ids not handled here still reach the base class.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_top_right:
                autoRefresh();
                break;
        }
    }

    @Override
    public void complete() {
        // Guards a call that arrives before initView has found the frame; showing the frame keeps
        // the list visible after the refresh ends.
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.setVisibility(View.VISIBLE);
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void showSearchResult(ArrayList<TaskInfo> lisData) {
        // The first result creates the adapter. Load-more then fetches curPage, which has already
        // been advanced below: page 1 arrives, curPage becomes 2, and reaching the bottom requests
        // page 2. An empty first page shows noDataView instead of opening load-more.
        if (listAdapter == null) {
            listAdapter = new TaskListAdapter(lisData);
            rvList.setAdapter(listAdapter);
            listAdapter.setOnLoadMoreListener(new BaseRecyclerAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    getData(curPage);
                }
            });
            if (lisData.size() == 0) {
                listAdapter.setEmptyView(noDataView);
            } else {
                listAdapter.openLoadMore(curPage);
            }
        } else {
            // Only a first page replaces the rows; a later one is added, and an empty one ends paging.
            if (curPage == 1) {
                listAdapter.clear(true);
            }
            listAdapter.addAll(lisData);
            if (lisData.size() == 0) {
                // An empty page marks loading as finished, so no further load-more requests are
                // made until autoRefresh reopens it.
                listAdapter.loadComplete();
            }
        }
        // Only a fresh first page jumps to the top; appended pages keep the reader's scroll
        // position.
        if (curPage == 1) {
            rvList.scrollToPosition(0);
        }
        curPage++;
    }

    private void autoRefresh() {
        // The scroll listener's pagination and curPage both restart at 1, so they agree for the
        // new query.
        mScrollListener.setPagination(1);
        curPage = 1;
        if (listAdapter != null) {
            // Reopens load-more, which an earlier empty page may have ended through loadComplete.
            listAdapter.openLoadMore(curPage);
        }
        getData(curPage);
    }

    private void getData(int page) {
        // With no text, no request is sent. complete() still runs so a header opened by a pull or
        // by the icon does not keep spinning.
        if (TextUtils.isEmpty(etSearch.getText())) {
            toast("请输入搜索内容!");
            complete();
        } else {
            // The keyboard is hidden before the request so the results are not covered.
            KeyBoardUtils.closeKeyboard(this, etSearch);
            getPresenter().search(etSearch.getText().toString(), page);
        }
    }
}
