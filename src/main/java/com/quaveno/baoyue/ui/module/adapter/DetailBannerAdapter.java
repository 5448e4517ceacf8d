package com.quaveno.baoyue.ui.module.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.ui.widget.autoscrollviewpager.RecyclingPagerAdapter;

import java.util.ArrayList;

/**
 * DetailBannerAdapter
 */
public class DetailBannerAdapter extends RecyclingPagerAdapter {

    private Context mContext;

    /**
     * 图片地址
     */
    private ArrayList<String> infos;

    private boolean isInfiniteLoop;

    private int size;

    private View.OnClickListener bannerListener = null;

    public DetailBannerAdapter(Context context, ArrayList<String> infos) {
        this.mContext = context;
        this.infos = infos;
        // A null list still reports one page. getItem then returns null, so that page shows no
        // image.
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
        // With 3 images, page 7 maps to image 1.
        return isInfiniteLoop && size > 0 ? position % size : position;
    }

    public String getItem(final int position) {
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
        String item = getItem(getPosition(position));
        // A null or empty address clears the picture, so a recycled view does not keep its earlier
        // one.
        if (item != null && !TextUtils.isEmpty(item)) {
            imageView.setImageURI(Utils.getUri(item));
        } else {
            imageView.setImageURI((Uri) null);
        }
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
    public void update(ArrayList<String> list) {
        if (infos != null && infos != list) {
            infos.clear();
        }
        infos = list;
        this.size = this.infos == null ? 0 : this.infos.size();
        isInfiniteLoop = false;
    }
}
