/*
 * Recharge list item kinds that carry a layout code, header name and icon. Enum constants are
 * single shared instances, so each setter changes that constant's values for every user of it
 * across the process.
 */
package com.welneto.logistics.viewUiCategory;

public enum ViewUIcategoryRecharge implements ViewHeadName{

    def(0),
    head(1),
    category(2);

    private int layout;
    private String headName;
    private int headIcon;

    ViewUIcategoryRecharge(int layout){
        this.layout = layout;
    }

    @Override
    public void setHeadCat(int layout) {
        this.layout = layout;
    }

    @Override
    public int getHeadCat() {

        return layout;
    }

    @Override
    public void setHeadName(String headName) {
        this.headName = headName;
    }

    @Override
    public String getHeadName() {

        return headName;
    }

    @Override
    public void setHeadIcon(int headIcon) {
        this.headIcon = headIcon;
    }

    @Override
    public int getHeadIcon() {

        return headIcon;
    }
}
