package com.quaveno.baoyue.ui.base;

import com.common.library.mvp.BaseContract;
import com.common.library.mvp.SimplePresenter;
import com.quaveno.baoyue.AppApplication;
import com.quaveno.baoyue.data.model.base.BaseStatus;

/***
 * 后台返回错误码判断基类
 *
 * @param <V>
 */
public class BaseSimplePresenter<V extends BaseContract.BaseView> extends SimplePresenter<V> {
	protected boolean isCheckSession = true;

	public BaseSimplePresenter(V view) {
		super(view);
	}

	@Override
	public boolean onSuccess(String url, Object result) {
		if (!super.onSuccess(url, result)) {
			// 返回码 -1000 时退出登录
			if (isCheckSession && result instanceof BaseStatus && ((BaseStatus) result).getReturnCode() == -1000) {
				// the reply ends here, so the screen's loading dialog is closed here too
				if (getView() instanceof BaseActivity) {
					((BaseActivity) getView()).dismissLoadingDialog();
				}
				AppApplication.get().loginOut("", false);
			} else {
				return false;
			}
		}
		return true;
	}
}
