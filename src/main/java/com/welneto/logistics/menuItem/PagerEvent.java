package com.welneto.logistics.menuItem;

/**
 * tab header 事件， 用于通过tab上面的title switch
 */
public interface PagerEvent {
    /**
     * The title is an int, as the enums here hold string resource ids.
     */
    int getTitle();

    void setTitle(int title);
}
