package com.welneto.logistics.view;

import android.app.Activity;

/**
 * Callbacks for a send screen: price estimates, recognised addresses with coordinates, errors and
 * the hosting Activity.
 */
public interface HomeExpressSendFragmentView extends BaseView {

    void onExtimatePrice(Float estimatePrice);

    void onDone();

    void onRecognizeLocation(String address,String cityName,Float latitude,Float longitude);

    void onError(String msg);


    Activity getActivity();

}
