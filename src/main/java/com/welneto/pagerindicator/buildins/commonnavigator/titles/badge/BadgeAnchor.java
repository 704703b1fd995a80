package com.welneto.pagerindicator.buildins.commonnavigator.titles.badge;

/**
 * The line of the inner title's text that a badge is placed against.
 */
public enum BadgeAnchor {
    CONTENT_RIGHT,
    CONTENT_TOP
}
