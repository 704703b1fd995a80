package com.welneto.logistics.listner;

/**
 * Network state arrives as a plain int, not an enum like CardMountedStatus.
 */
public interface OnNetworkListener {
    /**
     * 不需要区分网络类型，只判断是否有网
     * @param status 0：无网络链接  1：有网
     */
    public void netStatus(int status);
}
