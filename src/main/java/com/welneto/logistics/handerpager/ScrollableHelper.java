package com.welneto.logistics.handerpager;

import android.view.View;

/**
 * Pages of a header pager tell through ScrollableContainer which of their views scrolls.
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }
}
