/*
 * View contract that declares nothing beyond the base view.
 */
package com.quaveno.baoyue.ui.module.login;

import com.common.library.mvp.BaseContract;

public interface IAutoLoginView extends BaseContract.BaseView{
}
