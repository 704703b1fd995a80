/*
 * Uploads local image files to OSS one at a time and reports combined progress, the results or a
 * failure through UploadListener. The public startUpload resets state and copies the paths. The
 * private startUpload checks the cached app config, fetches a temporary OSS credential and begins
 * uploadNextImage. Each file's success callback moves to the UI thread and calls onUploadSuccess,
 * which records the result and starts the next file. Once every file is done, the whole list goes
 * to the listener; a failure ends the chain with no further uploads.
 */
package com.welneto.commom;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.welneto.logistics.bean.AppConfigData;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseOssCredential;
import com.welneto.logistics.network.response.ResponseOssData;
import com.welneto.logistics.network.response.ResponseOssServerBody;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UploadManager {
    /**
     * Private copy of the caller's paths, indexed by haveUploadCount.
     */
    List<String> fileList = new ArrayList<>();
    /**
     * Server callback data in upload order, one entry per finished file.
     */
    List<ResponseOssData> uploadResultDataList = new ArrayList<>();

    /**
     * Number of finished files, which is also the index of the next file to upload.
     */
    int haveUploadCount = 0;
    int totalUploadImageCount = 0;
    ResponseOssCredential.OssCredentialData ossCredential = null;
    Activity activity = null;
    UploadListener listener = null;
    AppConfigData appConfigData = null;

    public UploadManager() {
    }

    /**
     * Clears the counters and lists first, so an instance can take a new batch after the last one
     * ends. An empty list still fetches a credential, then reports success with an empty result.
     */
    public void startUpload(Activity activity, List<String> fileList, UploadListener listener) {
        this.activity = activity;
        this.haveUploadCount = 0;
        this.uploadResultDataList.clear();
        this.fileList.clear();
        this.fileList.addAll(fileList);
        this.totalUploadImageCount = this.fileList.size();
        this.listener = listener;

        this.startUpload();
    }

    public interface UploadListener {
        public void onUploadProgress(double percent);
        public void onUploadSuccess(List<ResponseOssData> resultList);
        public void onUploadFailed(String message);
    }

    private void startUpload() {
        // A missing endpoint or bucket only shows a toast; the listener gets no callback.
        AppConfigData appConfigData = CacheEngine.getInstance().getAppConfigData();
        this.appConfigData = appConfigData;
        if (appConfigData == null || !StringUtils.valid(appConfigData.ossEndpoint) || !StringUtils.valid(appConfigData.bucket)) {
            ToastUtils.showToast("没有图片上传配置，请联系客服");
            return;
        }

        // One credential is fetched per batch and reused for every file in it.
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestOssCredential(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                ResponseOssCredential response = (ResponseOssCredential) obj;
                if (response.isSuccess()) {
                    ossCredential = response.data;
                    uploadNextImage();
                } else {
                    if (listener != null) {
                        listener.onUploadFailed(response.message);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (listener != null) {
                    listener.onUploadFailed(message);
                }
            }
        });
    }

    private void onUploadSuccess(Integer index, String name, ResponseOssServerBody responseData) {
        uploadResultDataList.add(responseData.data);
        haveUploadCount++;

        this.uploadNextImage();
    }

    private void uploadNextImage() {
        // Completion check, reached first when the credential arrives and then after each finished
        // file.
        if (haveUploadCount >= totalUploadImageCount) {
            if (listener != null) {
                listener.onUploadSuccess(uploadResultDataList);
            }
            return;
        }

        // Final copy captured by the callbacks, because haveUploadCount moves on as uploads
        // finish.
        final Integer index = haveUploadCount;
        String imagePath = fileList.get(index);
        String accessKeyId = ossCredential.accessKeyId;
        String accessKeySecret = ossCredential.accessKeySecret;
        String securityToken = ossCredential.securityToken;
        String callbackUrl = ossCredential.callBackUrl;
        String endPoint = appConfigData.ossEndpoint;
        String bucket = appConfigData.bucket;

        // Random object name: the prefix plus 32 hex characters from a UUID with its dashes
        // removed.
        final String name = "aliyunoss_" + UUID.randomUUID().toString().replaceAll("-", "");
        // A new client is built for each file, using the shared credential and config.
        OssService ossService = new OssService(activity, accessKeyId, accessKeySecret,
                securityToken, endPoint, bucket, callbackUrl);
        ossService.initOSSClient();

        //设置上传状态回调
        ossService.setProgressCallback(new OssService.ProgressCallback() {
            @Override
            public void onProgressCallback(double progress) {
                // Posted to the UI thread so the listener always runs on the main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // The float cast avoids integer division (1/4 would be 0). The formula
                            // treats progress as 0–100. With 4 files, 1 done and progress 50:
                            // 1*0.25*100 + 50*0.25 = 37.5.
                            double weight = 1 / (float)totalUploadImageCount;
                            double current = haveUploadCount * weight*100 + progress*weight;
                            listener.onUploadProgress(current);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(PutObjectRequest request, final PutObjectResult result) {
                Log.d("express", "上传成功：" + result.toString());

                // Parsed on the callback's thread, but the counters and list change only on the UI
                // thread below.
                final ResponseOssServerBody responseBody = JSON.parseObject(result.getServerCallbackReturnBody(), ResponseOssServerBody.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onUploadSuccess(index, name, responseBody);
                    }
                });
            }

            @Override
            public void onFail(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Joins whichever of the two exceptions are present, with a space before the
                // service part.
                String note = "";
                if (clientException != null){
                    //客户端异常，如网络异常等
                    note += clientException.toString();
                }

                if (serviceException != null){
                    //服务异常
                    note += " ";
                    note += serviceException.toString();
                }

                // The failure is both shown as a toast and passed to the listener.
                ToastUtils.showToastError("上传失败. " + note);
                if (listener != null) {
                    listener.onUploadFailed(note);
                }
                return;
            }
        });
        // Starts this file's upload; the callbacks set above drive the next step.
        ossService.beginupload(activity, name, imagePath);
    }

}
