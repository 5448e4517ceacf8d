/*
 * Presenter contract for the feedback screen: submit the given feedback text.
 */
package com.quaveno.baoyue.ui.module.me.feedback;

import com.common.library.mvp.BaseContract;

 interface IFeedbackPresenter extends BaseContract.BasePresenter {
    void commitFeedback(String feedback);
}
