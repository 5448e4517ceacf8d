/*
 * Loads the three address levels for IAddressChooseView. Each request method shows the loading
 * dialog and calls AppApis with this presenter as the callback, and onSuccess or onFailure closes
 * the dialog. A successful province, city or region response goes to showProvincialCity; a failure
 * only closes the dialog.
 */
package com.quaveno.baoyue.ui.module.me.address;

import com.quaveno.baoyue.data.model.me.ProvincialCityListResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

/**
 * 约束实现类
 */

public class AddressChoosePresenter extends BaseSimplePresenter<IAddressChooseView> implements IAddressChoosePresenter {


    /**
     * 构造函数
     *
     * @param v 视图实例
     */
    public AddressChoosePresenter(IAddressChooseView v) {
        super(v);
    }

    @Override
    public boolean onSuccess(String url, Object data) {
        // If the base class handles the response it returns true and nothing below runs, including
        // closing the dialog.
        if (super.onSuccess(url, data)) {
            return true;
        } else {
            // Closes the dialog opened by getProvince, getCity or getCounty.
            getView().dismissLoadingDialog();
            switch (url) {
                case "https://baoyue.example/app/address/listProvince.json":
                case "https://baoyue.example/app/address/listCity.json":
                case "https://baoyue.example/app/address/listRegion.json":
                    // All three list endpoints share one response type, so one cast and one view
                    // call serve every level.
                    ProvincialCityListResponse response = (ProvincialCityListResponse) data;
                    // A response that is null or not marked successful leaves the shown list
                    // unchanged.
                    if (response != null && response.isSuccess()) {
                        getView().showProvincialCity(response.getData());
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onFailure(int code, String url, String msg) {
        if (super.onFailure(code, url, msg)) {
            return true;
        } else {
            // Closes the dialog on any failure the base class did not handle; no message is shown
            // here.
            getView().dismissLoadingDialog();
            switch (url) {
                case "https://baoyue.example/app/address/listProvince.json":
                case "https://baoyue.example/app/address/listCity.json":
                case "https://baoyue.example/app/address/listRegion.json":
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public void getProvince() {
        getView().showLoadingDialog();
        AppApis.getProvinceList(this);
    }

    @Override
    public void getCity(String id) {
        getView().showLoadingDialog();
        AppApis.getCityList(id, this);
    }

    @Override
    public void getCounty(String id) {
        getView().showLoadingDialog();
        AppApis.getRegionList(id, this);
    }
}
