/*
 * Lists the user's orders in a RecyclerView, binding each OrderBasicInfo to an image, a type
 * label, title, time, city, count, amount and a status badge. It reuses
 * MyCollectionAdapter.ViewHolder, so clicks reach this adapter's onClick. A tap on the row root
 * opens the order detail screen, and a tap on the status badge can start a payment. Payment needs
 * an IPayPresenter set through setPayPresenter first; until then, status taps do nothing.
 */
package com.quaveno.baoyue.ui.module.me.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.common.library.ui.widget.recyclerview.common.BaseViewHolder;
import com.common.library.ui.widget.recyclerview.listener.OnRecyclerItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.common.Utils;
import com.quaveno.baoyue.data.model.me.OrderBasicInfo;
import com.quaveno.baoyue.ui.module.me.myorder.detail.OrderDetailActivity;
import com.quaveno.baoyue.ui.module.pay.IPayPresenter;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseRecyclerAdapter<OrderBasicInfo, MyCollectionAdapter.ViewHolder>
        implements OnRecyclerItemClickListener {
    /**
     * Optional; while it is null, taps on the status badge are ignored.
     */
    private IPayPresenter payPresenter;

    public MyOrderAdapter(ArrayList<OrderBasicInfo> basicEntityList) {
        super(R.layout.my_order_item, basicEntityList);
    }

    public void setPayPresenter(IPayPresenter payPresenter) {
        this.payPresenter = payPresenter;
    }


    @Override
    protected MyCollectionAdapter.ViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new MyCollectionAdapter.ViewHolder(getItemView(mLayoutResId, parent), this);
    }

    @Override
    protected void convert(MyCollectionAdapter.ViewHolder helper, OrderBasicInfo item) {
        SimpleDraweeView imgBg = helper.getView(R.id.dv_img);
        imgBg.setImageURI(Utils.getUri(item.getImageUrl()));

        TextView tvTag = helper.getView(R.id.tv_order_type);
        if (!TextUtils.isEmpty(item.getTaskTypeName())) {
            // The type name is inserted into the order_model string resource rather than shown as
            // it is.
            tvTag.setText(mContext.getString(R.string.order_model, item.getTaskTypeName()));
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_date, item.getDoTime());
        helper.setText(R.id.tv_city, "  |  " + item.getCity());

        // Concatenating with an empty string turns the count into text, so 3 becomes "3".
        helper.setText(R.id.tv_number, item.getSignCount() + "");
        // A currency suffix is appended to the amount, so 25 shows as "25元".
        helper.setText(R.id.tv_price, item.getAmt() + "元");

        TextView tvStatus = helper.getView(R.id.tv_order_status);
        // recycled views may have been disabled by a previous status-4 item
        tvStatus.setEnabled(true);

        // Each of the four known status codes picks its own text color and background. Any other
        // code keeps the colors the recycled view last had, while the text still comes from
        // getStatusDesc.
        if (item.getStatusCode() == 1) {
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
            tvStatus.setBackgroundResource(R.drawable.bg_orange_corners_05);
        } else if (item.getStatusCode() == 2) {
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green));
            tvStatus.setBackgroundResource(R.color.white);
        } else if (item.getStatusCode() == 3) {
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_aaaaaa));
            tvStatus.setBackgroundResource(R.color.white);
        } else if (item.getStatusCode() == 4) {
            tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_989898));
            tvStatus.setBackgroundResource(R.color.white);
            // Status 4 is the only code that disables the badge.
            tvStatus.setEnabled(false);
        }
        tvStatus.setText(item.getStatusDesc());
        // Registers the badge so its taps reach onClick with the badge's id.
        helper.addOnClickListener(R.id.tv_order_status);
    }

    @Override
    public void onClick(View view, int position) {
        // Fetched once for both branches; it may be null.
        OrderBasicInfo item = getBasicItem(position);
        switch (view.getId()) {
            case R.id.ll_item_order_list_root:
                if (item != null) {
                    OrderDetailActivity.start(view.getContext(), item.getTaskId());
                }
                break;
            case R.id.tv_order_status:
                // Only status 1 triggers a payment, always with the WeChat pay type, passing the
                // task id and the trade number.
                if (item != null && item.getStatusCode() == 1 && payPresenter != null) {
                    payPresenter.pay(IPayPresenter.PAY_TYPE_WECHAT, item.getTaskId(), item.getOutTradeNo());
                }
                break;
            default:
                break;
        }
    }

    static class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view, OnRecyclerItemClickListener onRecyclerItemClickListener) {
            super(view);
            setOnRecyclerItemClickListener(onRecyclerItemClickListener);
        }
    }

}
