/*
 * Single no-argument callback, used here as the listener type passed to TimerManager.
 */
package com.welneto.commom;

/**
 * 通用回调接口
 */

public interface CommonListener
{
    void callBack();
}// CommonListener
