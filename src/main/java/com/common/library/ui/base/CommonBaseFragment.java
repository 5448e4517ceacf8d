/*
 * Base fragment that inflates its layout in onCreateView and runs the init hooks on the root view.
 * Visibility comes from two sources: onHiddenChanged when shown or hidden by a transaction, and
 * setUserVisibleHint when a pager shows the fragment. Both feed one method that records the state
 * and calls onVisible or onInvisible only after the view exists.
 */
package com.common.library.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.library.mvp.BaseContract;

/**
 * Base fragment: inflates the content view, then runs initView, initListener and initData; after
 * that, onVisible and onInvisible follow hide/show and the pager's visibility hint.
 */
public abstract class CommonBaseFragment extends Fragment implements View.OnClickListener, BaseContract.BaseView {

    /**
     * Holds the most recent visibility from either source, and is set even before the view exists.
     */
    protected boolean isVisible;
    /**
     * Set only after initData, so visibility changes that arrive before the view is built are
     * recorded but trigger no callback.
     */
    private boolean initialized;

    protected abstract int getContentViewResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getContentViewResId(), container, false);
        initView(root);
        initListener(root);
        initData();
        initialized = true;
        return root;
    }

    protected void initView(View root) {
    }

    protected void initListener(View root) {
    }

    protected void initData() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    private void visibilityChanged(boolean visible) {
        isVisible = visible;
        // A pager may call setUserVisibleHint before onCreateView, and the hooks would then touch
        // views that do not exist yet.
        if (!initialized) {
            return;
        }
        if (visible) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden means invisible, so the flag is inverted.
        visibilityChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityChanged(isVisibleToUser);
    }

    public BaseContract.BasePresenter getPresenter() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public <E extends View> E getView(View root, int id) {
        return (E) root.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void toast(String msg) {
        // getActivity is null once the fragment is detached; in that case the message is dropped.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isFinished() {
        // No activity, a finishing activity, or detachment all count as finished, so presenters
        // ignore late replies.
        return getActivity() == null || getActivity().isFinishing() || isDetached();
    }
}
