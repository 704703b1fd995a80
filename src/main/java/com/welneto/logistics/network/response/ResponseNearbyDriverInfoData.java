/*
 * One nearby driver entry; every field, including userId, status and lastRequestTime, is a String.
 */
package com.welneto.logistics.network.response;

public class ResponseNearbyDriverInfoData {
    public String userId;
    public String x;
    public String y;
    public String tm;
    public String ag;
    public String sp;
    public String curOrderId;
    public String status;
    public String lastRequestTime;
}
