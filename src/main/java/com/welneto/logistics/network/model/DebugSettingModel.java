/*
 * Proxy switch, proxy address and port, and server setting for debug builds.
 */
package com.welneto.logistics.network.model;

public class DebugSettingModel {
    public Boolean proxy_enabled;
    public String proxy_ip;
    public Integer proxy_port;
    public String http_server;
}
