/*
 * Reads telephony and network facts through the application Context. These are the device ID,
 * subscriber ID, SIM serial number, network country ISO, SIM state or operator, and the current
 * connection type, which adsNetWork turns into a code from 0 to 4. The identifier getters cache
 * their results in static fields and create one shared TelephonyManager on first use through
 * initPhoneManager. The three dual-SIM init methods probe vendor telephony APIs by reflection and,
 * when they succeed, pre-fill device_id and device_imsi, so later getters return those values
 * without asking the system again.
 */
package com.welneto.commoncontrol.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.welneto.commoncontrol.CommonApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 获取基带标识的工具类
 */

public class OperatorUtils {

    /**
     * Cached identifiers. A cache counts as filled only when StringUtils.isEmpty is false, so an
     * empty, blank or "null" value makes the matching getter query the system again on its next
     * call.
     */
    private static String device_imsi;
    private static String device_id;
    /**
     * Holds the SIM serial number read by getDeviceImei.
     */
    protected static String device_imei;
    /**
     * Created lazily by initPhoneManager and then reused by every getter that checks it for null
     * first.
     */
    private static TelephonyManager mTelephonyManager;
    private static String country_iso;
    private static String sim_operator;
    /**
     * Written only by the MTK dual-SIM init methods, which store a slot constant here as text.
     */
    private static String simSerialNumber;

	/**
	 * Taken from CommonApplication when the class loads; if the application instance is not set
	 * yet this is null, and getInstance retries the lookup.
	 */
	private static Context instance = CommonApplication.getInstance();

	/**
	 * Returns the cached application Context, fetching it again from CommonApplication while it is
	 * still null.
	 */
	public static Context getInstance() {
		if(instance==null){
			instance = CommonApplication.getInstance();
		}
        return instance;
    }


	//-------------------------------使用静态内部类使用OperatorUtils的单例-----------------------//
	private  static class OperatorManagerContainer{
		private static OperatorUtils mOperatorUtils = new OperatorUtils();
		/**
		 * Every Context lookup in this class goes through here, and it returns the application
		 * Context from OperatorUtils.getInstance rather than the OperatorUtils instance.
		 */
		private static Context getOperatorInstance() {
			if(null == mOperatorUtils)
				mOperatorUtils = new OperatorUtils();
			return OperatorUtils.getInstance();
		}
	}

