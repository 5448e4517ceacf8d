/*
 * Binds each user to a row that shows an avatar and a nickname. Each row uses this adapter as its
 * click listener, but no click opens anything.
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
import com.quaveno.baoyue.data.model.UserBaseInfo;

import java.util.ArrayList;

public class DetailUserListAdapter extends BaseRecyclerAdapter<UserBaseInfo, DetailUserListAdapter.ViewHolder> implements OnRecyclerItemClickListener {

    public DetailUserListAdapter(ArrayList<UserBaseInfo> objects) {
        super(R.layout.layout_item_for_detail_user_list, objects);
    }

    @Override
    protected void convert(ViewHolder holder, UserBaseInfo info) {
        ((SimpleDraweeView) holder.getView(R.id.iv_icon)).setImageURI(Utils.getUri(info.getAvator()));
        // The avatar and nickname come straight from the user record, with the avatar string
        // turned into a URI by Utils.getUri.
        holder.setText(R.id.tv_user_name, info.getNickName());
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
