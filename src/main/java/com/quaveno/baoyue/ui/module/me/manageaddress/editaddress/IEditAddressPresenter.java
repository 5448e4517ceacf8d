/*
 * Contract the address form uses to send a new or changed ConsigneeAddress; EditAddressPresenter
 * reports success back through the view's operateComplete.
 */
package com.quaveno.baoyue.ui.module.me.manageaddress.editaddress;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;

public interface IEditAddressPresenter extends BaseContract.BasePresenter {

  /**
   * 新增地址
   *
   * @param consigneeAddress ConsigneeAddress
   */
  void addAddress(ConsigneeAddress consigneeAddress);

  /**
   * 修改地址
   *
   * @param consigneeAddress ConsigneeAddress
   */
  void updateAddress(ConsigneeAddress consigneeAddress);
}
