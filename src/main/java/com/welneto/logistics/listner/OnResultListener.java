/*
 * Adds onCancel to a raw OnResultSimplyListener, so the inherited onResult takes Object rather
 * than T.
 */
package com.welneto.logistics.listner;

public interface OnResultListener<T> extends OnResultSimplyListener{

    public void onCancel();
}
