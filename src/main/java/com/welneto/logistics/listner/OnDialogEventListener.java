/*
 * Dialog lifecycle callbacks: confirm with a value, cancel, show and dismiss.
 */
package com.welneto.logistics.listner;

public interface OnDialogEventListener<T> {

    void onSure(T content);
    void onCancel();
    void onShow();
    void onDismiss();

}
