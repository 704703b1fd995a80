/*
 * Receives storage-media broadcasts and logs each matched action with a timestamp from TimeUtil.
 * Only two actions reach the optional SDCardMountListener: a finished media scan reports MOUNTED
 * and a bad removal reports UNMOUNTED. All other matched actions, including ACTION_MEDIA_MOUNTED
 * itself, are only logged. Which actions arrive at all depends on how the receiver is registered.
 */
package com.welneto.logistics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welneto.commoncontrol.utils.TimeUtil;
import com.welneto.logistics.listner.CardMountedStatus;
import com.welneto.logistics.listner.SDCardMountListener;

/**
 * sd卡状态
 */
public class SDCardMountReceiver extends BroadcastReceiver {
    private static final String TAG = SDCardMountReceiver.class.getSimpleName();
    /**
     * Null when the receiver is built with the no-argument constructor; every callback is guarded,
     * so the receiver then only logs.
     */
    private SDCardMountListener mountListener;

    public SDCardMountReceiver() {
    }

    public SDCardMountReceiver(SDCardMountListener listener) {
        this.mountListener = listener;

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The if-else chain handles at most one action per broadcast; an action matching none of
        // these branches is ignored without a log.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_EJECT)) {
            // 不管有没有正确卸载都会发出此广播
            Log.v(TAG, "ACTION_MEDIA_EJECT : 不管有没有正确卸载都会发出此广播  getDownloadFilePath time = " + TimeUtil.timestamp_YMDHMS(System.currentTimeMillis()));
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
            // sd卡存在，但还没有挂载
            Log.v(TAG, "ACTION_MEDIA_UNMOUNTED : sd卡存在，但还没有挂载  getDownloadFilePath time = " + TimeUtil.timestamp_YMDHMS(System.currentTimeMillis()));
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)) {
            // sd卡被插入，且已经挂载
            Log.v(TAG, "ACTION_MEDIA_MOUNTED ; sd卡被插入，且已经挂载  getDownloadFilePath time = " + TimeUtil.timestamp_YMDHMS(System.currentTimeMillis()));
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_STARTED)) {
            // 开始扫描
            Log.v(TAG, "ACTION_MEDIA_SCANNER_STARTED ; 开始扫描  getDownloadFilePath time = " + TimeUtil.timestamp_YMDHMS(System.currentTimeMillis()));
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
            // MOUNTED is reported here, after scanning ends, rather than on ACTION_MEDIA_MOUNTED,
            // and before the log line is written.
            if (mountListener != null) {
                mountListener.mountStatus(CardMountedStatus.MOUNTED);
            }
            // 扫描完成
            Log.v(TAG, "ACTION_MEDIA_SCANNER_FINISHED ; 扫描完成  getDownloadFilePath time = " + TimeUtil.timestamp_YMDHMS(System.currentTimeMillis()));
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)) {
            // sd卡被移除
            Log.v(TAG, "ACTION_MEDIA_REMOVED ; SD卡移除  getDownloadFilePath time = " + TimeUtil.timestamp_YMDHMS(System.currentTimeMillis()));
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_SHARED)) {
            //sd卡作为 USB大容量存储被共享，挂载被解除
            Log.v(TAG, "ACTION_MEDIA_SHARED ; sd卡作为 USB大容量存储被共享，挂载被解除  getDownloadFilePath time = " + TimeUtil.timestamp_YMDHMS(System.currentTimeMillis()));
        } else if (intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            //sd卡已经从sd卡插槽拔出，但是挂载点还没解除
            if (mountListener != null) {
                // The only place UNMOUNTED is sent; ACTION_MEDIA_REMOVED, ACTION_MEDIA_EJECT and
                // ACTION_MEDIA_UNMOUNTED do not notify the listener.
                mountListener.mountStatus(CardMountedStatus.UNMOUNTED);
            }
            // Logged after the listener call, so a listener exception would skip this line.
            Log.v(TAG, "ACTION_MEDIA_BAD_REMOVAL ; sd卡已经从sd卡插槽拔出，但是挂载点还没解除   getDownloadFilePath time = " + TimeUtil.timestamp_YMDHMS(System.currentTimeMillis()));
        }

    }
}
