/*
 * View contract for the home page. It receives banners, ads and list items as they load, and
 * complete() after each request result, success or failure, that MainPresenter handles.
 */
package com.quaveno.baoyue.ui.module.main;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.HomeAdItemInfo;
import com.quaveno.baoyue.data.model.HomeBannerInfo;
import com.quaveno.baoyue.data.model.HomeItemInfo;

import java.util.ArrayList;

public interface IMainView extends BaseContract.BaseView {

    void showBanners(ArrayList<HomeBannerInfo> banners);

    void showAds(ArrayList<HomeAdItemInfo> ads);

    void showHomeList(ArrayList<HomeItemInfo> items);

    void complete();
}
