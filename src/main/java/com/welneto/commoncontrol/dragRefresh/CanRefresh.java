/*
 * Callbacks that a pull-to-refresh layout calls on its header or footer during each refresh stage.
 */
package com.welneto.commoncontrol.dragRefresh;

/**
 * <p>对下拉刷新布局的header/footer进行统一管理
 */

public interface CanRefresh {

    void onPrepare();
    void onReset();
    void onPositionChange(float ratio);
    void onComplete();
    void onRelease();
    void setIsHeaderOrFooter(boolean isHeaderOrFooter);
}
