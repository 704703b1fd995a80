/*
 * Static shortcut returning the package name of the given context.
 */
package com.welneto.commom;

import android.content.Context;

public class AppUtils {

    private AppUtils() {
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
