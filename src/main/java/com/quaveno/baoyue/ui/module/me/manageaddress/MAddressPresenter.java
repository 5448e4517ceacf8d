/*
 * Runs the address list, delete and set-default requests and routes each response to the view.
 * Every request first shows the loading dialog, and the dialog is dismissed when a response comes
 * back that the base class does not claim. onSuccess maps the response URL to a local type and
 * then acts on it. A list result feeds showAddress, while delete and set-default results become
 * operateComplete calls, which the activity answers by reloading the list.
 */
package com.quaveno.baoyue.ui.module.me.manageaddress;

import com.quaveno.baoyue.data.model.base.BaseStatus;
import com.quaveno.baoyue.data.model.me.ConsigneeAddressListResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class MAddressPresenter extends BaseSimplePresenter<IMAddressView> implements IMAddressPresenter {

    public MAddressPresenter(IMAddressView view) {
        super(view);
    }

    @Override
    public boolean onSuccess(String url, Object o) {
        if (!super.onSuccess(url, o)) {
            getView().dismissLoadingDialog();
            // -1 stays for any URL not listed, so the second switch does nothing for it.
            int type = -1;
            switch (url) {
                case "https://shop.example/app/user/address/list.json":
                    type = 0;
                    break;
                case "https://shop.example/app/user/address/setDefault.json":
                    type = 2;
                    break;
                case "https://shop.example/app/user/address/del.json":
                    type = 1;
                    break;
            }
            // The local types differ from the codes sent to the view: a delete (type 1) is
            // reported as operateComplete(2) and set-default (type 2) as operateComplete(3); the
            // activity checks for 2 to recognise a delete. A null or unsuccessful response reaches
            // no view callback.
            switch (type) {
                case 0:
                    ConsigneeAddressListResponse addressListResponse = (ConsigneeAddressListResponse) o;
                    if (addressListResponse != null && addressListResponse.isSuccess()) {
                        getView().showAddress(addressListResponse.getData());
                    }
                    break;
                case 1:
                    BaseStatus status = (BaseStatus) o;
                    if (status != null && status.isSuccess()) {
                        getView().operateComplete(2);
                    }
                    break;
                case 2:
                    status = (BaseStatus) o;
                    if (status != null && status.isSuccess()) {
                        getView().operateComplete(3);
                    }
                    break;
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public boolean onFailure(int errorNo, String url, String strMsg) {
        // Failures only dismiss the loading dialog; no URL case adds further handling.
        if (!super.onFailure(errorNo, url, strMsg)) {
            getView().dismissLoadingDialog();
            switch (url) {
                case "https://shop.example/app/user/address/list.json":
                    break;
            }
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void getAddress() {
        getView().showLoadingDialog();
        AppApis.getAddressList(this);
    }

    @Override
    public void deleteAddress(String id) {
        getView().showLoadingDialog();
        AppApis.deleteAddress(id, this);
    }

    @Override
    public void setDefault(String id) {
        getView().showLoadingDialog();
        AppApis.setDefaultAddress(id, this);
    }

}
