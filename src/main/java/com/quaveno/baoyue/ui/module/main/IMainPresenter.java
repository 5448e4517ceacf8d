/*
 * Presenter contract for the home page: banners, ads and a page-indexed item list.
 */
package com.quaveno.baoyue.ui.module.main;

import com.common.library.mvp.BaseContract;

public interface IMainPresenter extends BaseContract.BasePresenter {

    void getBannerList();

    void getAdList();

    void getHomeList(int pageIndex);
}
