/*
 * Shows an order's progress history in a list, one row per progress entry. Each row gives the
 * status description and the handling time, plus a line naming the previous status when the entry
 * carries one. The adapter keeps the list passed to its constructor, and reloadItems refills that
 * same list in place.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welneto.commom.OrderStatus;
import com.welneto.logistics.R;
import com.welneto.logistics.network.response.ResponseOrderProgress.OrderProgressData;
import com.welneto.logistics.utils.TimeUtil;

import java.util.List;

public class OrderProgressAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderProgressData> mOrderProgressList;
    private LayoutInflater mInflater;

    public OrderProgressAdapter(Context context, List<OrderProgressData> list) {
        mContext = context;
        mOrderProgressList = list;
        mInflater = LayoutInflater.from(this.mContext);
    }

    /**
     * Clears and refills the held list object rather than replacing it, so the list given to the
     * constructor changes too. The argument must be a different object from that list, or clearing
     * first would leave nothing to copy.
     */
    public void reloadItems(List<OrderProgressData> list) {
        mOrderProgressList.clear();
        mOrderProgressList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mOrderProgressList.size();
    }

    @Override
    public OrderProgressData getItem(int position) {
        return mOrderProgressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; entries have no stable id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Inflated only when there is no view to reuse; later calls reuse convertView and only
            // rebind the text.
            convertView = mInflater.inflate(R.layout.order_progress_item, null);
        }
        OrderProgressData data = mOrderProgressList.get(position);
        OrderStatus status = OrderStatus.codeToSelf(data.status);
        String tip = TimeUtil.DateToShortString(data.handleTime);

        // The previous status stays null when the entry has none, which selects the hidden-detail
        // branch below.
        OrderStatus lastStatus = null;
        if(null != data.lastStatus) {
            lastStatus = OrderStatus.codeToSelf(data.lastStatus);
        }

        TextView textViewTitle  = (TextView) convertView.findViewById(R.id.textView_title);
        TextView textViewDetail = (TextView) convertView.findViewById(R.id.textView_detail);
        TextView textViewTip    = (TextView) convertView.findViewById(R.id.textView_tip);

        textViewTitle.setText(status.getDescription());

        if (null != lastStatus) {
            String detailStr = "上一个状态:" + lastStatus.getDescription();
            textViewDetail.setText(detailStr);
            textViewDetail.setVisibility(View.VISIBLE);
        } else {
            // Clearing and hiding together keep a reused row from showing the previous entry's
            // detail line.
            textViewDetail.setText("");
            textViewDetail.setVisibility(View.GONE);
        }

        textViewTip.setText(tip);

        return convertView;
    }
}
