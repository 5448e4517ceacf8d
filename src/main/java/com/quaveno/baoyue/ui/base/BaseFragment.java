/*
 * Fragment version of the same placeholder handling: a loading dialog plus loading and no-network
 * overlays that are inflated from their stubs once and then only shown or hidden. The stubs are
 * looked up under the root that initView stores, so those overlay methods depend on initView
 * having run first. Showing an overlay hides the view from getLoadingContentView, and dismissing
 * restores it. The reload button calls the reload hook.
 */
package com.quaveno.baoyue.ui.base;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.library.ui.base.CommonBaseFragment;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.dialog.DialogLoading;

public abstract class BaseFragment extends CommonBaseFragment{

	private DialogLoading dialogLoading;

	// 下面是显示没网以及加载界面
	protected View vLoadingView;

	protected View vNetworkNo;

	private ImageView ivLoading;

	/**
	 * Inflated in initView without a parent; this class never attaches it anywhere.
	 */
	protected View footerView;

	private TextView tvLoading;

	private View root;

	@Override
	public void onClick(View v) {
		// 目前只有无网络模式
		switch (v.getId()) {
			case R.id.btn_network_no_reload:
				reload();
				break;
			default:
				break;
		}

	}

	@Override
	protected void initView(View view) {
		// The placeholder stubs are looked up under this view.
		root = view;
		// With a null parent, the layout params of the XML root are not applied until the view is
		// added to a parent.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_footer_view, null);
	}

	public void showLoadingDialog() {
		showLoadingDialog(null);
	}

	public void showLoadingDialog(String loadingMsg) {
		// Returns early when the fragment has no activity or its activity is finishing, because
		// the dialog needs that activity.
		if (this == null || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (dialogLoading != null && dialogLoading.isShowing()) {
			return;
		}
		try {
			if (dialogLoading == null) {
				// The dialog is tied to the host activity when it is made and kept in the field
				// for later calls.
				dialogLoading = new DialogLoading(getActivity(), false);
			}
			if (!dialogLoading.isShowing()) {
				dialogLoading.show();
			}
			if (!TextUtils.isEmpty(loadingMsg)) {
				dialogLoading.setText(loadingMsg);
			}
		} catch (Exception e) {
		}

	}

	public void dismissLoadingDialog() {
		try {
			if (dialogLoading != null && dialogLoading.isShowing()) {
				dialogLoading.dismiss();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 显示加载中的view
	 */
	protected void showLoadingView() {
	}
	/**
	 * 显示loading
	 * 
	 * @param animRes
	 * @param text
	 */
	protected void showLoadingView(int animRes, String text, boolean hideContentView) {

		// The stub is inflated only once; its views are cached and reused on later calls.
		if (vLoadingView == null) {
			ViewStub view = getView(root, R.id.v_loading_view);
			if (view != null) {
				View v = view.inflate();
				vLoadingView = getView(v,R.id.layout_loading_view_root);
				ivLoading = getView(v,R.id.iv_loading_pic);
				tvLoading = getView(v,R.id.tv_loading_text);
			}
		}
		if (ivLoading != null) {
			// The animation starts only when animRes gives an AnimationDrawable.
			ivLoading.setBackgroundResource(animRes);
			if (ivLoading.getBackground() != null && ivLoading.getBackground() instanceof AnimationDrawable) {
				AnimationDrawable animation = (AnimationDrawable) ivLoading.getBackground();
				animation.start();
			}
		}
		if (tvLoading != null && !TextUtils.isEmpty(text)) {
			tvLoading.setText(text);
		}
		if (vLoadingView != null) {
			vLoadingView.setVisibility(View.VISIBLE);
		}
		if (hideContentView && getLoadingContentView() != null) {
			getLoadingContentView().setVisibility(View.GONE);
		}
	}

	/**
	 * 消除加载中的view
	 */
	protected void dismissLoadingView() {
		// The content view is restored even when showLoadingView did not hide it.
		if (getLoadingContentView() != null) {
			getLoadingContentView().setVisibility(View.VISIBLE);
		}
		if (vLoadingView != null) {
			vLoadingView.setVisibility(View.GONE);
		}
		if (ivLoading != null) {
			if (ivLoading.getBackground() != null && ivLoading.getBackground() instanceof AnimationDrawable) {
				AnimationDrawable animation = (AnimationDrawable) ivLoading.getBackground();
				animation.stop();
			}
			// The cleared background means the next show must pass animRes again.
			ivLoading.setBackgroundResource(0);
		}
	}
	/**
	 * 显示无网络界面
	 */
	protected void showNetworkNoView() {
		if (vNetworkNo == null) {
			ViewStub view = getView(root,R.id.v_network_no);
			if (view != null) {
				View v = view.inflate();
				// Both views are looked up in the inflated layout, not under the fragment root.
				vNetworkNo = getView(v,R.id.layout_network_no_root);
				getView(v,R.id.btn_network_no_reload).setOnClickListener(this);
			}
		}
		if (vNetworkNo != null) {
			vNetworkNo.setVisibility(View.VISIBLE);
		}

		if (getLoadingContentView() != null) {
			getLoadingContentView().setVisibility(View.GONE);
		}
	}

	/**
	 * 消除无网络界面
	 */
	protected void dismissNetworkNoView() {
		if (getLoadingContentView() != null) {
			getLoadingContentView().setVisibility(View.VISIBLE);
		}
		if (vNetworkNo != null) {
			vNetworkNo.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null by default, so only the overlays change.
	 */
	protected View getLoadingContentView() {
		return null;
	}

	protected void reload() {

	}
}
