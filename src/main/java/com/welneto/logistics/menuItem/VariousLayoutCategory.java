/*
 * Maps two layout kinds to integer codes: normal is 0 and head is 1.
 */
package com.welneto.logistics.menuItem;

public enum VariousLayoutCategory {
    normal(0),
    head(1);

    private int category;

    private VariousLayoutCategory(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }
}
