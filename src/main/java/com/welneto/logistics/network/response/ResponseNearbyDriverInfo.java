/*
 * Response whose data is a list of nearby driver entries.
 */
package com.welneto.logistics.network.response;

import java.util.List;

public class ResponseNearbyDriverInfo extends ResponseBase {
    public List<ResponseNearbyDriverInfoData> data;
}
