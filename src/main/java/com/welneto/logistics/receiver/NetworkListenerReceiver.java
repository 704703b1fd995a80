/*
 * Reads the active network from ConnectivityManager on each broadcast and maps it to one status
 * code for the listener.
 */
package com.welneto.logistics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welneto.logistics.listner.OnNetworkListener;

/**
 * Tells the listener the network state on every connectivity broadcast: 0 no network, 1 WiFi,
 * 2 another network (mobile). A null listener is never called.
 */
public class NetworkListenerReceiver extends BroadcastReceiver {

    private final OnNetworkListener mListener;

    public NetworkListenerReceiver(OnNetworkListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is still connecting also reports 0.
        if (info == null || !info.isConnected()) {
            mListener.netStatus(0);
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            mListener.netStatus(1);
        } else {
            // Any connected type other than TYPE_WIFI, mobile or otherwise, reports 2.
            mListener.netStatus(2);
        }
    }
}
