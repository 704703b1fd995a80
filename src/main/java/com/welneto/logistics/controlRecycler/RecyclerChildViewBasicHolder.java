/*
 * Child-row view holder for a grouped list; its public fields are filled by the adapter at bind
 * time and read back by click handlers.
 */
package com.welneto.logistics.controlRecycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerChildViewBasicHolder extends RecyclerView.ViewHolder {

    public OnRecyclerChildViewListener onRecyclerChildViewListener;
    public int groupPosition;
    public int childPosition;
    public Object groupItem;
    public Object childItem;

    public RecyclerChildViewBasicHolder(View itemView) {
        super(itemView);
    }
}
