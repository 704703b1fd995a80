/*
 * Response whose data is a list of AdvertisementBean entries.
 */
package com.welneto.logistics.network.response;

import com.welneto.logistics.bean.AdvertisementBean;

import java.util.List;

public class ResponseAdvertisementList extends ResponseBase {
    public List<AdvertisementBean> data;
}
