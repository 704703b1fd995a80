/*
 * Keeps its own row list, which setData replaces and addAll extends, each followed by a full
 * notifyDataSetChanged. RecyclerView binds through the payload overload, which hands the row to
 * the subclass's two-argument onBindViewHolder and then attaches the click handler, so subclasses
 * only implement binding.
 */
package com.welneto.logistics.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Subclasses create and bind their own holders (which
 * extend BaseViewHolder); a click on any row is reported to the OnItemClickListener with the row's
 * position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Callers' lists are copied in element by element, so later changes to them do not reach the
     * rows.
     */
    protected List<T> mDataSet = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public BaseRecyclerAdapter(Context context, List<T> dataSet) {
        this(context);
        setData(dataSet);
    }

    public abstract RecyclerView.ItemDecoration getItemDecoration();

    /**
     * Replaces the rows with a copy of data; null leaves the list empty.
     */
    public void setData(List<T> data) {
        mDataSet.clear();
        if (data != null) {
            mDataSet.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Null appends nothing but still refreshes the whole list.
     */
    public void addAll(List<T> data) {
        if (data != null) {
            mDataSet.addAll(data);
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDataSet.get(position);
    }

    public int getPosition(T item) {
        // Matches with equals; gives -1 when absent and the first index when the item appears
        // twice.
        return mDataSet.indexOf(item);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, so every bind is a full bind.
        onBindViewHolder(holder, position);
        // The handler is replaced on each bind and reads the listener at click time, so a listener
        // set after binding still gets clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because rows may have moved since binding; a
                // click during a pending removal or update gives NO_POSITION and is dropped.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
