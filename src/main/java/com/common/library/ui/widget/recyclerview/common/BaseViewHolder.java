/*
 * ViewHolder whose getView caches child views by id in a SparseArray, so each id is looked up in
 * the row only once. Row clicks and registered child clicks share one click listener. At click
 * time it reads the header count from the RecyclerView's adapter and reports the data position.
 */
package com.common.library.ui.widget.recyclerview.common;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.listener.OnRecyclerItemClickListener;

/**
 * ViewHolder with cached child look-ups; row and child clicks reach one OnRecyclerItemClickListener
 * with the data position (the adapter position less the header row).
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * A lookup that returns null is stored as null, so that id is looked up again on the next
     * call.
     */
    private final SparseArray<View>    mViews = new SparseArray<>();
    private OnRecyclerItemClickListener mListener;

    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The adapter is read at click time, so the row must be attached to a RecyclerView
                // whose adapter is a BaseRecyclerAdapter.
                BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) ((RecyclerView) itemView.getParent()).getAdapter();
                // Example: with a header row, adapter position 4 is reported as 3.
                mListener.onClick(v, getAdapterPosition() - adapter.getHeaderLayoutCount());
            }
        }
    };

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <E extends View> E getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (E) view;
    }

    public void setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
    }

    public void addOnClickListener(int id) {
        getView(id).setOnClickListener(mClickListener);
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        mListener = listener;
        // Setting the listener also makes the whole row clickable, through the same listener its
        // children use.
        itemView.setOnClickListener(mClickListener);
    }
}
