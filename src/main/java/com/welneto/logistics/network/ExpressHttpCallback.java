/*
 * Callback base: onSuccess receives a response object, onFailure a message.
 */
package com.welneto.logistics.network;

public abstract class ExpressHttpCallback {
    public abstract void onSuccess(Object response);
    public abstract void onFailure(String message);
}
