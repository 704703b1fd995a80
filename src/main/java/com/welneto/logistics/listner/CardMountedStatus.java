/*
 * Two states reported for whether the SD card is mounted.
 */
package com.welneto.logistics.listner;

public enum CardMountedStatus {
    UNMOUNTED,
    MOUNTED;
}
