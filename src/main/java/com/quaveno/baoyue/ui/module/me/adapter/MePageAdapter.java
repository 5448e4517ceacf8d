/*
 * Backs a pager of ScrollAbleFragment pages and builds a custom view for each tab. getTabView
 * takes its title from the string resource at the same index in titlesId, so titlesId needs an
 * entry for every position that gets a tab. The last title's tab also drops its divider line.
 */
package com.quaveno.baoyue.ui.module.me.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.module.me.ScrollAbleFragment;

import java.util.ArrayList;
import java.util.List;

public class MePageAdapter extends FragmentStatePagerAdapter {
    private List<ScrollAbleFragment> fragmentList = new ArrayList<>();
    private int[] titlesId;
    private Context context;

    public MePageAdapter(FragmentManager fm, Context context, List<ScrollAbleFragment> fragmentList, int[] titlesId) {
        super(fm);
        // The caller's list is held directly, replacing the empty default list above, so changes
        // the caller makes show up after notifyDataSetChanged.
        this.fragmentList = fragmentList;
        this.titlesId = titlesId;
        this.context = context;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return (Fragment) super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every page has moved, so notifyDataSetChanged
        // destroys and rebuilds each page instead of keeping the old fragments.
        return POSITION_NONE;
    }

    public View getTabView(int position) {
        // Inflated with no parent, so the tab container decides the view's size.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_me_tab, null);
        TextView titleView = (TextView) view.findViewById(R.id.tab_title);
        View line = view.findViewById(R.id.tab_line);
        // Only the last tab hides its divider line; with three titles, only position 2 gets no
        // line.
        if (position == titlesId.length - 1) {
            line.setVisibility(View.GONE);
        }
        titleView.setText(context.getString(titlesId[position]));
        return view;
    }

}
