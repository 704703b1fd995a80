package com.welneto.logistics.menuItem;

/**
 * 选择监听事件 选中事件
 */
public interface MenuEvent {
    boolean isSelect();  //判断当前是否被选中
    /**
     * Implementations keep a selected flag that select changes and isSelect reports.
     */
    void select(boolean item);
}
