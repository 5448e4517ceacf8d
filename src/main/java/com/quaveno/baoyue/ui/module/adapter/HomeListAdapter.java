/*
 * Binds home task cards. Each card has a picture scaled to the screen width, an optional type
 * label, a title, a price, the time and city, and a like count with a like toggle. Tapping a card
 * opens its detail page by task id. Tapping the like area sends the flipped like state to the
 * presenter, but users without a login cookie are first sent to the login page instead. The
 * adapter does not change the item's like state itself, so the shown state changes only when the
 * item data is changed and rebound.
 */
package com.quaveno.baoyue.ui.module.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.common.BaseViewHolder;
import com.common.library.ui.widget.recyclerview.listener.OnRecyclerItemClickListener;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.SPUtils;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.HomeItemInfo;
import com.quaveno.baoyue.ui.module.detail.DetailActivity;
import com.quaveno.baoyue.ui.module.login.LoginActivity;
import com.quaveno.baoyue.ui.module.main.ILikePresenter;

import java.util.ArrayList;

public class HomeListAdapter extends BaseRecyclerAdapter<HomeItemInfo, HomeListAdapter.ViewHolder> implements OnRecyclerItemClickListener {

    private ILikePresenter likePresenter;

    public HomeListAdapter(ArrayList<HomeItemInfo> objects) {
        super(R.layout.layout_item_for_home_list, objects);
    }

    @Override
    protected void convert(ViewHolder holder, HomeItemInfo info) {
        SimpleDraweeView pic = holder.getView(R.id.iv_pic);

        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int padding = DensityUtils.dip2px(mContext, 20.0f);
        int offset  = screenWidth - padding;
        // The width is the screen width minus 20 dp, and the height keeps a 710:480 ratio. With
        // 1080 px and 60 px of padding, 1020 * 480 / 710 = 689 px. The new RelativeLayout params
        // replace the inflated ones, so any layout rules or margins on this view are dropped.
        pic.setLayoutParams(new RelativeLayout.LayoutParams(offset, offset * 480/710));
        pic.setImageURI(Utils.getUri(info.getImageUrl()));

        TextView labelTv = holder.getView(R.id.tv_label);
        // An empty or null type name hides the label, so a recycled card does not keep a label
        // from an earlier item.
        if (!TextUtils.isEmpty(info.getTaskTypeName())) {
            labelTv.setText(info.getTaskTypeName());
            labelTv.setVisibility(View.VISIBLE);
        } else {
            labelTv.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_title, info.getTitle());
        holder.setText(R.id.tv_price, info.getAmtStr() + " " + info.getPayKindStr());
        holder.setText(R.id.tv_date_address, info.getDoTimeStr() + "  |  " + info.getCity());
        holder.setText(R.id.tv_like_num, String.valueOf(info.getFavoriteNum()));
        ((ImageView) holder.getView(R.id.iv_like)).setSelected(info.getHasFavorite() == 1);
        // Registers the like area so that its taps reach onClick with the id ll_like.
        holder.addOnClickListener(R.id.ll_like);
    }

    @Override
    protected ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getItemView(mLayoutResId, parent), this);
    }

    static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView, OnRecyclerItemClickListener onRecyclerItemClickListener) {
            super(itemView);
            setOnRecyclerItemClickListener(onRecyclerItemClickListener);
        }
    }

    @Override
    public void onClick(View v, int p) {
        switch (v.getId()) {
            case R.id.ll_item_for_home_list_root:
                HomeItemInfo item = getBasicItem(p);
                if (item != null) {
                    DetailActivity.start(v.getContext(), item.getTaskId());
                }
                break;
            case R.id.ll_like:
                HomeItemInfo itemInfo = getBasicItem(p);
                // Like taps are ignored until setLikePresenter has been called.
                if (itemInfo != null && likePresenter != null) {
                    if (TextUtils.isEmpty(SPUtils.Impl.getLoginCookie())) {
                        LoginActivity.start(mContext, LoginActivity.LOGIN_TO_FINISH);
                        return;
                    }
                    // Flips the flag: 0 becomes 1 and 1 becomes 0.
                    likePresenter.updateLikeState(itemInfo.getTaskId(), (itemInfo.getHasFavorite() + 1) % 2);
                }
                break;
        }
    }

    public void setLikePresenter(ILikePresenter likePresenter) {
        this.likePresenter = likePresenter;
    }
}
