/*
 * Shows a paged, pull-to-refresh list whose content is chosen by the int type extra. The four main
 * tabs load tasks, TYPE_DETAIL_USER_LIST loads one task's users, and TYPE_DETAIL_SHOW_LIST sends
 * no request. initView reads type and taskId and builds the RecyclerView and refresh header.
 * initData creates the presenter and asks for page 1, and the presenter answers through
 * showTaskList, showDetailUserList or complete. The adapter is built from the first page that
 * arrives and later pages append to it; a refresh resets curPage to 1 so the next reply replaces
 * the rows. curPage is shared by refresh, load-more and the callbacks, and only the show methods
 * advance it.
 */
package com.quaveno.baoyue.ui.module.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.decoration.DividerDecoration;
import com.common.library.ui.widget.recyclerview.listener.LinearLayoutWithRecyclerOnScrollListener;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.DetailUserList;
import com.quaveno.baoyue.data.model.TaskInfo;
import com.quaveno.baoyue.ui.base.BaseActivity;
import com.quaveno.baoyue.ui.module.adapter.DetailShowListAdapter;
import com.quaveno.baoyue.ui.module.adapter.DetailUserListAdapter;
import com.quaveno.baoyue.ui.module.adapter.TaskListAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;

public class CommonListActivity extends BaseActivity implements ICommonListView {


    /**
     * Types 1 to 4 are the main tabs and are also passed to getTaskList as the list type.
     */
    public static final int TYPE_MAIN_TAB_1=1;
    public static final int TYPE_MAIN_TAB_2=2;
    public static final int TYPE_MAIN_TAB_3=3;
    public static final int TYPE_MAIN_TAB_4=4;

    /**
     * A missing type extra falls back to TYPE_DETAIL_USER_LIST; only that type reads the taskId
     * extra.
     */
    public static final int TYPE_DETAIL_USER_LIST=5;
    public static final int TYPE_DETAIL_SHOW_LIST=6;



    private ICommonListPresenter presenter;


    private RecyclerView rvList;
    private PtrFrameLayout mPtrFrameLayout;
    private LinearLayoutWithRecyclerOnScrollListener mScrollListener;
    private BaseRecyclerAdapter listAdapter;

    /**
     * Next page to request, starting at 1; reset by pull-to-refresh and advanced after each
     * delivered page.
     */
    private int curPage=1;
    private int type;
    private long taskId;
    private View emptyView;
    /**
     * Added once a load-more returns no rows, marking the end of the list; emptyView instead
     * replaces the list when the first page is empty.
     */
    private View footerView;

