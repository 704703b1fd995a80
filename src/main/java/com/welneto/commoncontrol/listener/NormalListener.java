/*
 * Declares a generic listener whose callback receives a single value of type T.
 */
package com.welneto.commoncontrol.listener;

/**
 * 泛接口
 */
public interface NormalListener<T> {

    void callback(T value);
}
