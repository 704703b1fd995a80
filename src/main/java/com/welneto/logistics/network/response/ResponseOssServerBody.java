/*
 * Extends ResponseBase with a single ResponseOssData object as its data.
 */
package com.welneto.logistics.network.response;

public class ResponseOssServerBody extends ResponseBase {

    public ResponseOssData data;

}
