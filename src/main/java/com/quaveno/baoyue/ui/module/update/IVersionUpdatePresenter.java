/*
 * Presenter contract that requests the available version for a version type, version name and
 * channel.
 */
package com.quaveno.baoyue.ui.module.update;

import com.common.library.mvp.BaseContract;

public interface IVersionUpdatePresenter extends BaseContract.BasePresenter {
    void getAvailableVersion(int versionType,String versionName,String channel);
}
