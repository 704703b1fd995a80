/*
 * Describes one stored object: its url, id, Long size, MIME type, object name and bucket.
 */
package com.welneto.logistics.network.response;

public class ResponseOssData {
    public String url;
    public String id;
    public Long size;
    public String mimeType;
    public String objectName;
    public String bucket;
}
