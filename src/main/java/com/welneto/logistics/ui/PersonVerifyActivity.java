/*
 * Drives an identity check and holds image-picking code for two card photos. The confirm button
 * calls onPersonVerify, which asks the server for a token and runs RPSDK.start with it. On a pass
 * result it hands the response's ticketId to onVerifySuccess, whose server check renews the cached
 * token and closes the screen. The picker dialog sends the user either to takeCamera, which
 * records the target file in cameraFielPath and bumps imageIndex, or to takePhoto.
 * onActivityResult turns either reply into a Uri and passes it to onImageChoosed, which fills the
 * face or back slot according to isChooseFace.
 */
package com.welneto.logistics.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.security.rp.RPSDK;
import com.welneto.commom.CacheEngine;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.network.response.ResponseRpToken;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.view.FillAddressView;

import java.io.File;

public class PersonVerifyActivity extends BaseActivity implements FillAddressView {
    BarNormalAction barAction;

    ImageView imageViewTakePhotoFace;
    ImageView imageViewTakePhotoBack;
    RelativeLayout layoutTakePhotoFace;
    RelativeLayout layoutTakePhotoBack;
    TextView textViewVerifyTip;
    LinearLayout layoutCardInfo;
    TextView textViewCardName;
    TextView textViewCardNumber;

    /**
     * Chooses the slot onImageChoosed fills: true writes the face image and views, false writes
     * the back ones.
     */
    boolean isChooseFace;
    /**
     * Request codes that let onActivityResult tell a gallery reply (128) from a camera reply
     * (129).
     */
    private static final int FILE_CHOOSER_RESULT_CODE  = 128;
    private static final int FILE_CAMERA_RESULT_CODE  = 129;
    /**
     * Target file of the latest camera launch. takeCamera sets it before starting the camera, and
     * onActivityResult falls back to it when the reply has no Uri. It stays null until the first
     * capture.
     */
    private String cameraFielPath;
    public final int REQ_CODE_PERMISSION_READ_CONTACTS = 1;
    public final int REQ_CODE_READ_CONTACTS = 2;
    /**
     * Chosen face and back images; the card info block appears only once both are non-null.
     */
    Uri imageUriFace = null;
    Uri imageUriBack = null;
    Button buttonBack;
    /**
     * Number of captures started by this activity instance. At zero the upload folder is cleared
     * before the capture, and each capture increments it first, so names run upload_image_1.jpg,
     * upload_image_2.jpg and so on.
     */
    private int imageIndex = 0;


    @Override
    protected void onNewCreate(Bundle bundle) {
        this.setContentView(R.layout.activity_person_verify);
    }

