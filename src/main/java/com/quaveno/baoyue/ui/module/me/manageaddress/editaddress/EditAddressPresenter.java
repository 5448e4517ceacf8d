/*
 * Sends add and update requests for a ConsigneeAddress to AppApis, with itself as the callback,
 * and turns the replies into view calls. A reply is routed by comparing its API name with the
 * endpoint strings, and only a successful reply reaches operateComplete.
 */
package com.quaveno.baoyue.ui.module.me.manageaddress.editaddress;

import com.quaveno.baoyue.data.model.StringResponse;
import com.quaveno.baoyue.data.model.base.BaseStatus;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class EditAddressPresenter extends BaseSimplePresenter<IEditAddressView> implements IEditAddressPresenter {

  public EditAddressPresenter(IEditAddressView view) {
    super(view);
  }

  @Override
  public void addAddress(ConsigneeAddress consigneeAddress) {
    AppApis.addAddress(consigneeAddress, this);
  }

  @Override
  public void updateAddress(ConsigneeAddress consigneeAddress) {
    AppApis.updateAddress(consigneeAddress, this);
  }

  /**
   * Nothing else runs when the base presenter reports the reply handled. Otherwise the loading
   * dialog is dismissed first. An add reply is then read as a StringResponse whose data is the new
   * id (type 0), and an update reply as a BaseStatus (type 1). An unsuccessful body only closes
   * the dialog.
   */
  @Override
  public boolean onSuccess(String apiName, Object response) {
    if (super.onSuccess(apiName, response)) {
      return true;
    }
    getView().dismissLoadingDialog();
    switch (apiName) {
      case "https://api.example/app/user/address/add.json":
        StringResponse addAddressResponse = (StringResponse) response;
        if (addAddressResponse != null && addAddressResponse.isSuccess()) {
          getView().operateComplete(addAddressResponse.getData(), 0);
        }
        break;
      case "https://api.example/app/user/address/update.json":
        BaseStatus updateAddressResponse = (BaseStatus) response;
        if (updateAddressResponse != null && updateAddressResponse.isSuccess()) {
          getView().operateComplete(null, 1);
        }
        break;
    }
    return false;
  }

  /**
   * A failure only dismisses the loading dialog here; this class shows no message for it.
   */
  @Override
  public boolean onFailure(int exceptionCode, String apiName, String msg) {
    if (super.onFailure(exceptionCode, apiName, msg)) {
      return true;
    }
    getView().dismissLoadingDialog();
    switch (apiName) {
      case "https://api.example/app/user/address/add.json":
        break;
      case "https://api.example/app/user/address/update.json":
        break;
    }
    return false;
  }
}