    /**
     * For the tab types, which need no task id.
     */
    public static void start(Context context, int type){
        Intent intent=new Intent(context,CommonListActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }

    /**
     * For the detail types; TYPE_DETAIL_USER_LIST closes the screen if taskId is not supplied.
     */
    public static void start(Context context,long taskId, int type){
        Intent intent=new Intent(context,CommonListActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("taskId",taskId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void initView() {
        Intent intent=getIntent();
        if (intent==null){
            finish();
        }
        type=intent.getIntExtra("type",TYPE_DETAIL_USER_LIST);
        // Must follow the type assignment, since it reads taskId only for TYPE_DETAIL_USER_LIST,
        // where -1 marks an absent id and finishes the activity.
        initData(intent);
        TextView textView= getView(R.id.tv_main_top_title);
        rvList= getView(R.id.rv_list);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);
        // canDoRefresh consults this listener for the tab types, and a refresh resets its
        // pagination to 1.
        mScrollListener=new LinearLayoutWithRecyclerOnScrollListener(linearLayoutManager);
        rvList.addOnScrollListener(mScrollListener);

        mPtrFrameLayout= getView(R.id.ptr_frame);
        final MaterialHeader mHeader = new MaterialHeader(this);
        mHeader.setColorSchemeColors(getResources().getIntArray(R.array.refresh_progress_bar_colors));
        final PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeader.setLayoutParams(lp);
        mHeader.setPadding(0,  PtrLocalDisplay.dp2px(15), 0,  PtrLocalDisplay.dp2px(10));
        mHeader.setPtrFrameLayout(mPtrFrameLayout);
        // The header closes over 500 ms. A pull must reach 1.2 times the header height to refresh,
        // against a drag resistance of 1.5, and a new pull cannot start while the previous one is
        // finishing.
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(mHeader);
        mPtrFrameLayout.addPtrUIHandler(mHeader);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(false);
        mPtrFrameLayout.setResistance(1.5f);
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameLayout.autoRefresh(false);

        // A refresh restarts from page 1: the listener's pagination, curPage and the adapter's
        // load-more state are reset before page 1 is requested, so the show methods treat the
        // reply as a replacement.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                mScrollListener.setPagination(1);
                curPage=1;
                if (listAdapter!=null){
                    listAdapter.openLoadMore(curPage);
                }
                getData(curPage);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canDoRefresh();
            }
        });


        // Title and divider both depend on type; getTitleResId calls finish for an unknown type.
        textView.setText(getTitleResId());
        rvList.addItemDecoration(getDivider());


        // Inflated with no parent, so emptyView's match-parent size must be set by hand.
        footerView=LayoutInflater.from(this).inflate(R.layout.view_footer_view,null);
        emptyView=LayoutInflater.from(this).inflate(R.layout.layout_base_empty,null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initListener() {
        View view= getView(R.id.tv_top_back);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter is created here, so getData cannot be used before this point.
        presenter=new CommonListPresenter(this);
        getData(curPage);
    }

    @Override
    public ICommonListPresenter getPresenter() {
        return presenter;
    }

    private int getTitleResId() {
        int title=0;
        switch (type){
            case TYPE_MAIN_TAB_1:
                title=R.string.home_tab_1;
                break;
            case TYPE_MAIN_TAB_2:
                title=R.string.home_tab_2;
                break;
            case TYPE_MAIN_TAB_3:
                title=R.string.home_tab_3;
                break;
            case TYPE_MAIN_TAB_4:
                title=R.string.home_tab_4;
                break;
            case TYPE_DETAIL_USER_LIST:
                title=R.string.title_user_list;
                break;
            case TYPE_DETAIL_SHOW_LIST:
                title=R.string.title_show_list;
                break;
            default:
                finish();
        }
        return title;
    }

    /**
     * The tab and show lists get the taller divider_10 spacing; the user list and any other type
     * get the thin divider.
     */
    private DividerDecoration getDivider() {
        DividerDecoration dividerDecoration=null;
        switch (type){
            case TYPE_MAIN_TAB_1:
            case TYPE_MAIN_TAB_2:
            case TYPE_MAIN_TAB_3:
            case TYPE_MAIN_TAB_4:
            case TYPE_DETAIL_SHOW_LIST:
                dividerDecoration= new DividerDecoration.Builder(this)
                        .setHeight(R.dimen.divider_10)
                        .setColorResource(R.color.divider)
                        .build();
                break;
            default:
                dividerDecoration=  new DividerDecoration.Builder(this)
                        .setHeight(R.dimen.divider)
                        .setColorResource(R.color.divider)
                        .build();
        }
        return dividerDecoration;
    }
    private BaseRecyclerAdapter getAdapter(){
        BaseRecyclerAdapter adapter=null;
        switch (type){
            case TYPE_MAIN_TAB_1:
            case TYPE_MAIN_TAB_2:
            case TYPE_MAIN_TAB_3:
            case TYPE_MAIN_TAB_4:
                adapter=new TaskListAdapter(null);
                break;
                case TYPE_DETAIL_USER_LIST:
                    adapter = new DetailUserListAdapter(null);
                    break;
            case TYPE_DETAIL_SHOW_LIST:
                adapter=new DetailShowListAdapter(null);
                break;

        }
        return adapter;
    }

    private boolean canDoRefresh(){
        boolean canRefresh=false;
        switch (type){

            case TYPE_DETAIL_USER_LIST:
            case TYPE_DETAIL_SHOW_LIST:
                canRefresh=false;
                break;
                default:
                    canRefresh= mScrollListener.checkCanDoRefresh();
        }
        return canRefresh;
    }




    /**
     * Only the user list needs a taskId; the other types ignore the extras here.
     */
    private void initData(Intent intent) {
        if (intent!=null){
            switch (type){
                case TYPE_DETAIL_USER_LIST:
                    taskId=intent.getLongExtra("taskId",-1L);
                    if (taskId==-1){
                        finish();
                    }
                    break;
            }

        }
    }
    /**
     * Tab types send their own type as the list type and the reply reaches showTaskList; the user
     * list sends taskId and the reply reaches showDetailUserList.
     */
    private void getData(int curPage) {
    switch (type){
        case TYPE_MAIN_TAB_1:
        case TYPE_MAIN_TAB_2:
        case TYPE_MAIN_TAB_3:
        case TYPE_MAIN_TAB_4:
            getPresenter().getTaskList(type,curPage);
            break;
        case TYPE_DETAIL_USER_LIST:
            getPresenter().getDetailUserList(taskId,curPage);
            break;
        case TYPE_DETAIL_SHOW_LIST:

            break;
    }
    }




    @Override
    protected View getLoadingContentView() {
        return mPtrFrameLayout;
    }

    @Override
    public void complete() {
        if (mPtrFrameLayout!=null) {
            mPtrFrameLayout.setVisibility(View.VISIBLE);
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void showDetailUserList(DetailUserList detailUserList) {
        // The first page builds the adapter. An empty first page shows emptyView; otherwise
        // load-more is enabled, and its listener requests curPage, which by then already points at
        // the next page.
        if (listAdapter==null){
            listAdapter = new DetailUserListAdapter(detailUserList.getRows());
            listAdapter.openLoadAnimation();
            listAdapter.setOnLoadMoreListener(new BaseRecyclerAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    getData(curPage);
                }
            });
            rvList.setAdapter(listAdapter);
            if (detailUserList.getRows()==null||detailUserList.getRows().size()==0){
                listAdapter.setEmptyView(emptyView);
            }else{
                listAdapter.openLoadMore(curPage);
            }

        }else{
            // An empty later page means there are no more rows: the end footer is added once and
            // load-more stops.
            if (detailUserList.getRows()==null||detailUserList.getRows().size()==0){
                if (listAdapter.getFooterLayout()==null){
                    listAdapter.addFooterView(footerView);
                }
                listAdapter.loadComplete();
            }else{
                // curPage 1 here means a refresh, so the old rows and any end footer are dropped
                // before the new page is added, and the list scrolls back to the top.
                if (curPage==1){
                    if (listAdapter.getFooterLayout()!=null){
                        listAdapter.removeFooterView(footerView);
                    }
                    listAdapter.clear(true);
                }
                listAdapter.addAll(detailUserList.getRows());
                if (curPage==1){
                    rvList.scrollToPosition(0);
                }
            }
        }
        // Paging stops when the page just shown is the last one; otherwise curPage moves on. For
        // example, with totalPage 3, pages 1 and 2 raise curPage to 2 and 3, and page 3 calls
        // loadComplete, leaving curPage at 3.
        if (curPage==detailUserList.getTotalPage()){
            listAdapter.loadComplete();
        }else{
            curPage++;
        }
    }

    @Override
    public void showTaskList(ArrayList<TaskInfo> tasks) {

        // Same flow as showDetailUserList, but with no total page count the end of the list is
        // detected only from an empty page.
        if (listAdapter==null){
            listAdapter = new TaskListAdapter(tasks);
            listAdapter.openLoadAnimation();
            listAdapter.setOnLoadMoreListener(new BaseRecyclerAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    getData(curPage);
                }
            });
            rvList.setAdapter(listAdapter);
            if (tasks==null||tasks.size()==0){
                listAdapter.setEmptyView(emptyView);
            }else{
                listAdapter.openLoadMore(curPage);
            }

        }else{
            if (tasks==null||tasks.size()==0){
                // An empty page after a pull-to-refresh drops the old rows for emptyView.
                if (curPage==1){
                    listAdapter.setEmptyView(emptyView);
                    listAdapter.clear(true);
                }
                if (listAdapter.getFooterLayout()==null){
                    listAdapter.addFooterView(footerView);
                }
                listAdapter.loadComplete();
            }else{
                if (curPage==1){
                    if (listAdapter.getFooterLayout()!=null){
                        listAdapter.removeFooterView(footerView);
                    }
                    listAdapter.clear(true);
                }
                listAdapter.addAll(tasks);
                if (curPage==1){
                    rvList.scrollToPosition(0);
                }
            }
        }
        // Advances even on an empty page, so a later load-more asks for the page after it; a
        // refresh resets it to 1.
        curPage++;
    }


}
