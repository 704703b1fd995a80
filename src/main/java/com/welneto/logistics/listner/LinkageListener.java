/*
 * Generic callback that passes one linked result of type T onward.
 */
package com.welneto.logistics.listner;

public interface LinkageListener<T> {
    void linkage(T result);
}
