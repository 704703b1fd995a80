/*
 * Defines items that supply an icon and a title as int values.
 */
package com.welneto.logistics.bean;

public interface ItemEvent {
    int initIcon();
    int initTitle();
}
