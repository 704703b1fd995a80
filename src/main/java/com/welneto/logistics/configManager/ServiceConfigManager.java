/*
 * Keeps one process-wide InitConfig and the application Context in static state, reached only
 * through static methods. Config reads and writes go through the nested holder into the static
 * serviceConfig field, which starts as null. So setServiceConfig has to run before
 * getServiceConfig, isEmptyConfig or changeApk can return real data. changeApk walks the config's
 * custom entries and returns the one with id 2.
 */
package com.welneto.logistics.configManager;

import android.content.Context;

import com.welneto.commoncontrol.CommonApplication;
import com.welneto.commoncontrol.utils.ParsingUtils;
import com.welneto.logistics.bean.InitConfig;
import com.welneto.logistics.bean.InitCustomConfig;

public class ServiceConfigManager {

    /**
     * Filled from CommonApplication when the class loads; getInstance repeats the lookup if that
     * first call gave null.
     */
    private static Context instance = CommonApplication.getInstance();

    public static Context getInstance()
    {
        if(instance==null){
            instance=CommonApplication.getInstance();
        }
        return instance;
    }

    /**
     * Public and static, so setServiceConfig and any direct write land in the same slot, and every
     * caller sees the latest value.
     */
    public static InitConfig serviceConfig;


    public static InitConfig getServiceConfig() {
       return ServiceConfigManagerContainer.getConfig();
    }

    public static void setServiceConfig(InitConfig config) {
      ServiceConfigManagerContainer.setConfig(config);
    }

    public static boolean isEmptyConfig()
    {
        return ParsingUtils.isEmpty(ServiceConfigManagerContainer.getConfig());
    }

    /**
     * Returns the first custom entry whose id is 2, or null if the config or its list is empty or
     * has no match; for example, ids [1, null, 2] return the third entry.
     */
    public static InitCustomConfig changeApk(){
        boolean exists = (!ParsingUtils.isEmpty(ServiceConfigManagerContainer.getConfig()) 
            && !ParsingUtils.isEmpty(ServiceConfigManagerContainer.getConfig().getConfig()));
        if(exists){
            for (InitCustomConfig config : ServiceConfigManagerContainer.getConfig().getConfig()) {
                // The null check must come first because comparing with 2 unboxes the id, which
                // would throw on null.
                if(config.getId() != null && config.getId() == 2){
                    return config;
                }
            }
        }
        return null;
    }

    private static class ServiceConfigManagerContainer
    {
        private static ServiceConfigManager mManager=new ServiceConfigManager();

        private static Context getConfigInstance()
        {
            if(mManager==null)
            {
                mManager=new ServiceConfigManager();
            }
            return mManager.getInstance();
        }

        private static InitConfig getConfig() {
            if(mManager==null)
            {
                mManager=new ServiceConfigManager();
            }
            // serviceConfig is static, so reading it through mManager gives the shared field, not
            // per-instance state.
            return mManager.serviceConfig;
        }

        private static void setConfig(InitConfig config) {
            if(mManager==null)
            {
                mManager=new ServiceConfigManager();
            }
            mManager.serviceConfig=config;
        }
    }
}
