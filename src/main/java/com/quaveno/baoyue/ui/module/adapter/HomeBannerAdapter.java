/*
 * Feeds banner images to a pager that recycles its page views. In loop mode it reports
 * Integer.MAX_VALUE pages and maps each pager position onto the list with modulo, so the pager can
 * keep moving forward. Every page's image view carries its list index as a tag and shares one
 * click listener, which can read the tag to tell the banners apart.
 */
package com.quaveno.baoyue.ui.module.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.data.model.HomeBannerInfo;
import com.quaveno.baoyue.ui.widget.autoscrollviewpager.RecyclingPagerAdapter;

import java.util.ArrayList;

/**
 * HomeBannerAdapter
 */
public class HomeBannerAdapter extends RecyclingPagerAdapter {

    private Context mContext;

    /**
     * 图片地址
     */
    private ArrayList<HomeBannerInfo> infos;

    private boolean isInfiniteLoop;

    /**
     * Cached list length. A null list gives 1 in the constructor but 0 in update.
     */
    private int size;

    private View.OnClickListener bannerListener = null;

    public HomeBannerAdapter(Context context, ArrayList<HomeBannerInfo> infos) {
        this.mContext = context;
        this.infos = infos;
        this.size = this.infos == null ? 1 : this.infos.size();
        isInfiniteLoop = false;
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop && size > 0 ? Integer.MAX_VALUE : size;
    }

    @Override
    public int getPosition(int position) {
        // With three banners in loop mode, pager position 7 maps to 7 % 3 = 1. Outside loop mode
        // the position is used as is.
        return isInfiniteLoop && size > 0 ? position % size : position;
    }

    public HomeBannerInfo getItem(final int position) {
        // An index out of range, or a null list, returns null, which leaves the page without a
        // picture.
        if(position >= 0 && infos != null && position < infos.size()) {
            return infos.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_item_for_home_banner, null);
        }
        SimpleDraweeView imageView = (SimpleDraweeView) convertView
                .findViewById(R.id.iv_pic);

        int itemPosition = getPosition(position);
        HomeBannerInfo info = getItem(itemPosition);
        // An empty image URL clears the picture, so a recycled view does not keep its earlier one.
        if (info != null && !TextUtils.isEmpty(info.getImageUrl())) {
            imageView.setImageURI(Uri.parse(info.getImageUrl()));
        } else {
            imageView.setImageURI((Uri) null);
        }
        // Stores the list index, not the pager position, so a click handler reading tag_position
        // gets 1 rather than 7 in the example above.
        imageView.setTag(R.id.tag_position, itemPosition);

        // A listener set after a page has been bound reaches that page only when it is bound
        // again.
        imageView.setOnClickListener(bannerListener);
        return convertView;
    }

    public void setBannerClickListener(View.OnClickListener listener) {
        this.bannerListener = listener;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    public void setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        notifyDataSetChanged();
    }

    /**
     * The old list is cleared in place, unless it is the one given, so anyone else holding it sees
     * it emptied. Infinite loop is switched off, and the pager is not notified here.
     */
    public void update(ArrayList<HomeBannerInfo> list) {
        if (infos != null && infos != list) {
            infos.clear();
        }
        infos = list;
        this.size = this.infos == null ? 0 : this.infos.size();
        isInfiniteLoop = false;
    }
}
