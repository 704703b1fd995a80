package com.welneto.logistics.utils;

import com.alibaba.fastjson.JSON;
import com.welneto.commoncontrol.manager.PreferenceManager;
import com.welneto.logistics.network.model.UserSettingModel;

/**
 * Token times of the logged-in user, kept in the preferences. userSetting is never null; its
 * fields stay null until a login or refresh sets them.
 */
public class UserSettingManager {
    private static final String KEY_USER_SETTING = "user_setting";
    private static UserSettingManager instance;

    public UserSettingModel userSetting;

    private UserSettingManager() {
        String json = PreferenceManager.readString(KEY_USER_SETTING, null);
        userSetting = StringUtils.valid(json) ? JSON.parseObject(json, UserSettingModel.class) : new UserSettingModel();
    }

    public static synchronized UserSettingManager getInstance() {
        if (instance == null) {
            instance = new UserSettingManager();
        }
        return instance;
    }

    /**
     * Sets the expiry to now plus the token's lifetime in seconds.
     */
    public void updateExpireAt(Integer expiresIn) {
        userSetting.expire_ticket = (long) TimeUtil.getTimestamp() + expiresIn;
        save();
    }

    public void setLastRefreshTokenTicket(long ticket) {
        userSetting.last_refresh_token_ticket = ticket;
        save();
    }

    private void save() {
        PreferenceManager.saveString(KEY_USER_SETTING, JSON.toJSONString(userSetting));
    }
}
