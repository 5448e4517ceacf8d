package com.common.library.mvp;

import com.common.library.net.HttpCallback;

/**
 * Presenter that receives the replies of its own requests. onSuccess and onFailure return true when
 * the reply is handled here: the view is gone, so subclasses stop.
 */
public class SimplePresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter, HttpCallback {

    private V view;

    public SimplePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    @Override
    public boolean onSuccess(String url, Object result) {
        return view == null || view.isFinished();
    }

    @Override
    public boolean onFailure(int code, String url, String msg) {
        return view == null || view.isFinished();
    }

    public void onDestroy() {
        view = null;
    }
}
