/*
 * Three list requests, one for each address level; getCity and getCounty take the parent level's
 * id.
 */
package com.quaveno.baoyue.ui.module.me.address;

import com.common.library.mvp.BaseContract;

/**
 * 约束接口
 */
public interface IAddressChoosePresenter extends BaseContract.BasePresenter {


    void getProvince();

    void getCity(String id);

    void getCounty(String id);

}
