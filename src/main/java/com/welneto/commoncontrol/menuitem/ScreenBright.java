/*
 * Screen brightness modes with codes 0 to 2. Only night sets a brightness (5), so getBright
 * returns the default 0 for system and normal.
 */
package com.welneto.commoncontrol.menuitem;

/**
 * 屏幕亮度通用模式
 */

public enum ScreenBright {
    system(0),
    night(1,5),
    normal(2);

    private int model;
    private int bright;

    ScreenBright(int model){
        this.model = model;
    }

    ScreenBright(int model, int bright){
        this.model = model;
        this.bright = bright;
    }

    public int getModel() {
        return model;
    }

    public int getBright() {
        return bright;
    }
}
