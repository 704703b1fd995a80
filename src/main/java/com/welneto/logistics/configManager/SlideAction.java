package com.welneto.logistics.configManager;

/**
 * Slide direction. def defers to a separate param, and the other four are fixed directions.
 */
public enum SlideAction {
    /**
     * 默认参照param
     */
    def,
    /**
     * 向上滑动
     */
    up,
    /**
     * 向下滑动
     */
    down,
    /**
     * 向左滑动
     */
    left,
    /**
     * 向右滑动
     */
    right
}
