/*
 * Every variant shows a short or long toast with an application context. The String-only ones take
 * it from ComicsApplication, and the others derive it from the given context, which may therefore
 * be any screen's.
 */
package com.welneto.logistics.utils;

import android.content.Context;
import android.widget.Toast;

import com.welneto.logistics.ComicsApplication;

/**
 * Toasts shown through the application context, so no screen has to be alive.
 */
public class ToastUtils {

    public static void showToast(String message) {
        Toast.makeText(ComicsApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * resId names a string resource.
     */
    public static void showToast(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same long duration as showToastLong.
     */
    public static void showToastError(String message) {
        Toast.makeText(ComicsApplication.getInstance(), message, Toast.LENGTH_LONG).show();
    }

    public static void showToastLong(String message) {
        Toast.makeText(ComicsApplication.getInstance(), message, Toast.LENGTH_LONG).show();
    }
}
