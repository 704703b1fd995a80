package com.welneto.logistics.utils;

import com.alibaba.fastjson.JSON;
import com.welneto.commoncontrol.manager.PreferenceManager;
import com.welneto.logistics.network.model.DebugSettingModel;

/**
 * Keeps the debug setting (server address and proxy) in the preferences. ExpressHttpEngine and
 * ExpressHttpClient read it on every request, so it is what points the app at a server.
 */
public class DebugSettingManager {
    private static final String KEY_DEBUG_SETTING = "debug_setting";

    /**
     * Null while nothing was saved.
     */
    public static DebugSettingModel getDebugSetting() {
        String json = PreferenceManager.readString(KEY_DEBUG_SETTING, null);
        return StringUtils.valid(json) ? JSON.parseObject(json, DebugSettingModel.class) : null;
    }

    public static void setDebugSetting(DebugSettingModel model) {
        PreferenceManager.saveString(KEY_DEBUG_SETTING, model == null ? null : JSON.toJSONString(model));
    }
}