	/**
	 * Fetches TELEPHONY_SERVICE from the application Context; the getters call this only while
	 * mTelephonyManager is null.
	 */
	private static void initPhoneManager(){
        Context mContext = OperatorManagerContainer.getOperatorInstance();
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 获取设备的device ID
     */
    public static String getDeviceId(){
        // Returns the cached ID when present, which may be a value pre-filled by one of the
        // dual-SIM init methods.
        if (!StringUtils.isEmpty(device_id)) {
            return device_id;
        }
        if (mTelephonyManager == null) {
            initPhoneManager();
        }
        // correct maps null to "", and because "" counts as empty, a device that reports no ID is
        // queried again on each call.
        device_id = correct(mTelephonyManager.getDeviceId());
        return device_id;
    }

	/**
	 * 獲取androidid
	 *
	 * @return string
	 */
	public static String getAndroidID() {

        // Falls back to "" when the content resolver lookup throws.
        String androidId = "";
        try {
            ContentResolver contentResolver = OperatorManagerContainer.getOperatorInstance().getContentResolver();
            androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return androidId;
    }

	public static String getDeviceAndroidId() {

	    // Each identifier is queried twice, once for this log line and once for the hash below;
	    // cached values make the second query cheap.
	    System.out.println("getDeviceAndroidId---------------------------"+"getDeviceId =  "+getDeviceId()+"  getAndroidID  = "+getAndroidID());
        // Hashes the concatenation with the device ID first, so device ID "abc" and Android ID
        // "123" hash the string "abc123".
        return StringUtils.md5(getDeviceId() + getAndroidID());
    }

    /**
     * 获取设备的IMSI
     */
    public static String getDeviceImsi() {
        // Same caching rule as getDeviceId, applied to the subscriber ID.
        if (!StringUtils.isEmpty(device_imsi)) {
            return device_imsi;
        }
        if (mTelephonyManager == null) {
            initPhoneManager();
        }
        device_imsi = correct(mTelephonyManager.getSubscriberId());
        return device_imsi;
    }

    /**
     * 获取SIM卡序列号
     */
    public static String getDeviceImei() {
        if (!StringUtils.isEmpty(device_imei)) {
            return device_imei;
        }
        if (mTelephonyManager == null) {
            initPhoneManager();
        }
        // Despite the getter's name, the value stored and returned is the SIM serial number.
        device_imei = correct(mTelephonyManager.getSimSerialNumber());
        return device_imei;
    }

    /**
     * 查询设备的基站位置信息（结果未使用）
     */
    public static void getPhoneLocation() {
        if (mTelephonyManager == null) {
            initPhoneManager();
        }
        mTelephonyManager.getCellLocation();
    }

    /**
     * 获取国家的ISO编码
     */
    public static String getPhoneCountryIso() {
        if (!StringUtils.isEmpty(country_iso)) {
            return country_iso;
        }
        if (mTelephonyManager == null) {
            initPhoneManager();
        }
        // Caches the network country ISO, with null turned into "".
        country_iso = correct(mTelephonyManager.getNetworkCountryIso());
        return country_iso;
    }

    /**
     * 获取SIM卡状态或运营商信息
     */
    public static String getPhoneOperator() {

        if (mTelephonyManager == null) {
            initPhoneManager();
        }
        // Not cached: the SIM state is read on every call and sim_operator is overwritten. The
        // three lock states all give "锁定". A ready SIM gives the numeric operator code followed
        // directly by the operator name, with no separator.
        switch (mTelephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_UNKNOWN:
                sim_operator = "未知";
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                sim_operator = "无卡";
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                sim_operator = "锁定";
                break;
            case TelephonyManager.SIM_STATE_READY:
                sim_operator = mTelephonyManager.getSimOperator()
                        + mTelephonyManager.getSimOperatorName();
                break;
            default:
                sim_operator = "未知_def";
                break;
        }

        return sim_operator;
    }

    /**
     * Labels compared by adsNetWork with TextUtils.equals. NETWORK_TYPE_UNKNOWN is used both for
     * "not connected" and for radio types not mapped below, so both cases end up as code 0.
     */
    private static String NETWORK_TYPE_PHONE_2G = "2G";
    private static String NETWORK_TYPE_PHONE_3G = "3G";
    private static String NETWORK_TYPE_PHONE_4G = "4G";
    private static String NETWORK_TYPE_WIFI = "wifi";
    private static String NETWORK_TYPE_UNKNOWN = "未知";

    /**
     * 是否网络连接了
     */
    public static boolean isNetworkConnected() {
        // Returns true only when an active network exists and is both available and connected; no
        // active network gives false.
        Context mContext = OperatorManagerContainer.getOperatorInstance();
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
            return mNetworkInfo.isConnected();
        }
        return false;
    }

    /**
     * wifi是否可以
     */
    public boolean isWifiConnected() {
        // This is an instance method, so the static getPhoneNetwork creates a throwaway
        // OperatorUtils to call it. It returns false when the device reports no Wi-Fi network
        // info.
        Context mContext = OperatorManagerContainer.getOperatorInstance();
        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWiFiNetworkInfo != null) {
            return mWiFiNetworkInfo.isConnected();
        }
        return false;

    }

    /**
     * 获取手机的网络信息类型
     */
    public static String getTelephonyNetworkType() {
        if (mTelephonyManager == null) {
            initPhoneManager();
        }
        // Groups radio types into 2G, 3G and 4G labels; any type not listed, including unknown,
        // falls to the default.
        switch (mTelephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_PHONE_2G;
            // 第三代移动通信标准
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return NETWORK_TYPE_PHONE_3G;
            // 第四代移动通信标准
            case TelephonyManager.NETWORK_TYPE_LTE:
            // IWLAN is counted as 4G together with LTE.
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return NETWORK_TYPE_PHONE_4G;
            default:
                return NETWORK_TYPE_UNKNOWN;
        }
    }

    /**
     * 获取手机的网络状态信息
     */
    private static String getPhoneNetwork() {
        String phoneNetWork = "";

        // Wi-Fi is checked before the cellular type, so a device connected over both reports
        // "wifi"; with no connection the cellular type is never read.
        if (isNetworkConnected()) {
            if (new OperatorUtils().isWifiConnected()) {
                phoneNetWork = NETWORK_TYPE_WIFI;
            } else {
                phoneNetWork = getTelephonyNetworkType();
            }
        } else {
            phoneNetWork = NETWORK_TYPE_UNKNOWN;
        }

        return phoneNetWork;
    }

