/*
 * Stores app settings in one private SharedPreferences file and offers static typed reads and
 * writes over it. Keys come either as the string constants declared here or as string resource
 * IDs, which getString(int) turns into key text first. A constructor call must come before any
 * static method, because it is the only place the shared mSharedPreferences field is set. Reads
 * fall back to the caller's default, and writes do nothing when the key resolves to null; each
 * write goes through applyOrCommit.
 */
package com.welneto.commoncontrol.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

import com.welneto.commoncontrol.CommonApplication;

public class PreferenceManager {

    /**
     * Shared by every static method; it stays null until a PreferenceManager is constructed, so
     * calls made earlier throw NullPointerException.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Opened with MODE_PRIVATE, so only this app's user ID can read the file.
     */
    private static final String PREFERENCES_NAME = "comic_preferences";  //本地保存文件名称
    public static final String SETTING_CHANGE_VOLUME_PAGE = "setting_change_volume_page";  //音量翻页
    public static final String SETTING_UPDATE_NOTIFICATION = "setting_update_notification";  //更新时通知
    public static final String SETTING_REAL_TIME_TRAFFIC = "real_time_traffic";   //实时流量监控
    public static final String SETTING_CHANGE_CHANNEL_MONET = "setting_change_channel_monet";    //漫画源测速
    public static final String SETTING_CHECK_UPGRADE = "setting_check_upgrade";   //检查更新
    public static final String SETTING_FAVORITES_SORT = "setting_favorites_sort";   //收藏排序
    public static final String BAIDU_PUSH_CHANNEL = "baidu_push_channel";
    public static final String PREF_COMIC_BRIEFING = "pref_comic_briefing";
    public static final String PREF_MODE = "pref_mode";
    public static final String PREF_HOME = "pref_home";
    public static final String PREF_LAST_MODE  = "pref_last_mode";

    public static final String UPDATE_COMIC = "update_comic";

    /**
     * Int codes 0 to 2 for the reading layout; nothing here checks that a stored int falls inside
     * this range.
     */
    public static final int MODE_HORIZONTAL_PAGE = 0;
    public static final int MODE_PORTRAIT_STREAM = 1;
    public static final int MODE_LANDSCAPE_STREAM = 2;

    public static final int HOME_CIMOC = 0;
    public static final int HOME_FAVORITE = 1;
    public static final int HOME_HISTORY = 2;

    public static final String REMEMBER_WEB_URL = "remember_web_url";
    public static final String PREF_SPLIT = "pref_split";
    public static final String PREF_REVERSE = "pref_reverse";
    public static final String PREF_NOT_GUIDE = "pref_not_guide";
    public static final String PREF_VOLUME  = "pref_volume";
    public static final String PREF_GUIDE_GENDER_SELECT = "pref_guide_gender_select";
    public static final String PREF_DANMU_SHOW = "pref_danmu_show";
    public final static String READ_HORIZONTAL_KEYBOARD_HEIGHT = "read_horizontal_keyboard_height";
    public final static String READ_VERTICAL_KEYBOARD_HEIGHT = "read_vertical_keyboard_height";
    public static final String PREF_THEME_MODE = "pref_theme_mode";
    public static final String PREF_BRIGHT_MODE = "pref_bright_mode";
    public static final String PREF_BRIGHT_MODE_SYSTEM_POSTTION = "pref_bright_mode_system_posttion";
    public static final String PREF_BRIGHT_MODE_NIGHT_POSTTION = "pref_bright_mode_night_posttion";
    public static final String PREF_BRIGHT_MODE_NORMAL_POSTTION = "pref_bright_mode_normal_posttion";
    public final static String CHAPTER_SEQUENCE = "chapter_sequence";   //章节顺续
    public static final String COMIC_SHEET_PREFRENCE = "comic_sheet_prefrence";
    public static final String RELEASE_POST_PREFRENCE = "release_post_prefrence";
    public static final String SUGGETION_REPLY_COUNT  = "suggestion_reply_count";
    public static final String RED_DOT_COMICLIST  = "red_dot_comiclist";
    public static final String RED_DOT_TASKLIST = "red_dot_tasklist";
    public static final String RED_DOT_TASKPROMPT = "red_dot_taskprompt";
    public static final String KUMAN_DOWNLOAD_STORAGE_CARD = "kuman_download_storage_card";

    public static final String FORUM_COUNT = "forum_count";

