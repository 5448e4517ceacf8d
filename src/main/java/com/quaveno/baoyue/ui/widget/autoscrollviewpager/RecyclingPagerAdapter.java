package com.quaveno.baoyue.ui.widget.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * PagerAdapter that hands the views of destroyed pages back to getView for reuse, like a list
 * adapter's convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ArrayList<View> scrapViews = new ArrayList<>();

    /**
     * Maps a pager page to a data position. Looping adapters override it; by default they are the
     * same.
     */
    public int getPosition(int position) {
        return position;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
