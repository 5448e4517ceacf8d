/*
 * Callbacks the feedback presenter drives: loading dialog control and submission success.
 */
package com.quaveno.baoyue.ui.module.me.feedback;

import com.common.library.mvp.BaseContract;

public interface IFeedbackView extends BaseContract.BaseView {
    void showLoadingDialog();
    void dismissLoadingDialog();
    void complete();
}
