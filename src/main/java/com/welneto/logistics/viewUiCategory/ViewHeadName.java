package com.welneto.logistics.viewUiCategory;

/**
 * Getter and setter pairs for a header's category code, display name and icon.
 */
public interface ViewHeadName {

    void setHeadCat(int layoutRes);

    int getHeadCat();

    void setHeadName(String headName);

    String getHeadName();

    void setHeadIcon(int headIcon);

    int getHeadIcon();
}
