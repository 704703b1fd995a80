/*
 * Maps each share channel constant to a platform name string; getPlatform returns that string, and
 * getName returns the constant's own lower-case name.
 */
package com.welneto.logistics.menuItem;

public enum ShareChannel {
    weixin("Wechat"),
    wechatmoments("WechatMoments"),
    qq("QQ"),
    qzone("QZone"),
    weibo("SinaWeibo");
    private String platform;

    private ShareChannel(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public String getName() {
        return this.name();
    }
}
