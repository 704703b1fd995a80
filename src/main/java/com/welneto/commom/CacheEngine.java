/*
 * Keeps the app-wide config and drives auth token renewal through one eagerly created instance.
 * The config lives in memory and is mirrored as JSON through UserInfoManager, so a read after a
 * restart reloads it from that cache. startTimer has to run once to hook onGetTicketTimeTriggerred
 * into TimerManager. Each tick checks login and the time since the refresh recorded in
 * UserSettingManager, and calls renewToken when it is due. renewToken sends the stored refresh
 * token through ExpressHttpEngine and on success saves the new auth, its expiry and the refresh
 * time, which the next tick compares against.
 */
package com.welneto.commom;

import com.alibaba.fastjson.JSON;
import com.welneto.logistics.bean.ActiveCityBean;
import com.welneto.logistics.bean.AppConfigData;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.UserAuthModel;
import com.welneto.logistics.network.model.UserSettingModel;
import com.welneto.logistics.network.response.ResponseQuickLogin;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.TimeUtil;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.utils.UserSettingManager;

public class CacheEngine
{
    private static final CacheEngine instance = new CacheEngine();
    private static final String CLASS_NAME = "HungrySingleton"; // 类名称

    // region 数据
    private AppConfigData appConfig = null; // app config data
    /**
     * Set from TimeUtil.getTimestamp when a renewal request is sent. It starts at 0, so
     * isInRenewTokenPeriod compares against zero until the first renewal.
     */
    private int renewTokenTicket = 0; // 更新token的时间
    private static String pushDeviceId;

    // endregion

    // region 对象获取
    private CacheEngine() {}

    public static CacheEngine getInstance()
    {
        return instance;
    }
    // endregion

    // region 获取和设置用户相关数据
    /**
     * 设置全局config, 会自动保存进cache
     */
    public void setAppConfigData(AppConfigData config)
    {
        // A null config clears only the in-memory copy and leaves the cached JSON in place, so the
        // next getAppConfigData call parses it back.
        if (config != null)
        {
            UserInfoManager.setCachedAppConfigJson(JSON.toJSONString(config));
        }

        appConfig = config;
    }

    /**
     * 全局配置 config, 触发读取本地cache
     */
    public AppConfigData getAppConfigData()
    {
        // 如果当前内存没有, 就读取Cache, 否则直接取本地
        if (appConfig == null)
        {
            // Only reached when memory holds nothing; a missing or invalid cached string leaves
            // appConfig null, and null is returned.
            String appConfigDataJson = UserInfoManager.getCachedAppConfigJson();
            if (StringUtils.valid(appConfigDataJson))
            {
                appConfig = JSON.parseObject(appConfigDataJson, AppConfigData.class);
            }
        }

        return appConfig;
    }
    // endregion

    // region 本地处理
    public boolean isInRenewTokenPeriod()
    {
        // Example: ticket 1000 and now 1015 give delta 15, inside the window. Now 1020 gives 20,
        // which is outside, as is any time 20 or more before the ticket.
        int delta = TimeUtil.getTimestamp() - renewTokenTicket;
        return (delta < 20) && (delta > -20);
    }

    public String getPushDeviceId()
    {
        return pushDeviceId;
    }

    public void setPushDeviceId(String pushDeviceId)
    {
        CacheEngine.pushDeviceId = pushDeviceId;
    }
    // endregion

    public void startTimer()
    {
        // 启动timer
        if (!haveStarted)
        {
            haveStarted = true;

            // Passes 10 and a callback to TimerManager; the haveStarted guard keeps repeated
            // startTimer calls from registering a second listener.
            TimerManager.getInstance().addListener(10, new CommonListener()
            {
                @Override
                public void callBack()
                {
                    onGetTicketTimeTriggerred();
                }
            });
        }
    }

    boolean haveStarted = false;
    public void onGetTicketTimeTriggerred()
    {
        if (UserInfoManager.isLogin())
        {
            // 计算需要间隔的时间
            AppConfigData appConfig = CacheEngine.getInstance().getAppConfigData();
            // The config value replaces this default only when it is above 300: a cycle of 600
            // gives 600, while 300 or null keeps 7200.
            Integer interval = 2 * 60 * 60; // default
            if ((appConfig != null) && (appConfig.refreshTokenCycle != null) && (appConfig.refreshTokenCycle > 300))
            {
                interval = appConfig.refreshTokenCycle;
            }
        
            // 当前时间
            long ts = TimeUtil.getTimestamp();
            
            UserSettingModel settingModel = UserSettingManager.getInstance().userSetting;
            // A missing last refresh forces renewal. For example, with interval 7200 and last
            // 1000, now 8300 gives a gap of 7300 and triggers it, while now 8200 does not.
            if (settingModel.last_refresh_token_ticket == null || (ts - settingModel.last_refresh_token_ticket) > interval)
            {
                // 更新auth token
                renewToken();
            }
        }
    }

    /**
     * 更新auth的请求
     */
    public void renewToken()
    {
        if (!UserInfoManager.isLogin())
        {
            return;
        }
        
        UserAuthModel authModel = UserInfoManager.getUserAuth();
        if (authModel == null)
        {
            return;
        }

        String refreshToken = authModel.refresh_token;

        // 重新获取refresh token的时间戳
        renewTokenTicket = TimeUtil.getTimestamp();

        // 请求
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestRefreshToken(refreshToken, new ExpressHttpCallback()
        {
            @Override
            public void onSuccess(Object obj)
            {
                // 回调中更新用户数据
                ResponseQuickLogin resp = (ResponseQuickLogin)obj;
                if (resp.isSuccess())
                {
                    long ts = TimeUtil.getTimestamp();

                    // 更新user token info
                    UserInfoManager.setUserAuth(resp.data);

                    // 更新expire_at
                    Integer expireAt = Integer.parseInt(resp.data.expires_in);
                    // expires_in arrives as a string and is parsed to an integer first. The
                    // refresh time saved next is what onGetTicketTimeTriggerred measures the
                    // interval from.
                    UserSettingManager.getInstance().updateExpireAt(expireAt);
                    UserSettingManager.getInstance().setLastRefreshTokenTicket(ts);
                }
                else
                {
                    // A rejection from the server ends the session: the user is logged out and
                    // returned to the main screen. A transport failure below only shows the error.
                    ToastUtils.showToast(resp.message);
                    UserInfoManager.logoutAndRestartToMainActivity(false, false);
                }
            }

            @Override
            public void onFailure(String errorString)
            {
                // 失败的回调中, 弹提示
                ToastUtils.showToast(errorString);
            }
        });
    }

    // 判断城市是否在开通城市列表中
    public boolean isActiveCity(String cityCode)
    {
        boolean isActiveCity = false;
        // Goes through getAppConfigData, so a config only in the cache is loaded first. An empty
        // city list gives false.
        for (ActiveCityBean bean : getAppConfigData().activeCityBeanList)
        {
            if (bean.cityCode.equals(cityCode))
            {
                isActiveCity = true;
                break;
            }
        }

        return isActiveCity;
    }

} // CacheEngine
