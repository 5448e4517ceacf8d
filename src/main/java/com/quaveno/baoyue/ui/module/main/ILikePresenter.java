/*
 * Presenter contract for changing a task's favorite state with a given type.
 */
package com.quaveno.baoyue.ui.module.main;

import com.common.library.mvp.BaseContract;

public interface ILikePresenter extends BaseContract.BasePresenter {

    void updateLikeState(long taskId, int favoriteType);
}
