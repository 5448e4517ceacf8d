/*
 * View callbacks for the address picker: the presenter wraps each request in the loading dialog
 * and hands each finished list to showProvincialCity.
 */
package com.quaveno.baoyue.ui.module.me.address;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.me.ProvincialCity;

import java.util.ArrayList;

/**
 * 约束接口
 */
public interface IAddressChooseView  extends BaseContract.BaseView{

    void dismissLoadingDialog();

    void showLoadingDialog();

    void showProvincialCity(ArrayList<ProvincialCity> list);

}
