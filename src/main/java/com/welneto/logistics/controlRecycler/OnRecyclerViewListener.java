package com.welneto.logistics.controlRecycler;

/**
 * Callbacks for a flat list. Each call gives the item position and its bound data.
 */
public interface OnRecyclerViewListener {
    /**
     * item 点击事件
     * @param position item position
     * @param data   点击得到
     */
    public void onItemClick(int position,Object data);
    /**
     * item 长按事件
     * @param position item position
     * @param data   点击得到
     */
    public boolean onItemLongClick(int position,Object data);
}
