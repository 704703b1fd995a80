/*
 * Gates phone calls from `MainActivity` behind the `CALL_PHONE` runtime permission.
 * `callPhoneWithCheck` calls at once when the permission is held. Otherwise it stores a pending
 * request in a static field and either hands it to the activity's rationale UI or asks the system
 * directly. The activity must forward its permission results to `onRequestPermissionsResult`,
 * which picks granted, denied or never-ask-again, runs the matching activity callback, and clears
 * the pending request.
 */
package com.welneto.logistics.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    /**
     * The system dialog reports back with this code, and `onRequestPermissionsResult` acts only on
     * it.
     */
    private static final int REQUEST_CALLPHONE = 1;

    private static final String[] PERMISSION_CALLPHONE = new String[]{"android.permission.CALL_PHONE"};

    /**
     * Holds at most one request, shared by all calls, so a newer call replaces a number that is
     * still waiting.
     */
    private static GrantableRequest PENDING_CALLPHONE;

    /**
     * Static methods only; never instantiated.
     */
    private MainActivityPermissionsDispatcher() {

    }

    static void callPhoneWithCheck(MainActivity activity, String numberString) {

        if (PermissionUtils.hasSelfPermissions(activity, PERMISSION_CALLPHONE)) {
            activity.callPhone(numberString);
        } else {
            PENDING_CALLPHONE = new CallPhonePermissionRequest(activity, numberString);

            // In the rationale path the activity receives the pending request and later calls
            // `proceed` to ask the system or `cancel` to report a denial.
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_CALLPHONE)) {

                activity.showRationaleForCallPhone (PENDING_CALLPHONE);
            } else {
                //这是启动系统的权限列表框 ，系统提供的
                ActivityCompat.requestPermissions(activity, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
            }
        }
    }

    // 处理Activity中onRequestPermissionsResult的请求结果
    static void onRequestPermissionsResult(MainActivity activity, int requestCode, int[] grantResults) {
        // Request codes other than `REQUEST_CALLPHONE` are ignored and leave the pending request
        // in place.
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                // 目标SDK低于23且没有权限
                if ((PermissionUtils.getTargetSdkVersion(activity) < 23 && !PermissionUtils.hasSelfPermissions(activity, PERMISSION_CALLPHONE))) {
                    // 显示授权问题
                    activity.onCallPhoneDenied();
                    return;
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    //同意授权的操作
                    if (null != PENDING_CALLPHONE) {

                        PENDING_CALLPHONE.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSION_CALLPHONE)) {

                    activity.onCallPhoneNeverAskAgain();
                } else {
                    activity.onCallPhoneDenied();
                }
                //处理完后，重置请求
                PENDING_CALLPHONE = null;
                break;
        }
    }


    /***
     * get the callPhone permission from system
     */
    private static final class CallPhonePermissionRequest implements GrantableRequest {

        /**
         * A weak reference, so a waiting request does not keep a destroyed activity alive; each
         * method below returns silently once it has been cleared.
         */
        private final WeakReference<MainActivity> weakTarget;

        /**
         * The number to dial once the permission is granted.
         */
        private final String numberString;

        private CallPhonePermissionRequest(MainActivity target, String numberString) {

            this.weakTarget = new WeakReference<MainActivity>(target);
            this.numberString = numberString;
        }

        /**
         * Reuses `REQUEST_CALLPHONE`, so the answer comes back through the same
         * `onRequestPermissionsResult` branch.
         */
        @Override
        public void proceed() {

            MainActivity target = weakTarget.get();
            if (target == null) return;
            //弹框提示获取权限
            ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }

        @Override
        public void cancel() {

            MainActivity target = weakTarget.get();
            if (target == null) return;
            // 提示系统没有给核实权限问题
            target.onCallPhoneDenied();
        }

        @Override
        public void grant() {

            MainActivity target = weakTarget.get();
            if (target == null) return;
            //call phone
            target.callPhone(numberString);
        }
    }

}
