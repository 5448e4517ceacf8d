/*
 * View contract that receives one loaded page of a task's user list from the presenter.
 */
package com.quaveno.baoyue.ui.module.detail;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.DetailUserList;

public interface IDetailUserListView extends BaseContract.BaseView {


    void showDetailUserList(DetailUserList detailUserList);
}
