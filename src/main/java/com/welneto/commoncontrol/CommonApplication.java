/*
 * Keeps the running Android application as a static singleton, along with a shared
 * PreferenceManager. It also offers static helpers for short toasts and for a file cache of
 * serialized BaseObject values under the app's internal files directory. setSpDomain writes one
 * object per file, named by its domain key, and getSpDomain reads it back, returning null when
 * reading fails. The static helpers rely on attachBaseContext or onCreate having set the instance
 * first. If they have not, getInstance falls back to constructing a new object itself.
 */
package com.welneto.commoncontrol;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.welneto.commoncontrol.bean.BaseObject;
import com.welneto.commoncontrol.manager.PreferenceManager;
import com.welneto.commoncontrol.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CommonApplication extends Application {
    private static CommonApplication instance;

    private static PreferenceManager preferences;

    /**
     * Set as soon as the base context is attached, so a static accessor called before onCreate (a
     * content provider, a class loaded early) gets this application, not one without a context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    public void onCreate() {
        super.onCreate();
        instance = this;

        // Replaces any manager that getPreferences created lazily before onCreate ran.
        preferences = new PreferenceManager();
    }

    public static CommonApplication getInstance() {
        if (instance == null) {
            instance = new CommonApplication();
        }
        return instance;
    }

    public static PreferenceManager getPreferences() {
        if (preferences == null) {
            preferences = new PreferenceManager();
        }
        return preferences;
    }

    //Toast提示信息
    public void showMessage(int resId){
        // Resolves the string resource through the singleton, then delegates to the static String
        // overload.
        showMessage(getInstance().getString(resId));
    }

    public static void showMessage(String message){
        // Uses the application as the context, so the toast is not bound to any activity.
        Toast.makeText(getInstance(),message,Toast.LENGTH_SHORT).show();

    }

    //缓存服务数据目录
    public static String getServiceCacheFolder() {
        // Example: with a files directory of /a/files this returns /a/files/.serviceCacheFile/,
        // with a trailing separator so a key can be appended directly.
        return getInstance().getFilesDir().getAbsolutePath() +  File.separator + ".serviceCacheFile" +  File.separator;
    }
    //    缓存域名
    public static void setSpDomain(String domain, String fileName, BaseObject data) {
        try {
            // Meant to ensure the cache folder exists; its result is only printed, and the write
            // goes ahead either way.
            boolean file = FileUtils.createFile(CommonApplication.getServiceCacheFolder());
            System.out.println("SpDomain  setSpDomain getServiceCacheFolder() = " + CommonApplication.getServiceCacheFolder() + "  key = " + domain + " method = " + fileName);
            System.out.println("SpDomain  setSpDomain file = " + file);
//            保存对象数据
            FileOutputStream fos = new FileOutputStream(CommonApplication.getServiceCacheFolder() + domain);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            // Every field of the object graph must be serializable, or an IOException is printed
            // and the caller gets no signal.
            oos.writeObject(data);
            oos.close();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
    //    取缓存域名
    public static BaseObject getSpDomain(String domain) {
        try {
            System.out.println("SpDomain  getSpDomain getServiceCacheFolder() = " + CommonApplication.getServiceCacheFolder() + "  key = " + domain);
            // try-with-resources closes the file stream even when deserialization throws.
            try (FileInputStream fis = new FileInputStream(CommonApplication.getServiceCacheFolder() + domain)) {
                ObjectInputStream ois = new ObjectInputStream(fis);
                // A stored object that is not a BaseObject raises a ClassCastException, which none
                // of these catch blocks handle.
                BaseObject baseObject = (BaseObject)ois.readObject();
                ois.close();
                return baseObject;
            }
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
        // Reached for a missing file, a corrupt stream or an unknown class, so callers must handle
        // null.
        return null;
    }


    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }
}
