package com.welneto.logistics.view;

import android.app.Activity;

import java.util.List;

/**
 * Callback contract for a view receiving lists of T, status messages and its hosting Activity.
 */
public interface GenericView<T> extends BaseView {


    void onLoad(List<T> results);


    void onDone();

    void onPrompt(String msg);

    void onInterrupt();

    void onClosure();

    Activity getActivity();
}
