/*
 * Callback invoked with the result of a dialog click, typed T.
 */
package com.welneto.logistics.listner;

public interface DialogClickResult<T> {

    void clickResult(T result);
}
