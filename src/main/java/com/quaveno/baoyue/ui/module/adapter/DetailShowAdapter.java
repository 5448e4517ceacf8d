/*
 * Shows up to four images, each string turned into a URI by Utils.getUri, as square cells sized so
 * that four fit across the screen. Taps on a cell are routed back to this adapter.
 */
package com.quaveno.baoyue.ui.module.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.common.BaseViewHolder;
import com.common.library.ui.widget.recyclerview.listener.OnRecyclerItemClickListener;
import com.common.library.utils.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;

import java.util.ArrayList;

public class DetailShowAdapter extends BaseRecyclerAdapter<String, DetailShowAdapter.ViewHolder> implements OnRecyclerItemClickListener {

    private static final int MAX_COUNT = 4;

    public DetailShowAdapter(ArrayList<String> objects) {
        super(R.layout.layout_item_for_detail_show, objects);
    }

    @Override
    public int getItemCount() {
        // Entries past the fourth are never bound or shown, though they stay in the list.
        return Math.min(super.getItemCount(), MAX_COUNT);
    }

    @Override
    protected void convert(ViewHolder holder, String info) {
        ((SimpleDraweeView) holder.getView(R.id.iv_icon)).setImageURI(Utils.getUri(info));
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

            int screenWidth = DensityUtils.SCREEN_WIDTH_PIXELS;
            // Screen width, less 20 dp on each side and three 10 dp gaps, split four ways. If
            // dip2px gives 60 and 30 px on a 1080 px screen, (1080 - 120 - 90) / 4 = 217 px after
            // integer division.
            int itemSize = (screenWidth - DensityUtils.dip2px(20.0f) * 2
                    - DensityUtils.dip2px(10.0f) * (MAX_COUNT - 1)) / MAX_COUNT;
            itemView.getLayoutParams().width = itemSize;
            itemView.getLayoutParams().height = itemSize;
        }
    }

    @Override
    public void onClick(View v, int p) {
        switch (v.getId()) {
        }
    }
}
