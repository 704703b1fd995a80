/*
 * Callback that reports the SD card mount state as a CardMountedStatus value.
 */
package com.welneto.logistics.listner;

public interface SDCardMountListener {

    /**
     * sd卡挂载状态
     */
    public void mountStatus(CardMountedStatus status);
}
