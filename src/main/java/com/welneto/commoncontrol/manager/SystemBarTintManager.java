/*
 * Adds one plain view to the activity's decor view when constructed, then only toggles its
 * visibility and background. Its height comes from the platform's status_bar_height dimension, or
 * is 0 when that is not found.
 */
package com.welneto.commoncontrol.manager;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar: a view of the status bar's height at the top
 * of the activity's window. It stays hidden until enabled.
 */
public class SystemBarTintManager {

    private final View mStatusBarTintView;

    public SystemBarTintManager(Context context) {
        // The context must be an Activity; any other context throws ClassCastException here.
        Activity activity = (Activity) context;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int height = 0;
        // Looked up by name in the android package; 0 means not found, which leaves the view at
        // zero height.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = context.getResources().getDimensionPixelSize(resourceId);
        }
        mStatusBarTintView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Top gravity pins it to the top edge of the decor view.
        params.gravity = Gravity.TOP;
        mStatusBarTintView.setLayoutParams(params);
        mStatusBarTintView.setVisibility(View.GONE);
        // Each construction adds one more view to the same window.
        decorView.addView(mStatusBarTintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}
