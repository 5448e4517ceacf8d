/*
 * Base activity that adds a shared loading dialog and three placeholder overlays (loading, no
 * data, no network) to every screen. Each overlay is inflated from its ViewStub the first time it
 * is shown, then kept in a field so later calls only switch its visibility. Showing an overlay
 * hides the view returned by getLoadingContentView, and dismissing it shows that view again.
 * Subclasses override that hook and reload, which the no-network reload button reaches through
 * onClick. Resume and pause are also reported to Umeng analytics.
 */
package com.quaveno.baoyue.ui.base;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.library.ui.base.CommonBaseActivity;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.dialog.DialogLoading;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends CommonBaseActivity {

	/**
	 * Created on the first showLoadingDialog call and reused after that; while it is still null,
	 * dismissLoadingDialog does nothing.
	 */
	private DialogLoading dialogLoading;

	// 下面是显示无数据，没网以及加载界面
	protected View vLoadingView;
	protected View vNoData;
	protected View vNetworkNo;

	private ImageView ivLoading;
	private TextView tvLoading;

	@Override
	protected void onResume() {
		super.onResume();
		//友盟集成
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟集成
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_top_back:
				finish();
				break;
			case R.id.btn_network_no_reload:
				reload();
				break;
			default:
				break;
		}
	}

	public void showLoadingDialog() {
		showLoadingDialog(null);
	}

	public void showLoadingDialog(String loadingMsg) {
		if (this == null || isFinishing()) {
			return;
		}
		// Returning while the dialog is already visible keeps repeated calls from stacking dialogs
		// or changing the text of the one on screen.
		if (dialogLoading != null && dialogLoading.isShowing()) {
			return;
		}
		try {
			if (dialogLoading == null) {
				dialogLoading = new DialogLoading(this);
			}
			if (!dialogLoading.isShowing()) {
				dialogLoading.show();
			}
			// A null or empty message skips setText, so the dialog keeps whatever text it already
			// has.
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

		// A ViewStub can be inflated only once, so the inflated root and its image and text views
		// are cached; later calls skip this block and only update them. If the stub is not found,
		// all three stay null and at most the content view is hidden.
		if (vLoadingView == null) {
			ViewStub view = getView(R.id.v_loading_view);
			if (view != null) {
				View v = view.inflate();
				vLoadingView = getView(v, R.id.layout_loading_view_root);
				ivLoading = getView(v, R.id.iv_loading_pic);
				tvLoading = getView(v, R.id.tv_loading_text);
			}
		}
		if (ivLoading != null) {
			ivLoading.setBackgroundResource(animRes);
			// The background is started only when animRes gives an AnimationDrawable; any other
			// drawable is just shown still.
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
		// The content view is hidden only when asked, so loading can also be laid over visible
		// content.
		if (hideContentView && getLoadingContentView() != null) {
			getLoadingContentView().setVisibility(View.GONE);
		}
	}

	/**
	 * 消除加载中的view
	 */
	protected void dismissLoadingView() {
		// The content view is made visible without condition, even if another overlay had hidden
		// it.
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
			// Clearing the background drops the animation, so each showLoadingView call must pass
			// animRes again.
			ivLoading.setBackgroundResource(0);
		}
	}

	/**
	 * 显示没有数据界面
	 */
	protected void showNoDataView() {

		if (vNoData == null) {
			ViewStub view = getView(R.id.v_no_data);
			if (view != null) {
				View inflatedView = view.inflate();
				vNoData = getView(inflatedView, R.id.layout_empty_root);
			}
		}
		if (vNoData != null) {
			vNoData.setVisibility(View.VISIBLE);
		}
		// Unlike loading, the no-data overlay always hides the content view.
		if (getLoadingContentView() != null) {
			getLoadingContentView().setVisibility(View.GONE);
		}

	}

	/**
	 * 消除没有数据的界面
	 */
	protected void dismissNoDataView() {
		if (getLoadingContentView() != null) {
			getLoadingContentView().setVisibility(View.VISIBLE);
		}
		if (vNoData != null) {
			vNoData.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示无网络界面
	 */
	protected void showNetworkNoView() {
		if (vNetworkNo == null) {
			ViewStub view = getView(R.id.v_network_no);
			if (view != null) {
				view.inflate();
				// Here the root and the reload button are looked up from the activity, not from
				// the inflated view.
				vNetworkNo = getView(R.id.layout_network_no_root);
				getView(R.id.btn_network_no_reload).setOnClickListener(this);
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
	 * Empty hook run by the reload button; subclasses override it to fetch again.
	 */
	protected void reload() {

	}

	/**
	 * Returns null by default, so the show and dismiss methods then only toggle the overlays
	 * themselves.
	 */
	protected View getLoadingContentView() {
		return null;
	}
}
