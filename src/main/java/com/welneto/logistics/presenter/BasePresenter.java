/*
 * Holds a presenter's view: attachView stores it and detachView sets mBaseView to null, so
 * subclasses must null-check it.
 */
package com.welneto.logistics.presenter;

import com.welneto.logistics.view.BaseView;

public abstract class BasePresenter<T extends BaseView> {

    protected T mBaseView;

    public void attachView(T baseView) {
        this.mBaseView = baseView;
    }

    public void detachView() {
        this.mBaseView = null;
    }

}
