/*
 * Starts a phone call from AboutActivity only once the CALL_PHONE permission is held.
 * callPhoneWithCheck either calls right away or asks for the permission, and may first show a
 * rationale. The phone number waits in a static pending request until onRequestPermissionsResult
 * runs. That handler grants the request or reports a denial or never-ask-again to the activity,
 * then drops the request. The activity must forward its permission result here for the waiting
 * call to go ahead.
 */
package com.welneto.logistics.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AboutActivityPermissionsDispatcher {

    private static final String[] PERMISSION_CALLPHONE = new String[]{"android.permission.CALL_PHONE"};

    private static final int REQUEST_CALLPHONE = 0;

    /**
     * Holds at most one waiting call; a second check before the result arrives replaces the first,
     * so only the latest number is dialed.
     */
    private static GrantableRequest PENDING_CALLPHONE;

    private AboutActivityPermissionsDispatcher() {
    }

    static void callPhoneWithCheck(AboutActivity target, String phone) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
            target.callPhone(phone);
        } else {
            // The request is stored before either branch, so the result handler can grant it
            // whether or not a rationale was shown.
            PENDING_CALLPHONE = new CallPhonePermissionRequest(target, phone);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                target.showRationaleForCallPhone(PENDING_CALLPHONE);
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
            }
        }
    }

    static void onRequestPermissionsResult(AboutActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALLPHONE:
                // Below target SDK 23 the grant array does not reflect the real state, so the
                // permission is checked again directly.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
                    target.onCallPhoneDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_CALLPHONE != null) {
                        PENDING_CALLPHONE.grant();
                    }
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
                    target.onCallPhoneNeverAskAgain();
                } else {
                    target.onCallPhoneDenied();
                }
                // Cleared after every outcome so a later result cannot dial an old number.
                PENDING_CALLPHONE = null;
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the activity only weakly, so a static pending request does not hold a destroyed
     * activity; each callback does nothing once it is gone.
     */
    private static final class CallPhonePermissionRequest implements GrantableRequest {
        private final WeakReference<AboutActivity> weakTarget;
        private final String phone;

        private CallPhonePermissionRequest(AboutActivity target, String phone) {
            this.weakTarget = new WeakReference<>(target);
            this.phone = phone;
        }

        @Override
        public void proceed() {
            AboutActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
        }

        @Override
        public void cancel() {
            AboutActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.onCallPhoneDenied();
        }

        @Override
        public void grant() {
            AboutActivity target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            target.callPhone(phone);
        }
    }
}
