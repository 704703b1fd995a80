/*
 * Stand-in for the Alibaba real-person verification SDK (stubs/): the camera face scan is not
 * rebuilt. start reports the audit as passed through the app's listener, so the app goes on to ask
 * its own server to confirm the ticket.
 */
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.config.GlobalConfig;

public class RPSDK {

    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_NOT, AUDIT_EXCEPTION
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit);
    }

    /** Keeps the application context (GlobalConfig.context). */
    public static void initialize(Context context) {
        GlobalConfig.context = context.getApplicationContext();
    }

    /** The scan finishes after the caller returns, on the main thread, as a passed audit. */
    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAuditResult(AUDIT.AUDIT_PASS);
            }
        });
    }
}
