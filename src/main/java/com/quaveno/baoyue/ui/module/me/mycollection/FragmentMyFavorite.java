/*
 * Shows the user's favorited items as a paged list with pull-to-refresh and load-more, fetched
 * through an IMyFavoritePresenter. curPage is the shared paging cursor: refresh, first load and
 * login reset it to 1, each non-empty page that showMyFavorites appends moves it forward, and
 * load-more asks for whatever it holds. Between initData and onDestroy the fragment listens on
 * EventBus, reloading on like and login events and removing an item locally on unlike. Totals go
 * to an optional INumberAcquisition callback under index 0.
 */
package com.quaveno.baoyue.ui.module.me.mycollection;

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
import com.quaveno.baoyue.data.model.TaskBaseInfo;
import com.quaveno.baoyue.data.model.event.LikeEvent;
import com.quaveno.baoyue.data.model.event.LoginEvent;
import com.quaveno.baoyue.data.model.me.MyFavorite;
import com.quaveno.baoyue.ui.module.main.INumberAcquisition;
import com.quaveno.baoyue.ui.module.me.ScrollAbleFragment;
import com.quaveno.baoyue.ui.module.me.adapter.MyCollectionAdapter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我收藏的通告
 */
public class FragmentMyFavorite extends ScrollAbleFragment implements IMyFavoriteView {
  MyCollectionAdapter adapter;
  private LinearLayoutWithRecyclerOnScrollListener mScrollListener;
  private RecyclerView rvList;
  private PtrFrameLayout mPtrFrameLayout;
  private IMyFavoritePresenter presenter;
  /**
   * Next page to request; while it is 1, the next reply replaces the list instead of appending to
   * it.
   */
  private int curPage = 1;
  /**
   * Last total from the server, lowered locally when an item is unfavorited.
   */
  private long favoriteNum;
  private INumberAcquisition numberCallback;
  private View emptyView;

