/*
 * Shows a row of at most seven user avatars for a task. The last cell turns into a "更多" label
 * unless the whole group has exactly seven users. Tapping a cell or that label opens the full user
 * list for the task, so setTaskId and setTotalCount should be called before the row is bound and
 * tapped.
 */
package com.quaveno.baoyue.ui.module.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.common.BaseViewHolder;
import com.common.library.ui.widget.recyclerview.listener.OnRecyclerItemClickListener;
import com.common.library.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.UserBaseInfo;
import com.quaveno.baoyue.ui.module.list.CommonListActivity;

import java.util.ArrayList;

public class DetailUserAdapter extends BaseRecyclerAdapter<UserBaseInfo, DetailUserAdapter.ViewHolder> implements OnRecyclerItemClickListener {

    private static final int MAX_COUNT = 7;

    /**
     * Left at -1, this never equals seven, so a seventh cell always shows the label.
     */
    private int totalCount = -1;

    /**
     * Passed as is to CommonListActivity.start, and stays -1 until setTaskId is called.
     */
    private long taskId = -1;

    public DetailUserAdapter(ArrayList<UserBaseInfo> objects) {
        super(R.layout.layout_item_for_detail_user, objects);
    }

    @Override
    public int getItemCount() {
        return Math.min(super.getItemCount(), MAX_COUNT);
    }

    @Override
    protected void convert(ViewHolder holder, UserBaseInfo info) {

        SimpleDraweeView icon = holder.getView(R.id.iv_icon);
        TextView countTv = holder.getView(R.id.tv_user_count);

        // With 12 users, cells 0 to 5 get avatars and cell 6 gets the label. With a total of
        // exactly 7, every cell shows an avatar, since no users are hidden.
        if (getBasicItemPosition(holder) < (MAX_COUNT - 1)) {
            icon.setImageURI(Utils.getUri(info.getAvator()));
            icon.setVisibility(View.VISIBLE);
            countTv.setVisibility(View.GONE);
        } else if (totalCount == MAX_COUNT) {
            icon.setImageURI(Utils.getUri(info.getAvator()));
            icon.setVisibility(View.VISIBLE);
            countTv.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.GONE);
            countTv.setVisibility(View.VISIBLE);
            countTv.setText("更多");
            // Registers the label so that its taps reach onClick with the id tv_user_count.
            holder.addOnClickListener(R.id.tv_user_count);
        }
    }

    @Override
    protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemView(mLayoutResId, parent), this);
    }

    static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView, OnRecyclerItemClickListener onRecyclerItemClickListener) {
            super(itemView);
            setOnRecyclerItemClickListener(onRecyclerItemClickListener);

            int screenWidth = DensityUtils.SCREEN_WIDTH_PIXELS;
            // Screen width, less 20 dp on each side and six 10 dp gaps, split seven ways. With
            // 1080 px and dip2px giving 60 and 30 px, that is 780 / 7 = 111 px.
            int itemSize = (screenWidth - DensityUtils.dip2px(20.0f) * 2
                    - DensityUtils.dip2px(10.0f) * (MAX_COUNT - 1)) / MAX_COUNT;
            itemView.getLayoutParams().width = itemSize;
            itemView.getLayoutParams().height = itemSize;
        }
    }

    @Override
    public void onClick(View v, int p) {
        switch (v.getId()) {
            case R.id.fl_item_for_detail_user_root:
            case R.id.tv_user_count:
                CommonListActivity.start(v.getContext(), taskId, CommonListActivity.TYPE_DETAIL_USER_LIST);
                break;
        }
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }
}
