package com.common.library.mvp;

/**
 * The contract every screen and presenter pair shares.
 */
public interface BaseContract {

    interface BaseView {
        void toast(String msg);

        /**
         * True once the screen is gone, so a late reply is dropped.
         */
        boolean isFinished();
    }

    interface BasePresenter {
    }
}
