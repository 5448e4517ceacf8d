/*
 * Shows the user's collected tasks in a RecyclerView. convert binds each TaskBaseInfo to an image,
 * a type tag, content, time and address. The adapter is also the click listener handed to every
 * view holder, so a tap on the row root opens the detail screen for that task.
 */
package com.quaveno.baoyue.ui.module.me.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.common.BaseViewHolder;
import com.common.library.ui.widget.recyclerview.listener.OnRecyclerItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.TaskBaseInfo;
import com.quaveno.baoyue.ui.module.detail.DetailActivity;

import java.util.ArrayList;

public class MyCollectionAdapter extends BaseRecyclerAdapter<TaskBaseInfo, MyCollectionAdapter.ViewHolder>
        implements OnRecyclerItemClickListener {

    public MyCollectionAdapter(ArrayList<TaskBaseInfo> basicEntityList) {
        super(R.layout.my_collection_item, basicEntityList);
    }


    @Override
    protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Passing this sends every holder's clicks to onClick below.
        return new ViewHolder(getItemView(mLayoutResId, parent), this);
    }

    @Override
    protected void convert(ViewHolder helper, TaskBaseInfo item) {
        SimpleDraweeView imgBg = helper.getView(R.id.dv_img);
        imgBg.setImageURI(Utils.getUri(item.getImgUrl()));

        TextView tvTag = helper.getView(R.id.tv_tag);
        // The tag is hidden when the type name is null or empty and shown otherwise, which also
        // resets recycled rows that were hidden before.
        if (!TextUtils.isEmpty(item.getTaskTypeName())) {
            tvTag.setText(item.getTaskTypeName());
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_name, item.getContent());
        helper.setText(R.id.tv_date, item.getDoTime());
        // The address follows a spaced bar, so an address X shows as "  |  X".
        helper.setText(R.id.tv_city, "  |  " + item.getAddress());
    }

    @Override
    public void onClick(View view, int position) {
        switch (view.getId()) {
            case R.id.ll_item_collection_list_root:
                // getBasicItem can return null, so the item is checked before the detail screen is
                // launched.
                TaskBaseInfo item = getBasicItem(position);
                if (item != null) {
                    DetailActivity.start(view.getContext(), item.getTaskId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The holder registers its listener when it is created; MyOrderAdapter uses this holder as
     * well.
     */
    static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view, OnRecyclerItemClickListener onRecyclerItemClickListener) {
            super(view);
            setOnRecyclerItemClickListener(onRecyclerItemClickListener);
        }
    }
}
