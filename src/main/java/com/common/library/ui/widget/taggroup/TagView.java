package com.common.library.ui.widget.taggroup;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.common.library.utils.DensityUtils;

/**
 * The view of one Tag in a TagListView: a checkable text (state_checked in its drawable state).
 */
public class TagView extends CheckedTextView {

    public TagView(Context context) {
        super(context);
        int h = DensityUtils.dip2px(context, 12f);
        int v = DensityUtils.dip2px(context, 6f);
        setPadding(h, v, h, v);
        setGravity(Gravity.CENTER);
    }
}
