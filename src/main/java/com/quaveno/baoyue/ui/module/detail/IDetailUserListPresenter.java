/*
 * Presenter contract for fetching one page of a task's user list.
 */
package com.quaveno.baoyue.ui.module.detail;

import com.common.library.mvp.BaseContract;

public interface IDetailUserListPresenter extends BaseContract.BasePresenter {

     void getDetailUserList(long taskId, int currPage);
}
