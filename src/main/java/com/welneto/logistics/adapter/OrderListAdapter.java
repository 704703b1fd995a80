/*
 * Binds order records to rows of a RecyclerView list, using the data set and inflater inherited
 * from BaseRecyclerAdapter. onCreateViewHolder inflates one row layout, and HistoryHolder looks up
 * its views once. onBindViewHolder then fills them from the record at that position through
 * initHistoryHolder. Four things set from outside shape every bind: the Fresco controller builder,
 * the delete-mode flag, and the delete and reorder click listeners. The builder must be supplied
 * through setBuilder before any row whose order has cargo images is bound.
 */
package com.welneto.logistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.commom.BusinessTypeEnum;
import com.welneto.logistics.R;
import com.welneto.logistics.network.response.ResponseOrderInfoData;
import com.welneto.logistics.recyclerview.BaseRecyclerAdapter;
import com.welneto.logistics.utils.ExpressUtils;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.TimeUtil;

public class OrderListAdapter extends BaseRecyclerAdapter<ResponseOrderInfoData> {

    private Context context;
    /**
     * Delete-mode flag; false at construction, so rows start with the delete mark hidden.
     */
    private boolean isEnableDelete;
    private View.OnClickListener deleteListener;
    /**
     * Shared Fresco controller builder, reused for every image row; it stays null until setBuilder
     * is called.
     */
    private PipelineDraweeControllerBuilder builder;
    /**
     * Caller's reorder handler; it may be set or replaced at any time, because clicks reach it
     * only through onReorderListener, which reads it at click time.
     */
    private View.OnClickListener reorderListener;

    public OrderListAdapter(Context context) {
        super(context);
        this.context = context;
        isEnableDelete = false;
    }

    public void setDeleteListener(View.OnClickListener listener) {
        deleteListener = listener;
    }

    public void setReorderListener(View.OnClickListener listener) {
        reorderListener = listener;
    }

    /**
     * Changes the flag and rebinds every visible row, since the delete mark's visibility is only
     * applied in initHistoryHolder.
     */
    public void enableDeleteModel(boolean enable) {
        isEnableDelete = enable;
        notifyDataSetChanged();
    }

