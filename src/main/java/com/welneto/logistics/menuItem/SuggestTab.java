/*
 * Two suggestion tabs, each pairing a string resource title with a sort number (1 and 2). The
 * fields are declared after the constructor, which Java allows.
 */
package com.welneto.logistics.menuItem;

import com.welneto.logistics.R;

public enum SuggestTab {
    post_suggetion(R.string.post_suggestions, 1),
    my_suggestuion(R.string.my_suggestions, 2);
    private SuggestTab(int title, int sort) {
        this.title = title;
        this.sort = sort;
    }

    private int title;
    private int sort;

    public int getTitle() {
        return title;
    }

    public int getSort() {
        return sort;
    }
}
