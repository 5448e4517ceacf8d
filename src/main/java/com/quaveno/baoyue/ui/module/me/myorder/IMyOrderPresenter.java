/*
 * Contract for loading one page of the order list by page number.
 */
package com.quaveno.baoyue.ui.module.me.myorder;

import com.common.library.mvp.BaseContract;

public interface IMyOrderPresenter extends BaseContract.BasePresenter {
    void getMyOrder(int page);
}
