/*
 * View types for a reading screen, numbered 0 to 4 in declaration order, with getName returning
 * each constant's declared name.
 */
package com.welneto.logistics.viewUiCategory;

public enum ViewUIcategoryReading {

    cartoon_reading(0),/*阅读*/
    initing(1),/*初始化*/
    read_last(2),/*继续上次阅读*/
    cartoon_vip(3),/*记录VIP*/
    chapter_ads(4),/*章节广告*/
    ;
    int viewType;

    ViewUIcategoryReading(int viewType) {
        this.viewType = viewType;

    }

    public int getViewType() {
        return viewType;
    }


    public String getName() {
        return name();
    }

}
