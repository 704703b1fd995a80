/*
 * List item categories for a comics home feed, each holding a view type and, for some, a negative
 * id. Constants built with only a type, such as comic and item, leave comicId null.
 */
package com.welneto.logistics.viewUiCategory;

public enum ViewUIcategoryHomeComics {

    /**
     * 漫画item
     */
    comic(0),
    /**
     * APP推荐
     */
    app(1),
    /**
     * 其他广告
     */
    me_ads(-922222L, 2),

    /**
     * 站内推荐
     */
    recom(3),
    /**
     * 注冊
     */
    sign(-944444L, 4),
    /**
     * 搜索热词列表*
     */
    item(5),

    /**
     * 脚页广告*
     */
    scf_ads(-966666L, 6),

    /**
     * 引导页广告
     */
    add_to(-988888L, 8),

    /**
     * 站内引导
     */
    tips(-999999L, 9),

    /**
     * 列表头部Head，包括轮播图等！
     */
    head(-910109L, 10),;

    ViewUIcategoryHomeComics(Long comicId, int type) {
        this.comicId = comicId;
        this.type = type;
    }

    private int type;

    private Long comicId;

    ViewUIcategoryHomeComics(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }


    /**
     * Null for constants from the one-argument constructor; for example head gives -910109 and
     * comic gives null.
     */
    public Long getComicId() {
        return comicId;
    }


    public String getName() {
        return name();
    }


}