    //以下SharedPreferences仅用于广告
    public static final String PERMIT_SPLASH_ADS_CERTIFICATE = "permit_splash_ads_certificate";
    /**
     * These ad keys live in the same preferences file as every other key, so clearSP removes them
     * too.
     */
    public static final String PERMIT_READLST_ADS_CERTIFICATE = "permit_readlstads_certificate";
    public static final String PERMIT_READCHANPTER_ADS_CERTIFICATE = "permit_readchanpter_ads_certificate";
    public static final String PERMIT_POSTINFO_ADS_CERTIFICATE = "permit_postinfo_ads_certificate";
    public static final String PERMIT_BOOKCASE_ADS_CERTIFICATE = "permit_bookcase_ads_certificate";
    public static final String PERMIT_RECOMMEND_ADS_CERTIFICATE = "permit_recommend_ads_certificate";
    public static final String PERMIT_COMMUNITY_ADS_CERTIFICATE = "permit_community_ads_certificate";
    public static final String PERMIT_ADVERTISER_CERTIFICATE = "permit_advertiser_certificate";

    /**
     * Each construction reassigns the static field for all callers; the instance itself holds no
     * state of its own.
     */
    public PreferenceManager(){
        mSharedPreferences = CommonApplication.getInstance()
                .getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Unlike readString, this passes the key straight to SharedPreferences with no null check.
     */
    public static String getString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    /**
     * Turns a string resource ID into key text for the int overloads. An unknown ID gives null
     * instead of an exception, and every reader and writer below treats that null as a missing
     * key.
     */
    public static final String getString(int resId) {
        try {
            return CommonApplication.getInstance().getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Example: an ID with no resource makes getString return null, so readBoolean(id, true)
     * returns true without touching the file.
     */
    public static final boolean readBoolean(int resId, boolean defValue) {
        return readBoolean(getString(resId), defValue);
    }

    /**
     * A null key returns defValue directly, and a non-null key absent from the file also yields
     * defValue through SharedPreferences. A key stored with another type makes getBoolean throw
     * ClassCastException.
     */
    public static final boolean readBoolean(String key, boolean defValue) {
        if (key == null) {
            return defValue;
        }
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public static final int readInt(int resId, int defValue) {
        return readInt(getString(resId), defValue);
    }

    /**
     * Same rules as readBoolean, applied to int values.
     */
    public static final int readInt(String key, int defValue) {
        if (key == null) {
            return defValue;
        }
        return mSharedPreferences.getInt(key, defValue);
    }

    public static final long readLong(int resId, long defValue) {
        return readLong(getString(resId), defValue);
    }

    public static final long readLong(String key, long defValue) {
        if (key == null) {
            return defValue;
        }
        return mSharedPreferences.getLong(key, defValue);
    }

    public static final String readString(String key, String defValue) {
        if (key == null) {
            return defValue;
        }
        return mSharedPreferences.getString(key, defValue);
    }

    public static final void saveBoolean(int resId, boolean value) {
        saveBoolean(getString(resId), value);
    }

    /**
     * A null key, for example from an unknown resource ID, drops the write silently; otherwise one
     * editor carries this single change.
     */
    public static final void saveBoolean(String key, boolean value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putBoolean(key, value);
        applyOrCommit(e);
    }

    public static final void saveInt(int resId, int value) {
        saveInt(getString(resId), value);
    }

    public static final void saveInt(String key, int value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putInt(key, value);
        applyOrCommit(e);
    }

    public static final void saveLong(int resId, long value) {
        saveLong(getString(resId), value);
    }

    public static final void saveLong(String key, long value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putLong(key, value);
        applyOrCommit(e);
    }

    public static final void saveString(int resId, String value) {
        saveString(getString(resId), value);
    }

    public static final void saveString(String key, String value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putString(key, value);
        applyOrCommit(e);
    }

    private static final void applyOrCommit(SharedPreferences.Editor e) {
        // On API 10 and later this uses apply, which updates memory at once and writes to disk in
        // the background. Older releases use commit, which writes synchronously and returns a
        // success flag that is discarded here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            e.apply();
        } else {
            e.commit();
        }
    }

    /**
     * 清除所有保存的数据
     */
    public static final void clearSP(){
        // With every key removed, each later read returns the caller's default until the value is
        // saved again.
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.clear();
        applyOrCommit(e);
    }
}
