/*
 * Lists consignee addresses in a dialog with single selection. Tapping a row stores that address
 * as selected and rebinds every row. Each row marks itself when its address id matches the id of
 * the stored address.
 */
package com.quaveno.baoyue.ui.module.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.common.BaseViewHolder;
import com.common.library.ui.widget.recyclerview.listener.OnRecyclerItemClickListener;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;

import java.util.ArrayList;

public class DialogDetailAddressListAdapter extends BaseRecyclerAdapter<ConsigneeAddress, DialogDetailAddressListAdapter.ViewHolder> implements OnRecyclerItemClickListener {

    /**
     * Null means no row is marked. getSelectedAddress hands this object back to the caller.
     */
    private ConsigneeAddress selectedAddress = null;

    public DialogDetailAddressListAdapter(ArrayList<ConsigneeAddress> objects) {
        super(R.layout.layout_item_for_dialog_detail_address_list, objects);
    }

    @Override
    protected void convert(ViewHolder holder, ConsigneeAddress address) {

        ((ImageView) holder.getView(R.id.iv_icon_selected)).setSelected(selectedAddress != null && address.getId() == selectedAddress.getId());

        holder.setText(R.id.tv_name, address.getConsignee());
        holder.setText(R.id.tv_phone, address.getMobile());
        // The parts are joined with no separator, so province, city, county and street run
        // together in one string.
        holder.setText(R.id.tv_address, address.getProvinceName() + address.getCityName()
                + address.getCountyName() + address.getAddress());
    }

    @Override
    protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemView(mLayoutResId, parent), this);
    }

    static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView, OnRecyclerItemClickListener onRecyclerItemClickListener) {
            super(itemView);
            setOnRecyclerItemClickListener(onRecyclerItemClickListener);
        }
    }

    public ConsigneeAddress getSelectedAddress() {
        return selectedAddress;
    }

    public void setSelectedAddress(ConsigneeAddress address) {
        // Does not rebind any rows, so the mark moves only when the rows are next bound.
        this.selectedAddress = address;
    }

    @Override
    public void onClick(View v, int p) {
        switch (v.getId()) {
            case R.id.rl_item_for_dialog_detail_address_list_root:
                this.selectedAddress = getBasicItem(p);
                // Rebinding all rows clears the mark on the row selected before, as well as
                // setting it on the new one.
                notifyDataSetChanged();
                break;
        }
    }
}
