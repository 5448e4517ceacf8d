/*
 * Receives the status number of a queried order when the lookup ends.
 */
package com.quaveno.baoyue.ui.module.me.myorder;

import com.common.library.mvp.BaseContract;

public interface IOrderQueryView extends BaseContract.BaseView{
    void  complete(int status);
}
