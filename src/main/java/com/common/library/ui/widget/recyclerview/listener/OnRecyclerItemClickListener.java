package com.common.library.ui.widget.recyclerview.listener;

import android.view.View;

/**
 * Click on a row or on a child registered with BaseViewHolder.addOnClickListener; position is the
 * data position, as BaseRecyclerAdapter.getBasicItem takes it.
 */
public interface OnRecyclerItemClickListener {
    void onClick(View v, int position);
}
