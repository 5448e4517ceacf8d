/*
 * Loads the home page data: banners, ads and a paged task list, each requested through AppApis
 * with this presenter as the callback. Results that the base presenter does not consume are
 * dispatched by request URL to the matching view method. The view's complete() runs for every such
 * result, success or failure, before any type check. The page size is fixed at 20.
 */
package com.quaveno.baoyue.ui.module.main;

import com.quaveno.baoyue.data.model.HomeAdListResponse;
import com.quaveno.baoyue.data.model.HomeBannerListResponse;
import com.quaveno.baoyue.data.model.HomeListResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class MainPresenter extends BaseSimplePresenter<IMainView> implements IMainPresenter {

    public MainPresenter(IMainView view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSuccess(String url, Object response) {
        // A true return from the base presenter means the response was consumed, so the view is
        // not touched here.
        if (super.onSuccess(url, response)) {
            return true;
        }
        // Runs for any of the three requests, even if the response turns out empty or unsuccessful
        // below, so the view always learns that a request finished.
        getView().complete();
        switch (url) {
            case "https://api.example/app/index/banner_list.json":
                HomeBannerListResponse bannerListResponse = (HomeBannerListResponse) response;
                // A missing or unsuccessful response only signals completion; nothing is shown.
                if (bannerListResponse != null && bannerListResponse.isSuccess()) {
                    getView().showBanners(bannerListResponse.getData());
                }
                break;
            case "https://api.example/app/index/ad_list.json":
                HomeAdListResponse adListResponse = (HomeAdListResponse) response;
                if (adListResponse != null && adListResponse.isSuccess()) {
                    getView().showAds(adListResponse.getData());
                }
                break;
            case "https://api.example/app/index/adtask_list.json":
                HomeListResponse homeListResponse = (HomeListResponse) response;
                if (homeListResponse != null && homeListResponse.isSuccess()) {
                    getView().showHomeList(homeListResponse.getData());
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onFailure(int errCode, String url, String errMsg) {
        // Same order as onSuccess: the base presenter first, then completion is signalled for
        // anything it did not consume.
        if (super.onFailure(errCode, url, errMsg)) {
            return true;
        }
        getView().complete();
        // None of the three requests has failure handling beyond complete().
        switch (url) {
            case "https://api.example/app/index/banner_list.json":
            case "https://api.example/app/index/ad_list.json":
            case "https://api.example/app/index/adtask_list.json":
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void getBannerList() {
        AppApis.getBannerList(this);
    }

    @Override
    public void getAdList() {
        AppApis.getAdList(this);
    }

    @Override
    public void getHomeList(int pageIndex) {
        // pageIndex is passed through unchanged, with 20 items requested per page.
        AppApis.getHomeList(pageIndex, 20, this);
    }
}
