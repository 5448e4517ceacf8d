/*
 * Centered, cancelable dialog that lists consignee addresses in a vertical RecyclerView with
 * divider lines. setAddress creates the adapter on its first call, seeding the preselected
 * address, and only refreshes the list on later calls. It uses rvList, so it needs initView to
 * have bound the list first. Sure passes the adapter's selected address to the listener and then
 * falls through to close the dialog, while cancel only closes it.
 */
package com.quaveno.baoyue.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.common.library.ui.widget.recyclerview.decoration.DividerDecoration;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;
import com.quaveno.baoyue.ui.dialog.base.BaseDialog;
import com.quaveno.baoyue.ui.module.adapter.DialogDetailAddressListAdapter;

import java.util.ArrayList;

public class DialogDetailAddressList extends BaseDialog {
    private DialogDetailAddressList.OnClickListener listener;
    private RecyclerView rvList;
    private DialogDetailAddressListAdapter adapter;

    public DialogDetailAddressList(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_detail_address_list;
    }

    @Override
    protected void initView() {
        rvList = getView(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvList.setLayoutManager(manager);
        DividerDecoration decoration = new DividerDecoration.Builder(getContext())
                .setHeight(R.dimen.divider)
                .setColorResource(R.color.divider).build();
        rvList.addItemDecoration(decoration);
        getView(R.id.tv_dialog_detail_address_list_cancel).setOnClickListener(this);
        getView(R.id.tv_dialog_detail_address_list_sure).setOnClickListener(this);
        gravity = Gravity.CENTER;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_detail_address_list_sure:
                // If setAddress was never called the adapter is null and the listener is skipped,
                // but the fall-through below still closes the dialog.
                if (listener != null &&adapter != null) {
                    listener.onClick(adapter.getSelectedAddress());
                }
                // falls through: confirming also closes the dialog
            case R.id.tv_dialog_detail_address_list_cancel:
                dismiss();
                break;
        }
    }

    public void setAddress(ArrayList<ConsigneeAddress> address,ConsigneeAddress mConsigneeAddress){
        // Only the first call applies mConsigneeAddress; later calls hand just the new list to
        // update and ignore the second argument.
        if (adapter == null){
            adapter = new DialogDetailAddressListAdapter(address);
            adapter.setSelectedAddress(mConsigneeAddress);
            rvList.setAdapter(adapter);
        }else {
            adapter.update(address);
        }
    }

    public void setOnClickListener(DialogDetailAddressList.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives whatever the adapter reports as selected when sure is pressed.
     */
    public interface OnClickListener {
        void onClick(ConsigneeAddress mConsigneeAddress);
    }
}
