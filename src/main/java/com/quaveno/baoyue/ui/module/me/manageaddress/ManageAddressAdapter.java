/*
 * List adapter that binds consignee addresses into rows with name, phone, full address and three
 * action buttons. It keeps the list it is given rather than a copy, so the activity's list and the
 * rows share one object. Every action button uses one external click listener and carries its row
 * position as its tag, which the listener uses to find the address.
 */
package com.quaveno.baoyue.ui.module.me.manageaddress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;

import java.util.ArrayList;
import java.util.List;

public class ManageAddressAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount is 0 before any data arrives; never null, because setArrayList
     * replaces null with an empty list.
     */
    private List<ConsigneeAddress> dataList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private View.OnClickListener onClickListener;

    public void setListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ManageAddressAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    public void setArrayList(ArrayList<ConsigneeAddress> list) {
        dataList = list == null ? new ArrayList<ConsigneeAddress>() : list;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is currently held, which may be the caller's own list from
     * setArrayList; null or empty input only re-notifies.
     */
    public void addArrayList(List<ConsigneeAddress> list) {
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; rows carry no stable id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a fresh row stores a ViewHolder in its tag and a reused row reads it
        // back, so the findViewById calls run once per row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.manage_address_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConsigneeAddress ads = dataList.get(position);
        holder.tvName.setText(ads.getConsignee());
        holder.tvTelephone.setText(ads.getMobile());
        holder.tvTelephone.setText(ads.getMobile());
        String provinceName = ads.getProvinceName();
        String cityName = ads.getCityName();
        String countyName = ads.getCountyName();
        String address = ads.getAddress();
        // Province, city, county and street are joined with no separators.
        holder.tvAddress.setText(provinceName + cityName + countyName + address);
        // The set-default button is disabled on the current default address so it cannot be chosen
        // again.
        if (ads.isDefault()) {
            holder.tvDefault.setEnabled(false);
        } else {
            holder.tvDefault.setEnabled(true);
        }

        holder.tvDefault.setOnClickListener(onClickListener);
        // Reset on every bind because a recycled row may have shown a different position.
        holder.tvDefault.setTag(position);

        holder.tvEdit.setOnClickListener(onClickListener);
        holder.tvEdit.setTag(position);

        holder.tvDelete.setOnClickListener(onClickListener);
        holder.tvDelete.setTag(position);
        return convertView;
    }


    class ViewHolder {
        TextView tvName;
        TextView tvAddress;
        TextView tvTelephone;
        TextView tvDefault;
        TextView tvEdit;
        TextView tvDelete;

        ViewHolder(View v) {
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvTelephone = (TextView) v.findViewById(R.id.tv_receiver_telephone);
            tvAddress = (TextView) v.findViewById(R.id.tv_delivery_address);
            tvDefault = (TextView) v.findViewById(R.id.tv_set_default);
            tvEdit = (TextView) v.findViewById(R.id.tv_edit);
            tvDelete = (TextView) v.findViewById(R.id.tv_delete);
        }
    }
}
