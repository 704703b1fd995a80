/*
 * Shows wallet transaction records in a RecyclerView list built on BaseRecyclerAdapter, which
 * supplies the data set and the inflater. Each row is created from one layout, and HistoryHolder
 * finds its three text views once. Binding then writes the record's remark, amount and creation
 * time into them.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.welneto.logistics.R;
import com.welneto.logistics.bean.WalletRecord;
import com.welneto.logistics.recyclerview.BaseRecyclerAdapter;
import com.welneto.logistics.utils.TimeUtil;

public class WalletRecordListAdapter extends BaseRecyclerAdapter<WalletRecord> {

    private Context context;
    private PipelineDraweeControllerBuilder builder;

    public WalletRecordListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(mInflater.inflate(R.layout.wallet_record_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WalletRecord detail = mDataSet.get(position);
        // The cast is valid because onCreateViewHolder creates a HistoryHolder for every view
        // type.
        initHistoryHolder((HistoryHolder) holder, detail, position);
    }

    private void initHistoryHolder(HistoryHolder historyHolder, WalletRecord detail,
            int position) {
        // Creation time goes through the same short date format that the order list uses.
        String time = TimeUtil.DateToShortString(detail.createTime);
        historyHolder.textViewTitle.setText(detail.remark);
        // The amount is shown through money's own toString, so its format is whatever that type
        // produces; money must be non-null.
        historyHolder.textViewAmount.setText(detail.money.toString());
        historyHolder.textViewTime.setText(time);
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        // No item decoration is supplied for this list.
        return null;
    }

    private class HistoryHolder extends BaseViewHolder {

        TextView textViewTitle;
        TextView textViewAmount;
        TextView textViewTime;

        public HistoryHolder(View itemView) {
            super(itemView);
            textViewTitle = (TextView) itemView.findViewById(R.id.textView_title);
            textViewAmount = (TextView) itemView.findViewById(R.id.textView_amount);
            textViewTime = (TextView) itemView.findViewById(R.id.textView_time);
        }
    }

    public void setBuilder(PipelineDraweeControllerBuilder builder) {
        this.builder = builder;
    }
}