    /**
     * 获取网络状态：0 未知，1 wifi，2 2G，3 3G，4 4G
     */
    public static int adsNetWork() {
        // For example, an LTE connection without Wi-Fi gives "4G" from getPhoneNetwork, which maps
        // to 4.
        String phoneNetWork = getPhoneNetwork();
        if (TextUtils.equals(NETWORK_TYPE_UNKNOWN, phoneNetWork)) {
            return 0;
        } else if (TextUtils.equals(NETWORK_TYPE_WIFI, phoneNetWork)) {
            return 1;
        } else if (TextUtils.equals(NETWORK_TYPE_PHONE_2G, phoneNetWork)) {
            return 2;
        } else if (TextUtils.equals(NETWORK_TYPE_PHONE_3G, phoneNetWork)) {
            return 3;
        } else if (TextUtils.equals(NETWORK_TYPE_PHONE_4G, phoneNetWork)) {
            return 4;
        }

        return 0;
    }

    /**
     * 联发科芯片双卡
     */
    public static void initMtkDoubleSim() {

        // If the internal class, either field or either method is missing, the exception is
        // swallowed and nothing is written. On success the two identifier caches that getDeviceId
        // and getDeviceImsi read are filled.
        try {
            // A local manager is used here and shadows the static field, which stays untouched.
            TelephonyManager mTelephonyManager = (TelephonyManager) OperatorManagerContainer.getOperatorInstance().getSystemService(Context.TELEPHONY_SERVICE);

            // Reads the slot constants GEMINI_SIM_1 and GEMINI_SIM_2 from the internal Phone
            // class; each one is then passed as the slot argument to the per-slot methods.
            Class<?> c = Class.forName("com.android.internal.telephony.Phone");
            Field fields1 = c.getField("GEMINI_SIM_1");
            fields1.setAccessible(true);
            int simId_1 = (Integer) fields1.get(null);

            Field fields2 = c.getField("GEMINI_SIM_2");
            fields2.setAccessible(true);
            int simId_2 = (Integer) fields2.get(null);

            Method m = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", int.class);
            String imsi1 = (String) m.invoke(mTelephonyManager, simId_1);
            String imsi2 = (String) m.invoke(mTelephonyManager, simId_2);

            Method m1 = TelephonyManager.class.getDeclaredMethod("getDeviceIdGemini", int.class);
            String deviceId1 = (String) m1.invoke(mTelephonyManager, simId_1);
            String deviceId2 = (String) m1.invoke(mTelephonyManager, simId_2);

            //---------------------------- 做区分的标志位---------------------------------------

            if(simId_1 != 0){
                // Stores the first non-zero slot constant; if both are zero, simSerialNumber keeps
                // its previous value.
                simSerialNumber = simId_1 + "";

            } else if(simId_2 != 0){
                simSerialNumber = simId_2 + "";

            }

            //---------------------------- 做区分的standard---------------------------------------

            if(!TextUtils.isEmpty(deviceId1)){
                // Slot 1 wins over slot 2. A cache is overwritten only with a non-empty value, so
                // an existing value survives when both slots report empty.
                device_id = deviceId1;
            } else if(!TextUtils.isEmpty(deviceId2)){
                device_id = deviceId2;
            }

            if(!TextUtils.isEmpty(imsi1)){
                device_imsi = imsi1;
            }else if(!TextUtils.isEmpty(imsi2)){
                device_imsi = imsi2;
            }
            System.out.println("initTelephonyManager------------------ initMtkDoubleSim= "+simSerialNumber+ " deviceId =  "+ device_id + "  imsi = "+ device_imsi);

        } catch (Exception e) {
        }
    }

    /**
     * 联发科芯片双卡第二种getDefault方法
     */
    public static void initMtkSecondDoubleSim() {
        // Same probing and cache filling as initMtkDoubleSim, but it obtains a TelephonyManager
        // per slot through getDefault(int) and calls the public getters on it.
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) OperatorManagerContainer.getOperatorInstance().getSystemService(Context.TELEPHONY_SERVICE);

