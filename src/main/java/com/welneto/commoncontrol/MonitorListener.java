/*
 * Single-method callback that delivers one result of type T.
 */
package com.welneto.commoncontrol;

public interface MonitorListener<T> {
    void result(T result);
}
