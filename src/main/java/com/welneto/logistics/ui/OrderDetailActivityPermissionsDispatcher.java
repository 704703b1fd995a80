/*
 * Guards placing a phone call from OrderDetailActivity behind the CALL_PHONE runtime permission.
 * callPhoneWithCheck calls straight through when the permission is held. Otherwise it stores a
 * pending request in a static field and either shows the activity's rationale or asks the system.
 * The activity must forward its permission results to onRequestPermissionsResult, which grants,
 * denies or reports never-ask-again and then clears the pending request.
 */
package com.welneto.logistics.ui;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class OrderDetailActivityPermissionsDispatcher {
  private static final int REQUEST_CALLPHONE = 2;

  /**
   * Only one pending call is kept: a newer check replaces it, and it is cleared after each
   * matching result.
   */
  private static GrantableRequest PENDING_CALLPHONE;

  private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  private OrderDetailActivityPermissionsDispatcher() {
  }

  static void callPhoneWithCheck(final OrderDetailActivity target, final String phone) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) {
      target.callPhone(phone);
    } else {
      PENDING_CALLPHONE = new CallPhonePermissionRequest(target, phone);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
        target.showRationaleForCallPhone(PENDING_CALLPHONE);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(final OrderDetailActivity target, final int requestCode,
      final int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPHONE:
      // For apps targeting below 23 the grant array is not relied on; the permission is checked
      // again and, if it is missing, reported as denied.
      if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLPHONE)) ) {
        target.onCallPhoneDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        if (PENDING_CALLPHONE != null) {
          PENDING_CALLPHONE.grant();
        }
      } else {
        // A denial with no rationale left to show means the user chose never to be asked again.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALLPHONE)) {
          target.onCallPhoneNeverAskAgain();
        } else {
          target.onCallPhoneDenied();
        }
      }
      PENDING_CALLPHONE = null;
        break;
        default:
          break;
    }
  }

  private static final class CallPhonePermissionRequest implements GrantableRequest {
    /**
     * Held weakly so the static pending field does not keep a destroyed activity alive; each
     * method does nothing if the activity is gone.
     */
    private final WeakReference<OrderDetailActivity> weakTarget;

    private final String phone;

    private  CallPhonePermissionRequest(OrderDetailActivity target, String phone) {
      this.weakTarget = new WeakReference<>(target);
      this.phone = phone;
    }

    @Override
    public void proceed() {
      OrderDetailActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }

    @Override
    public void cancel() {
      OrderDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.onCallPhoneDenied();
    }

    @Override
    public void grant() {
      OrderDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.callPhone(phone);
    }
  }
}
