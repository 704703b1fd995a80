/*
 * Single callback that delivers a confirmed result of type T through onResult.
 */
package com.welneto.logistics.listner;

public interface OnResultSimplyListener<T> {

    public void onResult(T sureEvent);
}
