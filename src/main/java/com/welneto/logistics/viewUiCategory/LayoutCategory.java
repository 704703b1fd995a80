/*
 * Layout style types, each pairing a constant with an integer code: normal is 0 and group is 9.
 */
package com.welneto.logistics.viewUiCategory;

/**
 * 布局样式type
 */
public enum LayoutCategory {




    /*正常*/
    normal(0),
    /*进入分组*/
    group(9);


    private int uiCategory;

    LayoutCategory(int uiCategory){
        this.uiCategory=uiCategory;
    }
    public int getUiCategory() {
        return uiCategory;
    }
    public String getName() {
        return name();
    }
}
