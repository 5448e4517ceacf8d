package com.quaveno.baoyue.ui.module.me.manageaddress.editaddress;

import com.common.library.mvp.BaseContract;

public interface IEditAddressView extends BaseContract.BaseView {

  /**
   * 操作成功后的界面操作
   *
   * @param addressId ConsigneeAddress id
   * @param type      0-添加地址，1-更新地址
   */
  void operateComplete(String addressId, int type);

  /**
   * 显示加载对话框
   */
  void showLoadingDialog();

  /**
   * 隐藏加载dialog
   */
  void dismissLoadingDialog();
}
