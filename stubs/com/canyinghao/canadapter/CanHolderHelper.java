/* Replacement for the CanAdapter library (stubs/): the row holder of a CanRVAdapter, setting its child views by id. */
package com.canyinghao.canadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Looks up each child by id once and caches it; a click on a registered child reaches the
 * adapter's listener with the row's current position, and is ignored while the row has none.
 */
public class CanHolderHelper extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final CanRVAdapter<?> adapter;

    CanHolderHelper(View itemView, CanRVAdapter<?> adapter) {
        super(itemView);
        this.adapter = adapter;
    }

    private View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setText(int viewId, int textRes) {
        ((TextView) getView(viewId)).setText(textRes);
    }

    public void setImageResource(int viewId, int imageRes) {
        ((ImageView) getView(viewId)).setImageResource(imageRes);
    }

    public void setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
    }

    /** A click on this child goes to the adapter's CanOnItemListener with the row's position. */
    public void setItemChildClickListener(int viewId) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (adapter.itemListener != null && position != RecyclerView.NO_POSITION) {
                    adapter.itemListener.onItemChildClick(v, position);
                }
            }
        });
    }
}
