/*
 * Static logging front end over android.util.Log that prints only while isDebug is true. It uses
 * the tag "way" unless a tag is passed. getLogInfo turns a stack frame into a one-line location
 * label.
 */
package com.welneto.commom;

import android.util.Log;

/**
 * Log统一管理类
 */
public class L {

    public static final String SEPARATOR = ",";

    /**
     * Public and mutable, so setting it to false at any time silences every logging method here.
     */
    public static boolean isDebug = true; // 是否需要打印log
    private static final String TAG = "way";

    // 下面四个是默认tag的函数
    public static void i(String msg) {
        if (isDebug)
            Log.i(TAG, msg);
    }

    public static void d(String msg) {
        if (isDebug)
            Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (isDebug)
            Log.e(TAG, msg);
    }

    public static void v(String msg) {
        if (isDebug)
            Log.v(TAG, msg);
    }

    // 下面是传入自定义tag的函数
    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug)
            Log.v(tag, msg);
    }

    /**
     * Example output: "[ fileName=A.java,className=a.A,methodName=run,lineNumber=42 ] ", with a
     * trailing space and the fields joined by commas without spaces.
     */
    public static String getLogInfo(StackTraceElement stackTraceElement) {
        // 文件名
        String fileName = stackTraceElement.getFileName();
        // 类名name
        String className = stackTraceElement.getClassName();
        // 方法名
        String methodName = stackTraceElement.getMethodName();
        // 行数
        int lineNumber = stackTraceElement.getLineNumber();

        // 输出格式
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("[ ");
        stringBuilder.append("fileName=" + fileName);
        stringBuilder.append("," + "className=" + className);
        stringBuilder.append("," + "methodName=" + methodName);
        stringBuilder.append("," + "lineNumber=" + lineNumber);
        stringBuilder.append(" ] ");
        return stringBuilder.toString();
    }
}
