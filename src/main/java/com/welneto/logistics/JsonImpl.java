package com.welneto.logistics;

import android.util.Log;

public class JsonImpl {

    /**
     * Reports a failed request or step to the log.
     */
    public static class RequestResult {
        private static final String TAG = "RequestResult";

        public static void error(String message) {
            Log.e(TAG, message);
        }
    }
}
