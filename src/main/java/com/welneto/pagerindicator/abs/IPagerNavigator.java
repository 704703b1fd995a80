package com.welneto.pagerindicator.abs;

/**
 * What MagicIndicator shows: it gets the ViewPager's page events and its attach/detach calls.
 */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
