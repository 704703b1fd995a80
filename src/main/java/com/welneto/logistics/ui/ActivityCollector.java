package com.welneto.logistics.ui;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The activities that are alive, each with its class, in the order they were created.
 */
public class ActivityCollector {

    private static final Map<Context, Class<?>> activities = new LinkedHashMap<>();

    private ActivityCollector() {
    }

    public static void addActivity(Context activity, Class<?> activityClass) {
        activities.put(activity, activityClass);
    }

    public static void removeActivity(Context activity) {
        activities.remove(activity);
    }
}
