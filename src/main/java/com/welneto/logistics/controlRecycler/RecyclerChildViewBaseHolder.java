/*
 * Turns clicks and long presses anywhere on a child row into calls on the inherited listener. It
 * passes the group and child positions and items that the adapter stored in the holder. The
 * adapter must refresh those fields on every bind, or recycled rows report the old row's values.
 */
package com.welneto.logistics.controlRecycler;

import android.view.View;

public class RecyclerChildViewBaseHolder extends RecyclerChildViewBasicHolder implements View.OnClickListener,View.OnLongClickListener {

    public RecyclerChildViewBaseHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(onRecyclerChildViewListener!=null)
        {
            onRecyclerChildViewListener.onItemClick(groupPosition,groupItem,childPosition,childItem);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(onRecyclerChildViewListener!=null)
        {
            return onRecyclerChildViewListener.onItemLongClick(groupPosition,groupItem,childPosition,childItem);
        }
        // With no listener, false reports the long press as not consumed by this handler.
        return false;
    }
}
