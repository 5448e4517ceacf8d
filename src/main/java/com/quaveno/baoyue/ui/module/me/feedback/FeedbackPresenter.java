/*
 * Sends feedback text to the server and reports the outcome to the view. commitFeedback shows the
 * loading dialog and starts the request with this presenter as the callback. When the base class
 * does not handle the response itself, the dialog is dismissed, and a successful status for the
 * feedback URL makes the view call complete().
 */
package com.quaveno.baoyue.ui.module.me.feedback;

import com.quaveno.baoyue.data.model.base.BaseStatus;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class FeedbackPresenter extends BaseSimplePresenter<IFeedbackView> implements IFeedbackPresenter {

    public FeedbackPresenter(IFeedbackView view) {
        super(view);
    }

    @Override
    public boolean onSuccess(String url, Object o) {
        // A true result from the base handler is passed straight back; otherwise this method
        // returns false, including when the status is missing or unsuccessful, in which case
        // complete() is not called.
        if (!super.onSuccess(url, o)) {
            getView().dismissLoadingDialog();
            switch (url) {
                case "https://shop.example//app/user/feedback.json":
                    BaseStatus status = (BaseStatus) o;
                    if (status == null || !status.isSuccess()) {
                        return false;
                    }
                    getView().complete();
                    break;
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public boolean onFailure(int errorNo, String url, String strMsg) {
        if (!super.onFailure(errorNo, url, strMsg)) {
            getView().dismissLoadingDialog();
            switch (url) {
                case "https://shop.example//app/user/feedback.json":

                    break;
            }
        } else {
            return true;
        }
        return false;
    }


    @Override
    public void commitFeedback(String content) {
        getView().showLoadingDialog();
        AppApis.userFeedback(content, this);
    }
}
