/*
 * Generic single-method callback that receives one result of type T.
 */
package com.welneto.logistics.listner;

public interface CommonListener<T> {
    void linkage(T result);
}
