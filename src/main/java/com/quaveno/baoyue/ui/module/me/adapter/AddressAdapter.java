/*
 * Feeds a ListView of ProvincialCity entries, one name per row. Callers replace the whole list
 * with setArrayList or append to it with addArrayList, and both calls refresh the list through
 * notifyDataSetChanged.
 */
package com.quaveno.baoyue.ui.module.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.ProvincialCity;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;

    /**
     * Starts empty, so getCount returns 0 before any data arrives.
     */
    private List<ProvincialCity> dataList = new ArrayList<>();

    public AddressAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setArrayList(List<ProvincialCity> list) {
        // A null list becomes an empty one, so getCount and getView never touch null.
        this.dataList = list == null ? new ArrayList<ProvincialCity>() : list;
        this.notifyDataSetChanged();
    }


    public void addArrayList(List<ProvincialCity> list) {
        // Null or empty input adds nothing, but the list is still refreshed.
        if (list != null && list.size() > 0) {
            this.dataList.addAll(list);
        }
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ProvincialCity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so the same id can point to a different entry after the list
        // is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_title;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.address_item, parent, false);
            // The root of the address_item layout is cast straight to TextView, so that layout
            // must stay a bare TextView; a recycled row is that same TextView and only gets new
            // text.
            tv_title = (TextView) convertView;
        } else {
            tv_title = (TextView) convertView;
        }
        tv_title.setText(dataList.get(position).getName());
        return convertView;
    }

}
