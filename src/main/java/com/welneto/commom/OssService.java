package com.welneto.commom;

import android.app.Activity;
import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one file to OSS with the STS credential the server hands out. OSS then posts the object
 * facts to the server's callback URL, and the server's answer comes back as
 * PutObjectResult.getServerCallbackReturnBody(). The callbacks run on an OSS thread.
 */
public class OssService {
    /**
     * What OSS posts to the callback URL, form-encoded.
     */
    private static final String CALLBACK_BODY = "bucket=${bucket}&objectName=${object}&size=${size}&mimeType=${mimeType}";

    private Activity activity;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String endpoint;
    private String bucket;
    private String callbackUrl;
    private OSS oss;
    private ProgressCallback progressCallback;

    public interface ProgressCallback {
        /**
         * progress runs from 0 to 100.
         */
        void onProgressCallback(double progress);

        void onSuccess(PutObjectRequest request, PutObjectResult result);

        void onFail(PutObjectRequest request, ClientException clientException, ServiceException serviceException);
    }

    public OssService(Activity activity, String accessKeyId, String accessKeySecret, String securityToken,
                      String endpoint, String bucket, String callbackUrl) {
        this.activity = activity;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.callbackUrl = callbackUrl;
    }

    public void initOSSClient() {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        oss = new OSSClient(activity.getApplicationContext(), endpoint, credentialProvider);
    }

    /**
     * Starts the upload of the file at filePath as objectName. The progress callback is read only
     * when the upload reports, so it may be set after this call.
     */
    public void beginupload(Context context, String objectName, String filePath) {
        PutObjectRequest request = new PutObjectRequest(bucket, objectName, filePath);
        Map<String, String> callbackParam = new HashMap<>();
        callbackParam.put("callbackUrl", callbackUrl);
        callbackParam.put("callbackBody", CALLBACK_BODY);
        request.setCallbackParam(callbackParam);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                if (progressCallback != null && totalSize > 0) {
                    progressCallback.onProgressCallback(currentSize * 100.0 / totalSize);
                }
            }
        });
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (progressCallback != null) {
                    progressCallback.onSuccess(request, result);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (progressCallback != null) {
                    progressCallback.onFail(request, clientException, serviceException);
                }
            }
        });
    }

    public void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }
}
