/*
 * Adapter that lays out rows by position from four flags and the data list: header present, empty
 * view present, load-more open, footer present. getItemCount and getItemViewType must derive the
 * same order, and every add or remove of a special row notifies at the index that order gives.
 * Binding the last data row calls the load-more listener. mLoadingMore stops repeated calls until
 * addAll, update, clear or loadComplete clears it.
 */
package com.common.library.ui.widget.recyclerview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.common.library.ui.widget.circularprogressbar.CircularProgressBar;
import com.common.library.ui.widget.recyclerview.common.BaseViewHolder;
import com.common.library.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, one layout per row, with a header row, a footer row, an
 * empty view (shown while there is no data) and a load-more row. Rows, top to bottom: header, data
 * (or the empty view), load-more, footer.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * These types are all non-zero, while data rows use type 0, so onCreateViewHolder and
     * isSpecial can tell the two kinds apart.
     */
    private static final int HEADER_VIEW  = 0x111;
    private static final int LOADING_VIEW = 0x222;
    private static final int FOOTER_VIEW  = 0x333;
    private static final int EMPTY_VIEW   = 0x555;

    /**
     * Kept for subclasses to inflate in onCreateDefViewHolder.
     */
    protected int     mLayoutResId;
    /**
     * Null until the first onCreateViewHolder, which sets it just before newLoadingView needs it.
     */
    protected Context mContext;

    /**
     * The caller's list is stored as passed, so addAll and clear change that same list.
     */
    private List<T>      mData;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout  mEmptyLayout;

    private RequestLoadMoreListener mLoadMoreListener;
    private boolean                 mLoadMoreOpen;
    /**
     * A load-more request is under way: set when one is made, cleared when data arrives or
     * loadComplete() is called.
     */
    private boolean                 mLoadingMore;

    private boolean mOpenAnimation;
    /**
     * Starts at -1 so that the row at position 0 also animates.
     */
    private int     mLastAnimatedPosition = -1;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(VH holder, T item);

    protected abstract VH onCreateDefViewHolder(ViewGroup parent, int viewType);

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    public List<T> getData() {
        return mData;
    }

    public T getBasicItem(int position) {
        // An index out of range returns null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public int getBasicItemPosition(RecyclerView.ViewHolder holder) {
        // Example: with a header row, layout position 3 is data index 2.
        return holder.getLayoutPosition() - getHeaderLayoutCount();
    }

    public int getHeaderLayoutCount() {
        // All header views share one LinearLayout row, so the count is only ever 0 or 1.
        return mHeaderLayout == null ? 0 : 1;
    }

    public void addAll(List<T> data) {
        mData.addAll(data);
        // Clearing the flag lets the next bind of the new last row request another page.
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * Replaces all data with the given list.
     */
    public void update(List<T> data) {
        // Stores the given list, not a copy; null becomes a new empty list.
        mData = data == null ? new ArrayList<T>() : data;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    public void clear(boolean notify) {
        mData.clear();
        mLoadingMore = false;
        // Resetting lets rows fade in again after a clear.
        mLastAnimatedPosition = -1;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            // The row layout is built on the first add; later views stack vertically inside it.
            mHeaderLayout = newRowLayout(header.getContext());
        }
        mHeaderLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext());
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    /**
     * Removing the last footer view drops the footer row, so getFooterLayout() is null again.
     */
    public void removeFooterView(View footer) {
        // mFooterLayout must be non-null here, which means addFooterView was called first.
        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0) {
            mFooterLayout = null;
        }
        notifyDataSetChanged();
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    /**
     * No notify happens here; the empty view appears at the next refresh of the list.
     */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
    }

    /**
     * Data rows fade in the first time they come into view.
     */
    public void openLoadAnimation() {
        mOpenAnimation = true;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Opens load-more: binding the last data row asks the listener for more, once, until data
     * arrives or loadComplete() is called. page is the page the caller loads next; the caller
     * keeps the paging.
     */
    public void openLoadMore(int page) {
        if (!mLoadMoreOpen) {
            mLoadMoreOpen = true;
            // The new row sits right after the data: with a header and 5 items it is inserted at
            // position 6. Nothing is inserted when data is empty or no listener is set.
            if (isLoadingShown()) {
                notifyItemInserted(getHeaderLayoutCount() + mData.size());
            }
        }
    }

    /**
     * Ends the current load-more request and closes load-more until the next openLoadMore.
     */
    public void loadComplete() {
        mLoadingMore = false;
        if (mLoadMoreOpen) {
            // Checked before clearing mLoadMoreOpen, because isLoadingShown is always false
            // afterwards.
            boolean shown = isLoadingShown();
            mLoadMoreOpen = false;
            if (shown) {
                notifyItemRemoved(getHeaderLayoutCount() + mData.size());
            }
        }
    }

    private boolean isLoadingShown() {
        // No loading row appears on an empty list, even while load-more is open.
        return mLoadMoreOpen && mLoadMoreListener != null && !mData.isEmpty();
    }

    private boolean isEmptyShown() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        int count = getHeaderLayoutCount() + (mFooterLayout == null ? 0 : 1);
        // The empty view replaces the data and loading rows: a header, a footer and no data give
        // 3.
        if (isEmptyShown()) {
            return count + 1;
        }
        // Example: no header, 10 items, the loading row and a footer give 12.
        return count + mData.size() + (isLoadingShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        int p = position - getHeaderLayoutCount();
        if (isEmptyShown()) {
            // With the empty view shown, only the footer can follow it.
            return p == 0 ? EMPTY_VIEW : FOOTER_VIEW;
        }
        if (p < mData.size()) {
            return 0;
        }
        // Any position past the data and loading rows is the footer.
        return p == mData.size() && isLoadingShown() ? LOADING_VIEW : FOOTER_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Refreshed on every create so that newLoadingView has a context.
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                // Header, footer and empty holders wrap the adapter's single layout objects rather
                // than inflating new views.
                return (VH) new BaseViewHolder(mHeaderLayout);
            case FOOTER_VIEW:
                return (VH) new BaseViewHolder(mFooterLayout);
            case EMPTY_VIEW:
                return (VH) new BaseViewHolder(mEmptyLayout);
            case LOADING_VIEW:
                return (VH) new BaseViewHolder(newLoadingView());
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Special rows carry no data, so convert is never called for them.
        if (isSpecial(holder.getItemViewType())) {
            return;
        }
        int p = position - getHeaderLayoutCount();
        convert(holder, mData.get(p));
        // With 20 items, binding index 19 asks for more once; later rebinds of that row do nothing
        // while mLoadingMore is true.
        if (p == mData.size() - 1 && isLoadingShown() && !mLoadingMore) {
            mLoadingMore = true;
            mLoadMoreListener.onLoadMoreRequested();
        }
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        // Only positions beyond the highest one animated so far fade in, so scrolling back does
        // not replay the animation.
        if (mOpenAnimation && !isSpecial(holder.getItemViewType()) && holder.getLayoutPosition() > mLastAnimatedPosition) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            mLastAnimatedPosition = holder.getLayoutPosition();
        }
    }

    private static boolean isSpecial(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW || viewType == LOADING_VIEW;
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The layout spans the list's width and is as tall as the views it holds.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private View newLoadingView() {
        FrameLayout layout = new FrameLayout(mContext);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 10 dp of padding above and below surrounds a 30 dp spinner centred in the row.
        int padding = DensityUtils.dip2px(mContext, 10f);
        layout.setPadding(0, padding, 0, padding);
        int size = DensityUtils.dip2px(mContext, 30f);
        layout.addView(new CircularProgressBar(mContext), new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        return layout;
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
