/*
 * Presenter contract for paying: the codes pick WeChat or Alipay, and two overloads either start a
 * new order or reuse an existing trade number.
 */
package com.quaveno.baoyue.ui.module.pay;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;

public interface IPayPresenter extends BaseContract.BasePresenter {
    int PAY_TYPE_WECHAT = 1;
    int PAY_TYPE_ALIPAY = 2;

    void pay(int curPayType, int count, long task, int categoryId, ConsigneeAddress addr);
    void pay(int curPayType, long task, String outTradeNo);
}
