/*
 * Minimal generic callback that receives one result of type T.
 */
package com.welneto.logistics.listner;

public interface SimpleListener<T> {
    void result(T result);
}
