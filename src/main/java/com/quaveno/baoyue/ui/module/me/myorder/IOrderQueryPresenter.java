/*
 * Contract for looking up a single order by its order number.
 */
package com.quaveno.baoyue.ui.module.me.myorder;

import com.common.library.mvp.BaseContract;

public interface IOrderQueryPresenter extends BaseContract.BasePresenter{
    void queryOrder(String orderNo);
}
