/*
 * Backs a multiple-choice list of interest strings, using the platform's checkable row layout.
 */
package com.quaveno.baoyue.ui.module.me.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The interests to choose from, one checkable row each.
 */
public class InterestSelectAdapter extends ArrayAdapter<String> {

    public InterestSelectAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_multiple_choice);
    }

    /**
     * Replaces every row: clear removes the old entries before addAll; a null list throws.
     */
    public void setArrayList(List<String> list) {
        clear();
        addAll(list);
    }
}
