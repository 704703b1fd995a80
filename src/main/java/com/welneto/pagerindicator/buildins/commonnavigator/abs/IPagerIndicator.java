package com.welneto.pagerindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the titles of a CommonNavigator; it follows the pager's scroll.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    /**
     * The bounds of every title, in the navigator's title container.
     */
    void onPositionDataProvide(List<Rect> titlePositions);
}
