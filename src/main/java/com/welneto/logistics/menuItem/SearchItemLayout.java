/*
 * Describes the search screen's sections as enum constants. Group rows carry a title string
 * resource, an icon resource and an action-label string resource. Container rows set only a layout
 * code, which follows the key in the comment above the four-argument constructor.
 */
package com.welneto.logistics.menuItem;

import com.welneto.logistics.R;

public enum SearchItemLayout {
    recomGroup(
            R.string.search_recommend_title,
            R.mipmap.icon_refresh_gary,
            R.string.search_recommend_replace,
            1),
    recomContainer(2),
    historyGroup(
            R.string.search_history_title,
            R.mipmap.icon_remove,
            R.string.clear,
            1),
    /**
     * Layout 0 marks the container that needs no configuration and shows tags.
     */
    historyContainer(0);

    private int groupName;
    private int icon;
    private int function;
    private int layout;

    // layout定义说明：
    //    1：group 样式
    //    2: 横向多滚动推荐
    //    0： 不需要配置，然后展示tag;
    private SearchItemLayout(int groupName, int icon, int function, int layout) {
        this.groupName = groupName;
        this.icon = icon;
        this.function = function;
        this.layout = layout;
    }

    /**
     * Container constants use this constructor, so their groupName, icon and function stay 0;
     * check getLayout before reading them.
     */
    private SearchItemLayout(int layout) {
        this.layout = layout;
    }

    public int getGroupName() {
        return groupName;
    }

    public int getIcon() {
        return icon;
    }

    public int getFunction() {
        return function;
    }

    public int getLayout() {
        return layout;
    }

    public String getName() {
        return this.name();
    }
}
