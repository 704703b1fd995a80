package com.welneto.pagerindicator.buildins.commonnavigator.titles.badge;

/**
 * Places a badge at an anchor of the title's text, moved by offset pixels.
 */
public class BadgeRule {

    private final BadgeAnchor mAnchor;
    private final int mOffset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        mAnchor = anchor;
        mOffset = offset;
    }

    public BadgeAnchor getAnchor() {
        return mAnchor;
    }

    public int getOffset() {
        return mOffset;
    }
}
