/* Replacement for the CanAdapter library (stubs/): a RecyclerView adapter inflating one row layout per item; subclasses fill rows through CanHolderHelper. */
package com.canyinghao.canadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CanRVAdapter<T> extends RecyclerView.Adapter<CanHolderHelper> {
    protected Context mContext;
    protected List<T> mList;
    private final int itemLayoutId;
    CanOnItemListener itemListener;

    public CanRVAdapter(RecyclerView recyclerView, int itemLayoutId, List<T> list) {
        this.mContext = recyclerView.getContext();
        this.itemLayoutId = itemLayoutId;
        this.mList = list == null ? new ArrayList<T>() : list;
    }

    /** Fills the row of one item. */
    protected abstract void setView(CanHolderHelper helper, int position, T model);

    /** Registers the clickable children of a new row. */
    protected abstract void setItemListener(CanHolderHelper helper);

    public void setOnItemListener(CanOnItemListener listener) {
        this.itemListener = listener;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public CanHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        CanHolderHelper helper = new CanHolderHelper(LayoutInflater.from(mContext).inflate(itemLayoutId, parent, false), this);
        setItemListener(helper);
        return helper;
    }

    @Override
    public void onBindViewHolder(CanHolderHelper helper, int position) {
        setView(helper, position, getItem(position));
    }
}
