/*
 * View callbacks for the address screen: loading dialog control, showing the fetched list, and a
 * code-tagged operation-complete signal.
 */
package com.quaveno.baoyue.ui.module.me.manageaddress;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.me.ConsigneeAddress;

import java.util.ArrayList;

public interface IMAddressView extends BaseContract.BaseView {
    void showLoadingDialog();
    void dismissLoadingDialog();
    void showAddress(ArrayList<ConsigneeAddress> addressesList);
    void operateComplete(int type);// 操作完成
}
