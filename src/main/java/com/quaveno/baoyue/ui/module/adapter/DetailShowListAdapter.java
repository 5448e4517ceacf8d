/*
 * Binds a list of strings to detail rows. Every row receives the same fixed texts for name, time
 * and description, and the string passed in is written to no view.
 */
package com.quaveno.baoyue.ui.module.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.common.BaseViewHolder;
import com.common.library.ui.widget.recyclerview.listener.OnRecyclerItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;

import java.util.ArrayList;

public class DetailShowListAdapter extends BaseRecyclerAdapter<String, DetailShowListAdapter.ViewHolder> implements OnRecyclerItemClickListener {

    public DetailShowListAdapter(ArrayList<String> objects) {
        super(R.layout.layout_item_for_detail_show_list, objects);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the base adapter's view type unchanged.
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(ViewHolder holder, String info) {
        // Both image views are looked up but given no image here, so they show what the layout
        // sets.
        SimpleDraweeView iconIv = holder.getView(R.id.iv_icon);
        SimpleDraweeView imgIv = holder.getView(R.id.iv_img);
        holder.setText(R.id.tv_user_name, "name");
        holder.setText(R.id.tv_time, "time");
        holder.setText(R.id.tv_des, "des");
    }

    @Override
    protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The holder reports its clicks to this adapter's onClick.
        return new ViewHolder(getItemView(mLayoutResId, parent), this);
    }

    static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView, OnRecyclerItemClickListener onRecyclerItemClickListener) {
            super(itemView);
            setOnRecyclerItemClickListener(onRecyclerItemClickListener);
        }
    }

    @Override
    public void onClick(View v, int p) {
        switch (v.getId()) {
        }
    }
}
