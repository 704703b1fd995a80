/*
 * Lists three shop tabs, each pairing a string resource title with a sort number (fresh 1, coupon
 * 2, hot 3); getName returns the constant's declared name.
 */
package com.welneto.logistics.menuItem;

import com.welneto.logistics.R;

public enum HomeCommunityContainerTab {
    fresh(R.string.shop_fresh, 1),
    coupon(R.string.shop_copon, 2),
    hot(R.string.shop_hot, 3);
    private int title;
    private int sort;
    private HomeCommunityContainerTab(int title, int sort) {
        this.title = title;
        this.sort = sort;
    }

    public int getSort() {
        return sort;
    }

    public int getTitle() {
        return title;
    }

    public String getName() {
        return this.name();
    }

}