  @Override
  protected int getContentViewResId() {
    return R.layout.fragment_my_collection;
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    // Inflated once and reused each time page 1 comes back empty.
    emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_favorite,null);
    emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    isVisible = true;
    rvList = getView(view,R.id.rv_list);
    adapter = new MyCollectionAdapter(null);
    adapter.openLoadAnimation();//开启加载动画
    // Load-more asks for curPage, which already points past the last page shown. The null check
    // covers the gap before initData creates the presenter.
    adapter.setOnLoadMoreListener(new BaseRecyclerAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        if (getPresenter() != null) {
          getPresenter().getMyFavorite(curPage);
        }
      }
    });
    rvList.setAdapter(adapter);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    rvList.setLayoutManager(linearLayoutManager);
    RecyclerView.ItemDecoration itemDecoration = new DividerDecoration.Builder(getActivity())
            .setHeight(R.dimen.divider_10)
            .setColorResource(R.color.divider)
            .build();
    rvList.addItemDecoration(itemDecoration);
    mScrollListener = new LinearLayoutWithRecyclerOnScrollListener(linearLayoutManager);
    rvList.addOnScrollListener(mScrollListener);

    mPtrFrameLayout = getView(view,R.id.ptr_frame);
    MaterialHeader header = new MaterialHeader(getActivity());
    header.setColorSchemeColors(getResources().getIntArray(R.array.refresh_progress_bar_colors));
    header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    header.setPadding(0, PtrLocalDisplay.dp2px(15), 0, PtrLocalDisplay.dp2px(10));
    header.setPtrFrameLayout(mPtrFrameLayout);
    // The header closes over 500 ms and pulling meets a resistance of 1.5. A refresh starts once
    // the pull reaches 1.2 times the header height, and horizontal drags don't trigger one.
    mPtrFrameLayout.setDurationToCloseHeader(500);
    mPtrFrameLayout.setHeaderView(header);
    mPtrFrameLayout.addPtrUIHandler(header);
    mPtrFrameLayout.setEnabledNextPtrAtOnce(false);
    mPtrFrameLayout.setResistance(1.5f);
    mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
    mPtrFrameLayout.disableWhenHorizontalMove(true);
    mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
      @Override
      public void onRefreshBegin(PtrFrameLayout frame) {
        // Refresh resets both the scroll listener's pagination and curPage to 1, so the reply
        // clears the list before filling it.
        mScrollListener.setPagination(1);
        curPage = 1;
        if (adapter != null) {
          adapter.openLoadMore(curPage);
        }
        getPresenter().getMyFavorite(curPage);
      }

      @Override
      public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
        return mScrollListener.checkCanDoRefresh();
      }
    });
  }

  @Override
  protected void initData() {
    // Matched by the unregister at the start of onDestroy.
    EventBus.getDefault().register(this);
    presenter = new MyFavoritePresenter(this);
    // The pull header can't refresh before layout, so the first page opens load-more here.
    adapter.openLoadMore(curPage);
    getPresenter().getMyFavorite(curPage);
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
    if (adapter != null) {
      adapter.clear(false);
    }
  }

  @Override
  public IMyFavoritePresenter getPresenter() {
    return presenter;
  }

  @Override
  public View getScrollableView() {
    return rvList;
  }

  /**
   * Expects a non-null MyFavorite. Example: page 1 with 20 rows removes the footer, clears the
   * list, reports the total, appends, scrolls to the top and moves curPage to 2. If page 2 then
   * comes back empty, the footer is added and load-more is marked complete, while curPage stays 2.
   */
  @Override
  public void showMyFavorites(MyFavorite myFavorite) {
    ArrayList<TaskBaseInfo> taskBaseInfos = myFavorite.getRows();
    // favoriteNum follows every reply, but the callback hears the total only on page 1.
    favoriteNum = myFavorite.getTotal();
    if (taskBaseInfos == null || taskBaseInfos.size() == 0) {//无通告信息
      if (curPage == 1) {//首次获取无数据
        if (adapter.getData() != null && adapter.getData().size() > 0) {//下拉刷新数据不为空，全部清空
          adapter.getData().clear();
        }
        adapter.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
        setNumberCount(myFavorite.getTotal());
      } else {//加载更多无数据
        if (adapter != null) {
          if (adapter.getFooterLayout() == null) {
            adapter.addFooterView(footerView);
          }
          adapter.loadComplete();
        }
      }
    } else {//有通知信息
      if (curPage == 1) {
        //先remove掉footer view
        if (adapter.getFooterLayout() != null) {
          adapter.removeFooterView(footerView);
        }
        //下拉刷新 清空数据之后再show
        adapter.clear(true);
        setNumberCount(myFavorite.getTotal());
      }
      adapter.addAll(taskBaseInfos);
      if (curPage == 1) {
        rvList.scrollToPosition(0);
      }
      curPage++;
    }
  }

  @Override
  public void complete() {
    mPtrFrameLayout.setVisibility(View.VISIBLE);
    mPtrFrameLayout.refreshComplete();
  }

  /**
   * Sends the count as a string under index 0, and does nothing when no callback was set.
   */
  private void setNumberCount(long count) {
    if (numberCallback != null) {
      numberCallback.numberCallback(0, count + "");
    }
  }

  /**
   * Returns this so the call can be chained after construction.
   */
  public FragmentMyFavorite setNumberCallback(INumberAcquisition numberCallback) {
    this.numberCallback = numberCallback;
    return this;
  }

  /**
   * Removes only the first item with this task id, then reports a count one lower, so favoriteNum
   * 5 shows 4. An id that isn't in the list changes nothing.
   */
  public void updateMyFavorite(long taskId) {
    if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
      List<TaskBaseInfo> data = adapter.getData();
      for (int i = 0; i < data.size(); i++) {
        if (data.get(i).getTaskId() == taskId) {
          data.remove(i);
          adapter.notifyDataSetChanged();
          setNumberCount(--favoriteNum);
          break;
        }
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(Object event) {
    if (event != null) {
      if (event instanceof LikeEvent) {//点赞或取消点赞事件
        LikeEvent likeEvent = (LikeEvent) event;
        if (TextUtils.equals(LikeEvent.EVENT_TYPE_LIKE, likeEvent.getType())) {//点赞
          if (mPtrFrameLayout != null) {
            mPtrFrameLayout.autoRefresh(true);//点赞，刷新数据
          }
        } else if (TextUtils.equals(LikeEvent.EVENT_TYPE_UNLIKE, likeEvent.getType())) {//取消点赞，直接update数据
          updateMyFavorite(likeEvent.getTaskId());
        }
      } else if (event instanceof LoginEvent) {//登录事件，刷新数据
        curPage = 1;
        if (adapter != null) {
          adapter.openLoadMore(curPage);
        }
        getPresenter().getMyFavorite(curPage);
      }
    }
  }
}
