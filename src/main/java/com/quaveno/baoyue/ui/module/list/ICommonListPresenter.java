/*
 * List presenter contract: task pages by type and page, plus the inherited user-list request.
 */
package com.quaveno.baoyue.ui.module.list;

import com.quaveno.baoyue.ui.module.detail.IDetailUserListPresenter;

public interface ICommonListPresenter extends IDetailUserListPresenter {
    public void getTaskList(int type,int curPage);
}
