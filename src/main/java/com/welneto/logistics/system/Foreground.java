/*
 * One shared instance, registered with the Application by the first call to get, counts activities
 * that are started but not yet stopped. Only the count's moves from 0 to 1 and from 1 to 0 reach
 * the listeners.
 */
package com.welneto.logistics.system;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the app comes to the front (its first activity starts) and goes behind (its
 * last started activity stops).
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public static class Binding {
    }

    /**
     * Later calls to get ignore their Application argument.
     */
    private static Foreground instance;

    /**
     * Iteration walks a snapshot, so a listener may add another during dispatch without a
     * ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount = 0;

    public static Foreground get(Application application) {
        if (instance == null) {
            instance = new Foreground();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public Binding addListener(Listener listener) {
        listeners.add(listener);
        return new Binding();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The old value is compared, so the first start sees 0 and fires. When activity A opens B,
        // B starts (count 2) before A stops (back to 1), so no background event fires in between.
        if (startedCount++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop with no counted start, such as an activity started before registration, cannot
        // drive the count below zero.
        if (startedCount > 0 && --startedCount == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