    @Override
    protected void initView() {
        this.initBar();
        // Both buttons share buttonListener, which branches on the view id.
        findViewById(R.id.button_back).setOnClickListener(buttonListener);
        findViewById(R.id.button_confirm).setOnClickListener(buttonListener);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initSetting() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Adds no extras; nothing in this activity reads its launch intent.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PersonVerifyActivity.class);
        return intent;
    }

    /**
     * Starts verification in two network stages. First the server issues a token; a response
     * flagged unsuccessful shows its message and stops before the SDK runs. Then RPSDK.start runs
     * its own flow on this activity and reports one AUDIT value to the listener. Only AUDIT_PASS
     * moves on to onVerifySuccess, and every other value ends with a toast.
     */
    public void onPersonVerify() {
        ExpressHttpEngine engine = new ExpressHttpEngine();

        engine.requestRpToken(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object object) {

                // Declared final so the SDK listener, which runs later, can still read
                // data.ticketId from it.
                final ResponseRpToken response = (ResponseRpToken)object;
                if (!response.isSuccess()) {
                    ToastUtils.showToast(response.message);
                    return;
                }
                RPSDK.start(response.data.token, PersonVerifyActivity.this, new RPSDK.RPCompletedListener() {
                    @Override
                    public void onAuditResult(RPSDK.AUDIT audit) {
                        // Every result first shows the raw AUDIT value, then the branch below adds
                        // its own message.
                        Toast.makeText(PersonVerifyActivity.this, audit + "", Toast.LENGTH_SHORT).show();
                        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                            // success
                            Log.d("express", "pass");
                            // The ticketId comes from the same token response that started this
                            // SDK run.
                            onVerifySuccess(response.data.ticketId);
                        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                            // 认证不通过
                            Log.d("express", "fail");
                            ToastUtils.showToast("认证不通过");
                        } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                            // 认证中
                            Log.d("express", "in aduit");
                            ToastUtils.showToast( "用户系统处理中，稍后查看认证结果");
                        } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                            // 未认证，用户取消
                            Log.d("express", "not");
                            ToastUtils.showToast("未认证，用户取消");
                        } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                            // 系统异常
                            Log.d("express", "exception");
                            ToastUtils.showToast("系统异常, 请联系客服");
                        }
                    }
                });
            }
            @Override

            public void onFailure(String errMsg) {
                // Transport failure of the token request: the error text is shown and the SDK is
                // never started.
                ToastUtils.showToast( PersonVerifyActivity.this,  "通信出现错误:" + errMsg);
            }
        });
    }

    /**
     * Asks the server to confirm a passed verification by its ticketId. On success it renews the
     * cached token through CacheEngine and then finishes. On a rejected response or a transport
     * error it only shows a toast and the screen stays open, so the user can press confirm and run
     * the whole flow again.
     */
    public void onVerifySuccess(String ticketId) {
       ExpressHttpEngine engine = new ExpressHttpEngine();
       engine.requestCheckRp(ticketId, new ExpressHttpCallback() {
           @Override
           public void onSuccess(Object object) {
              ResponseBase response = (ResponseBase) object;
              if (response.isSuccess()) {
                  ToastUtils.showToast( PersonVerifyActivity.this,  "认证通过");
                  CacheEngine.getInstance().renewToken();
                  finish();
              }
              else {
                  ToastUtils.showToast( PersonVerifyActivity.this,  response.message);
              }
           }

           @Override
           public void onFailure(String errMsg) {
               ToastUtils.showToast( PersonVerifyActivity.this,  "通信出现错误:" + errMsg);
           }
       });
    }
    /**
     * Stores a picked image in the slot chosen by isChooseFace and swaps that slot's placeholder
     * layout for the image view. The Uri may be null, since onActivityResult passes null when
     * nothing came back. It is stored as given, so the slot then counts as empty for the check
     * below.
     */
    public void onImageChoosed(Uri imageUri) {
        if (isChooseFace) {
            imageUriFace = imageUri;
            imageViewTakePhotoFace.setImageURI(imageUri);
            layoutTakePhotoFace.setVisibility(View.INVISIBLE);
            imageViewTakePhotoFace.setVisibility(View.VISIBLE);
        }
        else {
            imageUriBack = imageUri;
            imageViewTakePhotoBack.setImageURI(imageUri);
            layoutTakePhotoBack.setVisibility(View.INVISIBLE);
            imageViewTakePhotoBack.setVisibility(View.VISIBLE);
        }

        // Runs after every pick, so the card info block shows as soon as the second image arrives,
        // in either order.
        if (imageUriFace !=null && imageUriBack !=null) {
            textViewVerifyTip.setVisibility(View.GONE);
            layoutCardInfo.setVisibility(View.VISIBLE);
            textViewCardName.setText("识别尚未实现");
            textViewCardNumber.setText("1234567890");
        }
    }


    /**
     * Offers camera (item 0, takeCamera) or gallery (item 1, takePhoto). The dialog ignores back
     * presses and outside touches, so it closes only through a choice or the cancel button.
     */
    private void openImageChooserActivity() {

        String[] items = new String[] { "拍照", "打开相册"};
        new MaterialDialog.Builder(this)
            .items(items)
            .positiveText("取消")
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            })
            .cancelable(false)
            .canceledOnTouchOutside(false)
            .itemsCallback(new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                    if (which == 0) {
                        takeCamera();
                    }
                    else if (which == 1) {
                        takePhoto();
                    }
                }
            })
            .show()
        ;

    }

    /**
     * Asks, through the system chooser, any app that can return an openable image of any subtype;
     * the reply comes back under FILE_CHOOSER_RESULT_CODE.
     */
    private void takePhoto() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooser = Intent.createChooser(i, "Image Chooser");
        startActivityForResult(chooser, FILE_CHOOSER_RESULT_CODE);
    }
    /**
     * Prepares the Cash and Cash/upload folders on external storage and launches the camera with
     * an output target. When CommonUtils.sdCardIsExsit rejects the root path nothing is launched,
     * so no result arrives and cameraFielPath keeps its old value.
     */
    private void takeCamera() {
        Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String cashDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cash/";
        String sdRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() ;
        if (CommonUtils.sdCardIsExsit(sdRootPath)) {
            File imageDir = new File(cashDirPath);
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }

            String uploadDirPath = cashDirPath + "upload/";

            File uploadDir = new File(uploadDirPath);
            if (!uploadDir.exists()) {
                uploadDir.mkdirs();
            }
            // clear leftover uploads before the first capture
            if (imageIndex == 0) {
                CommonUtils.delAllFile(uploadDirPath);
            }
            // Incremented before the name is built, so the first capture is number 1.
            imageIndex = imageIndex + 1;

            // For example, the third capture sets cameraFielPath to the external root plus
            // /Cash/upload_image_3.jpg.
            cameraFielPath = cashDirPath + String.format("upload_image_%d.jpg", imageIndex);

            File cameraFile = new File(cameraFielPath);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                startActivityForResult(imageCaptureIntent, FILE_CAMERA_RESULT_CODE);
            }
            else {
                ContentValues cv = new ContentValues(1);
                cv.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
                // The new row carries cameraFile's path in its DATA column; onActivityResult later
                // checks that same path with hasFile.
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
                grantUriPermission("你的App包名", uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Lets the camera app read and write the content Uri it is given.
                imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageCaptureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(imageCaptureIntent, FILE_CAMERA_RESULT_CODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri result = null;
        if (requestCode == FILE_CAMERA_RESULT_CODE ) {
            // With EXTRA_OUTPUT set, the reply may be null or carry no Uri, so the file path
            // recorded in takeCamera is tried next.
            result = data==null || data.getData()==null ? null:data.getData();
            // If cameraFielPath is still null, new File(null) throws NullPointerException inside
            // hasFile, which returns false and leaves result null.
            if (result==null && PersonVerifyActivity.hasFile(cameraFielPath)) {
                result =  Uri.fromFile(new File(cameraFielPath));
            }
        }
        else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null != data) {
                result = data.getData();
            }
        }
        onImageChoosed(result);
    }
    /**
     * True only when the file exists; any exception from building the File or checking it gives
     * false.
     */
    public static boolean hasFile(String path)
    {
        try
        {
            File file = new  File( path);
            if (!file.exists())
            {
                return  false;
            }
        }
        catch (Exception e)
        {
            return  false;
        }

        return  true;
    }
    private void initBar() {
    }

    /**
     * Confirm starts onPersonVerify; back closes the activity without setting a result.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button_confirm) {
                PersonVerifyActivity.this.onPersonVerify();
            }
            else if (id == R.id.button_back) {
                PersonVerifyActivity.this.finish();
            }
        }
    };


}
