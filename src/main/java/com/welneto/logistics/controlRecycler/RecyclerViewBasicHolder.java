/*
 * Flat-list view holder; the adapter fills its public listener, position and itemTag fields at
 * bind time for later handlers to read.
 */
package com.welneto.logistics.controlRecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewBasicHolder extends RecyclerView.ViewHolder {

    public OnRecyclerViewListener onRecyclerViewListener;
    public int position;
    public Object itemTag;

    public RecyclerViewBasicHolder(View itemView) {
        super(itemView);
    }
}
