/*
 * Presenter contract for address management: list, delete by id and set default by id.
 */
package com.quaveno.baoyue.ui.module.me.manageaddress;

import com.common.library.mvp.BaseContract;

public interface IMAddressPresenter extends BaseContract.BasePresenter {

    void getAddress();//获取地址列表

    void deleteAddress(String id);//删除指定地址

    void setDefault(String id);//设置默认地址
}
