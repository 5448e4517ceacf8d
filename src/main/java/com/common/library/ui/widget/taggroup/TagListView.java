/*
 * Builds one TagView per Tag on setTags, styles it from the look fields set before that call, and
 * places the views in rows that wrap at the content width. The look setters only change views made
 * by later setTags calls, so call them first. onMeasure and onLayout walk the children in the same
 * order, skip GONE ones and break rows by the same rule, so the measured height fits the rows that
 * get placed. A tap removes the tag's view when delete mode is on, then reports the view and its
 * Tag to the listener.
 */
package com.common.library.ui.widget.taggroup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.common.library.utils.DensityUtils;

import java.util.List;

/**
 * Lays out one TagView per Tag in rows that wrap at the view's width. The look setters apply to
 * the tags of the next setTags.
 */
public class TagListView extends ViewGroup {

    /**
     * Gap in pixels both between tags in a row and between rows: 10dp, so at density 2.0 it is
     * (int)(10 * 2.0 + 0.5) = 20 px.
     */
    private final int mSpacing;

    /**
     * A value of 0 here, or a text size of 0 or less, means the TagView keeps its own default;
     * newTagView checks each one before applying it.
     */
    private int     mTagBackgroundRes;
    private int     mTagTextColorRes;
    private float   mTagTextSize;
    private boolean mDeleteMode;

    private OnTagClickListener mListener;

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = DensityUtils.dip2px(context, 10f);
    }

    public void setTagViewBackgroundRes(int resId) {
        mTagBackgroundRes = resId;
    }

    public void setTagViewTextColorRes(int resId) {
        mTagTextColorRes = resId;
    }

    /**
     * In delete mode a tapped tag is taken out of the list.
     */
    public void setDeleteMode(boolean deleteMode) {
        mDeleteMode = deleteMode;
    }

    /**
     * Text size in sp.
     */
    public void setTagTextSize(float size) {
        mTagTextSize = size;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the shown tags; with showChecked each TagView takes its Tag's checked state.
     */
    public void setTags(List<? extends Tag> tags, boolean showChecked) {
        // The old TagViews and their click handlers are dropped. A null list throws in the loop
        // below.
        removeAllViews();
        for (Tag tag : tags) {
            addView(newTagView(tag, showChecked));
        }
    }

    private TagView newTagView(final Tag tag, boolean showChecked) {
        TagView view = new TagView(getContext());
        view.setText(tag.getTitle());
        // Without showChecked every view starts unchecked, whatever its Tag says.
        view.setChecked(showChecked && tag.isChecked());
        if (mTagBackgroundRes != 0) {
            view.setBackgroundResource(mTagBackgroundRes);
        }
        if (mTagTextColorRes != 0) {
            // A color state list rather than one color, so the text color can follow
            // state_checked.
            view.setTextColor(ContextCompat.getColorStateList(getContext(), mTagTextColorRes));
        }
        if (mTagTextSize > 0) {
            view.setTextSize(mTagTextSize);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is removed before the listener runs, so the listener gets a view that
                // is already detached. Only the view goes; the Tag object is not changed.
                if (mDeleteMode) {
                    removeView(v);
                }
                if (mListener != null) {
                    mListener.onTagClick((TagView) v, tag);
                }
            }
        });
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an UNSPECIFIED width there is no limit, so every tag stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps a tag wider than the row on a row of its own instead of opening an empty
            // row first. With maxWidth 200, spacing 20 and three tags 80 wide: the first ends at
            // 80 (x becomes 100), the second at 180 (x becomes 200), and the third would end at
            // 280 > 200, so it wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            // The row width is taken before the spacing is added, so the gap after the last tag of
            // a row is not counted.
            width = Math.max(width, x);
            x += mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Adds the last row's height, with no spacing below it.
        height += rowHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the content area in this view's own coordinates; l and r are in the
        // parent's.
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Same wrap test as onMeasure, shifted by the left padding: a row only breaks once it
            // holds a tag, and then when the next tag would pass the right edge.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    /**
     * Called on each tag tap with the tapped view and the Tag it was built from.
     */
    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }
}
