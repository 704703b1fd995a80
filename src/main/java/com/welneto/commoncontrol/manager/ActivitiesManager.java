/*
 * Keeps open activities in one static stack shared across the app. Callers push and pop entries as
 * activities appear and go, and currentActivity reads the most recently pushed one, or null when
 * the stack is empty. finishAllActivity finishes entries until the stack is empty, then reports
 * false to the listener.
 */
package com.welneto.commoncontrol.manager;

import android.app.Activity;

import com.welneto.commoncontrol.MonitorListener;

import java.util.Stack;

public class ActivitiesManager {

    private static Stack<Activity> activityStack = new Stack<>();  //Activity栈

    public static Activity currentActivity() {  //获取当前活动的Activity
        Activity activity = null;
        if (!activityStack.empty()) { //当前数据不为空
            activity = activityStack.lastElement();   //获取最后一个元素
        }
        return activity;
    }

    public static void endActivity(Activity activity) {
        if (activity != null) {
            activity.finish();  //终止Activity
            activityStack.remove(activity);
        }
    }

    public static void finishAllActivity(MonitorListener listener) {
        // Each pass takes the newest entry, and endActivity removes it from the stack, which is
        // what moves the loop toward empty.
        while (!activityStack.empty()) {  //将所有的活动移除
            Activity activity = currentActivity();
            endActivity(activity);
        }
        listener.result(false);
    }

    public static int getActivityNum() {    //获取Activity数量
        return activityStack.size();
    }

    public static void popActivity(Activity activity) {    //移除指定的Activity
        activityStack.remove(activity);
    }

    public static void pushActivity(Activity activity) {  //增加指定的Activity
        activityStack.add(activity);
    }
}
