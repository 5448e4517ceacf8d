/*
 * Lists the user's delivery addresses and lets them add, edit, delete or mark one as default.
 * initData builds the presenter and adapter and loads the list; rows call back through one click
 * listener that reads the row position from the clicked view's tag. The activity keeps
 * addressesList as the data the adapter shows. It is replaced on every load, patched in place when
 * the editor returns an added or changed address, and consulted after a delete to decide which
 * message to show. Each delete or set-default completion triggers a fresh load from the server.
 */
package com.quaveno.baoyue.ui.module.me.manageaddress;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;
import com.quaveno.baoyue.ui.dialog.DialogConfirmInfo;
import com.quaveno.baoyue.ui.dialog.OnDialogClickedListener;
import com.quaveno.baoyue.ui.module.me.manageaddress.editaddress.EditAddressActivity;
import com.quaveno.baoyue.ui.widget.EmptyViewLayout;

import java.util.ArrayList;

/**
 * Intro: 管理收货地址
 */


public class ManageAddressActivity extends BaseTitleActivity implements View.OnClickListener, IMAddressView {
    private IMAddressPresenter presenter;
    private ListView listview;
    private EmptyViewLayout emptyViewLayout = null;
    private ManageAddressAdapter adapter;
    /**
     * Passed to the adapter by reference on each setArrayList; null until the first load, and null
     * again if a load returns no list.
     */
    ArrayList<ConsigneeAddress> addressesList;
    private DialogConfirmInfo dialogConfirmInfo;
    /**
     * Set in the delete confirmation and read in operateComplete once the server confirms the
     * delete.
     */
    private boolean isDeleteDefault = false;//判断删除的地址是否为默认地址

    public static void startManageAddressActivity(Context context) {
        Intent intent = new Intent(context, ManageAddressActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.delivery_address);
        setConfirmText(R.string.add);

        listview = getView(R.id.listview);
        emptyViewLayout = getView(R.id.emptyView);
        listview.setEmptyView(emptyViewLayout);
        // The load-fail button retries the list request and the no-data button opens the address
        // editor for a new address.
        emptyViewLayout.setButtons("添加地址", "重新加载", new EmptyViewLayout.ButtonClickListener() {
            @Override
            public void loadFailClickListener(View v) {
                getPresenter().getAddress();
            }

            @Override
            public void noDataClickListener(View v) {
                EditAddressActivity.startEditAddressActivity(ManageAddressActivity.this);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new MAddressPresenter(this);
        adapter = new ManageAddressAdapter(this);
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter tags each row button with its position on every bind, so this index
                // matches the row currently shown.
                int position = (int) view.getTag();
                switch (view.getId()) {
                    case R.id.tv_set_default://设置默认地址
                        getPresenter().setDefault(addressesList.get(position).getId() + "");
                        break;
                    case R.id.tv_edit://编辑地址
                        // Request code 3008 makes onActivityResult merge the returned address into
                        // the matching list entry.
                        EditAddressActivity.startEditAddressForResult(ManageAddressActivity.this, addressesList.get(position), 3008);
                        break;
                    case R.id.tv_delete://删除地址
                        showDeleteConfirm(position);
                        break;
                }
            }
        });
        listview.setAdapter(adapter);
        getPresenter().getAddress();
    }

    private void showDeleteConfirm(final int position) {
        dialogConfirmInfo = new DialogConfirmInfo(this);
        dialogConfirmInfo.setOnDialogClickedListener(new OnDialogClickedListener() {
            @Override
            public void onPositiveEvent(Dialog dialog) {
                ConsigneeAddress ads = addressesList.get(position);
                // Captured before the request because the list is replaced by the reload that
                // follows the delete.
                isDeleteDefault = ads.isDefault();
                getPresenter().deleteAddress(ads.getId() + "");
                dialog.dismiss();
            }

            @Override
            public void onNegativeEvent(Dialog dialog) {

            }
        });
        dialogConfirmInfo.show();
    }

    private void showHintConfirm() {
        // Shown after a default address is deleted while others remain; it has a single confirm
        // button and gets no click listener from this class.
        DialogConfirmInfo dialogConfirmInfo = new DialogConfirmInfo(this);
        dialogConfirmInfo.show();
        dialogConfirmInfo.setContent(getString(R.string.default_address_system));
        dialogConfirmInfo.setOneSureBtn();
        dialogConfirmInfo.setSureBtnText("我知道了");
    }

    @Override
    public IMAddressPresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_manage_address;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm://添加新地址
                EditAddressActivity.startEditAddressActivity(this);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; both request codes expect the editor to return the
        // address under the "address" extra.
        if (resultCode == RESULT_OK) {
            ConsigneeAddress ads = data.getParcelableExtra("address");
            if (requestCode == 3007) {// 添加新地址
                if (addressesList == null) {
                    addressesList = new ArrayList<>();
                }
                // An address added to an empty list gets its default flag set to "y"; every new
                // address is inserted at the top.
                if (addressesList.size() < 1) {
                    ads.setIsDefault("y");
                }
                addressesList.add(0, ads);
                adapter.setArrayList(addressesList);
            } else if (requestCode == 3008) {// 修改原来的地址
                updateOneAddress(ads);
            }
        }
    }

    /**
     * Copies the edited fields onto the entry with the same id, so list positions stay unchanged,
     * then rebinds. It expects addressesList to be loaded; a null address or no id match leaves
     * the list untouched.
     */
    private void updateOneAddress(ConsigneeAddress modify) {
        if (modify != null) {
            for (int i = 0; i < addressesList.size(); i++) {
                ConsigneeAddress adsTemp = addressesList.get(i);
                if (modify.getId() == adsTemp.getId()) {
                    adsTemp.setConsignee(modify.getConsignee());
                    adsTemp.setMobile(modify.getMobile());
                    adsTemp.setProvinceId(modify.getProvinceId());
                    adsTemp.setProvinceName(modify.getProvinceName());
                    adsTemp.setCityId(modify.getCityId());
                    adsTemp.setCityName(modify.getCityName());
                    adsTemp.setCountyId(modify.getCountyId());
                    adsTemp.setCountyName(modify.getCountyName());
                    adsTemp.setAddress(modify.getAddress());
                    adsTemp.setIsDefault(modify.getIsDefault());
                    adapter.setArrayList(addressesList);
                    return;
                }
            }
        }
    }

    @Override
    public void showAddress(ArrayList<ConsigneeAddress> addressesList) {
        // With a null or empty result, the empty view shows the no-data state with the no-address
        // message. The adapter turns null into an empty list.
        if (addressesList == null || addressesList.size() < 1) {
            emptyViewLayout.setState(EmptyViewLayout.state_no_data, R.string.no_delivery_address);
        }
        this.addressesList = addressesList;
        adapter.setArrayList(addressesList);
    }

    @Override
    public void operateComplete(int type) {
        // Example: with three addresses, deleting the default one shows the hint dialog, because
        // addressesList still holds the three-entry list from before the delete. With only that
        // one address, the toast shows instead. Deleting a non-default address shows neither.
        if (type == 2) {// 删除地址
            if (isDeleteDefault) {
                if (addressesList != null && addressesList.size() > 1) {
                    showHintConfirm();
                } else {
                    toast("删除成功!");
                }
            }
        }
        // Every completed operation reloads from the server so the list reflects its state after a
        // delete or set-default.
        getPresenter().getAddress();
    }
}
