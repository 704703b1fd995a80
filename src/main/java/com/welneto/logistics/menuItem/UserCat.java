/*
 * Three user attribute categories, each holding the string resource shown as its tab name.
 */
package com.welneto.logistics.menuItem;

import com.welneto.logistics.R;

public enum UserCat {
    gander(R.string.user_gender),
    age(R.string.user_age),
    diploma(R.string.user_diploma);

    private int tabName;
    private UserCat(int tabName) {
        this.tabName = tabName;
    }

    public int getTabName() {
        return tabName;
    }
}