    public boolean isDeleteEnabled() {
        return isEnableDelete;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(mInflater.inflate(R.layout.view_order_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ResponseOrderInfoData detail = mDataSet.get(position);
        // The cast holds because onCreateViewHolder returns a HistoryHolder for every view type.
        initHistoryHolder((HistoryHolder) holder, detail, position);
    }

    private void initHistoryHolder(HistoryHolder historyHolder, ResponseOrderInfoData detail,
            int position) {
        String time = TimeUtil.DateToShortString(detail.createTime);
        String status = ExpressUtils.orderStatusToString(detail);

        // The business-type code picks the row icon; each of the three send types has its own
        // image.
        BusinessTypeEnum businessType = BusinessTypeEnum.codeToSelf(detail.bussinesType);
        switch (businessType) {
            case SendEmergency:
                historyHolder.imageViewBusinessType.setImageResource(R.mipmap.order_type_emergency);
                break;
            case SendConvenience:
                historyHolder.imageViewBusinessType
                    .setImageResource(R.mipmap.order_type_convenience);
                break;
            case SendAppointment:
                historyHolder.imageViewBusinessType
                        .setImageResource(R.mipmap.order_type_appointment);
                break;
        }

        // Only the first cargo image is shown. With no cargo, no image list or an empty list, the
        // image view is hidden but keeps its space (INVISIBLE, not GONE).
        if(null != detail.cargo && null != detail.cargo.cargoImages && detail.cargo.cargoImages.size() > 0) {

            String url = detail.cargo.cargoImages.get(0).url;

            // Passing the holder's current controller as the old one lets Fresco reuse it when the
            // row is recycled; animations are not started automatically.
            historyHolder.orderLogo.setController(builder
                .setOldController(historyHolder.orderLogo.getController()).setUri(url)
                .setAutoPlayAnimations(false).build());
            historyHolder.orderLogo.setVisibility(View.VISIBLE);
        } else {
            historyHolder.orderLogo.setVisibility(View.INVISIBLE);
        }

        // A missing start address falls back to fixed text for both the place and the sender line.
        // When the address is present, poi must be non-null, and the sender line is the name
        // followed by a space and the phone.
        if (null != detail.startAddress) {
            historyHolder.textViewAddressFrom.setText(detail.startAddress.poi.alias);
            historyHolder.textViewAddressFromName.setText(
                    detail.startAddress.personName + " " + detail.startAddress.personPhone);
        }  else {
            historyHolder.textViewAddressFrom.setText("地址不明");
            historyHolder.textViewAddressFromName.setText("发件人不明");
        }

        // Same fallback for the destination, with recipient text in place of sender text.
        if (null != detail.endAddress) {
            historyHolder.textViewAddressTo.setText(detail.endAddress.poi.alias);
            historyHolder.textViewAddressToName.setText(
                    detail.endAddress.personName + " " + detail.endAddress.personPhone);
        } else {
            historyHolder.textViewAddressTo.setText("地址不明");
            historyHolder.textViewAddressToName.setText("收件人不明");
        }

        // StringUtils.valid decides whether a receive code exists; if so, the code is wrapped in
        // the label's full-width brackets, otherwise a not-generated placeholder is shown.
        if (StringUtils.valid(detail.receiveCode)) {
            historyHolder.textViewReceiveCode.setText(
                    "收货码（" + detail.receiveCode + "）");
        } else {
            historyHolder.textViewReceiveCode.setText("收货码（未生成）");
        }

        historyHolder.textViewOrderTime.setText(time);
        historyHolder.textViewOrderStatus.setText(status);
        // The position tag lets the reorder handler tell which row's button was pressed, since one
        // listener object serves all rows.
        historyHolder.buttonReorder.setTag(position);
        // Both branches set visibility, so a recycled row never keeps the state from its previous
        // bind.
        if (isDeleteEnabled()) {
            historyHolder.deleteMark.setVisibility(View.VISIBLE);
        } else {
            historyHolder.deleteMark.setVisibility(View.INVISIBLE);
        }

        // The delete listener is only attached when set; rows bound before setDeleteListener have
        // no listener until they are rebound.
        if (null != deleteListener) {
            historyHolder.deleteMark.setOnClickListener(deleteListener);
        }
    }

    /**
     * Single forwarding listener attached to every reorder button in HistoryHolder. As a field
     * initializer it exists before any holder is created, and it ignores clicks while no reorder
     * listener is set.
     */
    private View.OnClickListener onReorderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != reorderListener) {
                reorderListener.onClick(v);
            }
        }
    };

    /**
     * No item decoration is supplied for this list.
     */
    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    /**
     * Looks up each row view once, at creation, so binding does not search the view tree again.
     */
    private class HistoryHolder extends BaseViewHolder {

        ImageView imageViewBusinessType;
        SimpleDraweeView orderLogo;
        TextView textViewAddressFrom;
        TextView textViewAddressFromName;
        TextView textViewAddressTo;
        TextView textViewAddressToName;
        TextView textViewReceiveCode;
        TextView textViewOrderTime;
        TextView textViewOrderStatus;
        TextView orderTip;

        LinearLayout deleteMark;
        Button buttonReorder;

        public HistoryHolder(View itemView) {
            super(itemView);
            imageViewBusinessType = (ImageView) itemView
                .findViewById(R.id.imageView_business_type);
            orderLogo = (SimpleDraweeView) itemView
                    .findViewById(R.id.order_logo);
            textViewAddressFrom = (TextView) itemView.findViewById(R.id.textView_address_from);
            textViewAddressFromName = (TextView) itemView
                    .findViewById(R.id.textView_address_from_name);
            textViewAddressTo = (TextView) itemView.findViewById(R.id.textView_address_to);
            textViewAddressToName = (TextView) itemView
                    .findViewById(R.id.textView_address_to_name);
            textViewReceiveCode = (TextView) itemView.findViewById(R.id.textView_receive_code);
            textViewOrderTime = (TextView) itemView.findViewById(R.id.textView_order_time);
            textViewOrderStatus = (TextView) itemView.findViewById(R.id.textView_order_status);
            deleteMark = (LinearLayout) itemView
                    .findViewById(R.id.history_item_delete_layout);
            buttonReorder = (Button) itemView.findViewById(R.id.button_reorder);

            // Wiring the click here rather than in initHistoryHolder attaches it once per holder
            // instead of on every bind.
            buttonReorder.setOnClickListener(onReorderListener);

        }
    }

    /**
     * Must be called before rows with cargo images are bound, because binding them calls build on
     * this builder.
     */
    public void setBuilder(PipelineDraweeControllerBuilder builder) {
        this.builder = builder;
    }
}
