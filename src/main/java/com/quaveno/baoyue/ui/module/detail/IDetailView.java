/*
 * View contract for the task detail screen: detail, banner and notice results, plus showing and
 * hiding the loading dialog.
 */
package com.quaveno.baoyue.ui.module.detail;

import com.quaveno.baoyue.data.model.DetailInfo;

import java.util.ArrayList;

public interface IDetailView extends IDetailUserListView {

    void dismissLoadingDialog();

    void showDetail(DetailInfo data);

    void showDetailBanners(ArrayList<String> data);

    void showDetailNotice(String data);

    void showLoadingDialog();
}
