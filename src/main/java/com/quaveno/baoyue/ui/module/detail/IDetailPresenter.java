/*
 * Adds detail, banner and notice requests, each keyed by task id, to the user-list presenter
 * contract.
 */
package com.quaveno.baoyue.ui.module.detail;

public interface IDetailPresenter extends IDetailUserListPresenter {

    public void getDetailTask(long taskId);

    public void getDetailBanners(long taskId);

    public void getDetailNotice(long taskId);
}
