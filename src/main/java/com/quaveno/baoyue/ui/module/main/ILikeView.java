/*
 * View contract receiving a task's new favorite status after the server responds.
 */
package com.quaveno.baoyue.ui.module.main;

import com.common.library.mvp.BaseContract;

public interface ILikeView extends BaseContract.BaseView {

    void updateLike(long taskId, int status);
}
