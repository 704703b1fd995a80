/*
 * Response carrying a single AppConfigData object in data.
 */
package com.welneto.logistics.network.response;

import com.welneto.logistics.bean.AppConfigData;

public class ResponseAppConfig extends ResponseBase {
    public AppConfigData data;
}
