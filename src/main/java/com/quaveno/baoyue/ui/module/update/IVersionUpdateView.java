/*
 * Receives the presenter's result: updateView with the returned version data, updateFail
 * otherwise.
 */
package com.quaveno.baoyue.ui.module.update;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.me.AvailableVersion;

public interface IVersionUpdateView extends BaseContract.BaseView {
    void updateView(AvailableVersion update);
    void updateFail();
}
