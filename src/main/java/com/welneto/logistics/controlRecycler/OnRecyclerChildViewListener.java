package com.welneto.logistics.controlRecycler;

/**
 * Callbacks for a two-level list. Each call carries both group and child position and item, so
 * handlers need no lookup.
 */
public interface OnRecyclerChildViewListener {
    /**
     * item 点击事件
     * @param groupPosition group的position
     * @param groupItem group的实体
     * @param childPosition child的position
     * @param childItem  child的实体
     */
    public void onItemClick(int groupPosition,Object groupItem,int childPosition,Object childItem);
    /**
     * item 长按事件
     * @param groupPosition group的position
     * @param groupItem group的实体
     * @param childPosition child的position
     * @param childItem  child的实体
     */
    public boolean onItemLongClick(int groupPosition,Object groupItem,int childPosition,Object childItem);
}
