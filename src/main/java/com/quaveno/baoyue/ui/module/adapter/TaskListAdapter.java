/*
 * Binds task records to list rows and opens a detail screen when a row is tapped. Each row is
 * filled in convert. Each holder is created with the adapter itself as its click listener. Row
 * taps therefore arrive in onClick with the adapter position, which is used to look up the task
 * and pass its id on.
 */
package com.quaveno.baoyue.ui.module.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.common.BaseViewHolder;
import com.common.library.ui.widget.recyclerview.listener.OnRecyclerItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.TaskInfo;
import com.quaveno.baoyue.ui.module.detail.DetailActivity;

import java.util.ArrayList;

public class TaskListAdapter extends BaseRecyclerAdapter<TaskInfo, TaskListAdapter.ViewHolder> implements OnRecyclerItemClickListener {

    /**
     * Every row inflates the same item layout, and the given list becomes the adapter's backing
     * data.
     */
    public TaskListAdapter(ArrayList<TaskInfo> list) {
        super(R.layout.layout_item_for_task_list, list);
    }

    @Override
    protected void convert(ViewHolder helper, TaskInfo item) {
        SimpleDraweeView imageView = helper.getView(R.id.iv_icon);

        imageView.setImageURI(Utils.getUri(item.getImageUrl()));
        helper.setText(R.id.tv_title, item.getContent());
        helper.setText(R.id.tv_time_address, item.getDoTime() + "  |  " + item.getCity());
        helper.setText(R.id.tv_price, item.getAmt() + "  " + item.getPayKind());
    }

    @Override
    protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemView(mLayoutResId, parent), this);
    }

    @Override
    public void onClick(View view, int position) {
        // Only the row root id is handled; taps reported for any other view fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.ll_item_for_task_list_root:
                TaskInfo item = getBasicItem(position);
                // When the lookup for the position gives null, no detail screen is opened.
                if (item != null) {
                    DetailActivity.start(view.getContext(), item.getTaskId());
                }
                break;
        }
    }

    static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView, OnRecyclerItemClickListener listener) {
            super(itemView);
            // Registering the adapter here is what routes this row's clicks to
            // TaskListAdapter.onClick.
            setOnRecyclerItemClickListener(listener);
        }
    }
}