            Class<?> c = Class.forName("com.android.internal.telephony.Phone");
            Field fields1 = c.getField("GEMINI_SIM_1");
            fields1.setAccessible(true);
            int simId_1 = (Integer) fields1.get(null);

            Field fields2 = c.getField("GEMINI_SIM_2");
            fields2.setAccessible(true);
            int simId_2 = (Integer) fields2.get(null);

            Method getDefault = TelephonyManager.class.getMethod("getDefault", int.class);
            // getDefault is invoked on the instance although it is looked up by name; a null
            // result for a slot makes the getter calls below throw, and the catch then leaves all
            // caches as they were.
            TelephonyManager phone1 = (TelephonyManager) getDefault.invoke(mTelephonyManager, simId_1);
            TelephonyManager phone2 = (TelephonyManager) getDefault.invoke(mTelephonyManager, simId_2);

            String imsi1 = phone1.getSubscriberId();
            String imsi2 = phone2.getSubscriberId();

            String deviceId1 = phone1.getDeviceId();
            String deviceId2 = phone2.getDeviceId();

            //---------------------------- 做区分的标志位---------------------------------------

            if(simId_1 != 0){
                simSerialNumber = simId_1 + "";

            } else if(simId_2 != 0){
                simSerialNumber = simId_2 + "";

            }

            //---------------------------- 做区分的standard---------------------------------------

           if(!TextUtils.isEmpty(deviceId1)){
               device_id = deviceId1;
           } else  if(!TextUtils.isEmpty(deviceId2)){
               device_id = deviceId2;
           }

            if(!TextUtils.isEmpty(imsi1)){
               device_imsi = imsi1;
            }else if(!TextUtils.isEmpty(imsi2)){
               device_imsi = imsi2;
            }
            System.out.println("initTelephonyManager------------------ initMtkSecondDoubleSim= "+simSerialNumber+ " deviceId =  "+ device_id + "  imsi = "+ device_imsi);

        } catch (Exception e) {
        }

    }

    /**
     * 高通芯片双卡
     */
    public static void initQualcommDoubleSim() {
        // Reads per-slot identifiers through the MSimTelephonyManager service "phone_msim", using
        // slot indices 0 and 1 directly rather than vendor constants.
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) OperatorManagerContainer.getOperatorInstance().getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> msimClass = Class.forName("android.telephony.MSimTelephonyManager");
            Object obj = OperatorManagerContainer.getOperatorInstance().getSystemService("phone_msim");

            // 查找失败时抛出异常，表示设备不是高通双卡
            msimClass.getMethod("getDataState");
            // Part of the probe sequence: every lookup must succeed before any identifier is read.
            mTelephonyManager.getDataState();
            msimClass.getMethod("getDefault");
            Method getDeviceIdMethod = msimClass.getMethod("getDeviceId", int.class);
            Method getSubscriberIdMethod = msimClass.getMethod("getSubscriberId", int.class);
            msimClass.getMethod("getPhoneType");

            // If "phone_msim" yields no object, these invocations throw and the catch leaves the
            // caches unchanged.
            String deviceId1 = (String) getDeviceIdMethod.invoke(obj, 0);
            String deviceId2 = (String) getDeviceIdMethod.invoke(obj, 1);

            String imsi1 = (String) getSubscriberIdMethod.invoke(obj, 0);
            String imsi2 = (String) getSubscriberIdMethod.invoke(obj, 1);

            //---------------------------- 做区分的standard---------------------------------------

            if(!TextUtils.isEmpty(deviceId1)){
                // Same preference as the MTK methods: slot 0 before slot 1, and only non-empty
                // values replace the caches.
                device_id = deviceId1;
            } else  if(!TextUtils.isEmpty(deviceId2)){
                device_id = deviceId2;
            }

            if(!TextUtils.isEmpty(imsi1)){
                device_imsi = imsi1;
            }else if(!TextUtils.isEmpty(imsi2)){
                device_imsi = imsi2;
            }
            System.out.println("initTelephonyManager------------------ initQualcommDoubleSim= " +" deviceId =  "+ device_id + "  imsi = "+ device_imsi);
        } catch (Exception e) {
        }

    }


    /**
     * 校正设备信息, 对于null设置为''（空字符串）
     */
    public static String correct(String value) {
        return value == null?"":value;
    }
}
