package com.common.library.ui.widget.recyclerview.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Scroll listener of a list laid out by a LinearLayoutManager: tells pull-to-refresh whether the
 * list is at its top, and keeps the page the list has reached.
 */
public class LinearLayoutWithRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLayoutManager;
    private int                 mPagination = 1;

    public LinearLayoutWithRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    /**
     * True when the list is empty or its first row is shown in full at the top.
     */
    public boolean checkCanDoRefresh() {
        if (mLayoutManager.getItemCount() == 0) {
            return true;
        }
        View first = mLayoutManager.findViewByPosition(0);
        return first != null && first.getTop() >= mLayoutManager.getPaddingTop();
    }

    public void setPagination(int pagination) {
        mPagination = pagination;
    }
}
