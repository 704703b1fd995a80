/*
 * Shows the signed-in user's avatar, masked mobile number, sex and birthday from the cached user
 * record, and lets the user change all of them except the mobile. Each row click opens a picker or
 * an image-source menu. A picked sex or date, or the id of an uploaded avatar, goes through
 * changeUserInfo as one field name and one string value. A successful change triggers
 * requestReloadUserInfo, which stores the fresh record in UserInfoManager and calls reloadData to
 * redraw the rows. Avatar images arrive through onActivityResult from the camera or a content
 * chooser, are compressed, then uploaded while a progress dialog held in progressDialog is shown.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.commom.AppUtils;
import com.welneto.commom.BitmapUtil;
import com.welneto.commom.GetPathFromUri;
import com.welneto.commom.LoadingDialog;
import com.welneto.commom.UploadManager;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.SexEnum;
import com.welneto.logistics.network.model.UserInfoModel;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.network.response.ResponseOssData;
import com.welneto.logistics.network.response.ResponseUserInfo;
import com.welneto.logistics.system.ControllerBuilderFactory;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.TimeUtil;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.view.FillAddressView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoDetailActivity extends BaseActivity implements FillAddressView {

    /**
     * Row views filled by reloadData; they are looked up in initView, so they stay null until
     * then.
     */
    SimpleDraweeView imageViewUserAvatar;
    TextView textViewMobile;
    TextView textViewSex;
    TextView textViewBirthday;

    /**
     * Image controller builder taken from ControllerBuilderFactory in initService; reloadData
     * passes the avatar view's current controller as the old one so the image library can reuse it
     * when the avatar changes.
     */
    PipelineDraweeControllerBuilder controllerBuilder;

    BarNormalAction barAction;
    Button buttonBack;

    public final int REQ_CODE_PERMISSION_READ_CONTACTS = 1;
    public final int REQ_CODE_READ_CONTACTS = 2;

    /**
     * Request codes that onActivityResult uses to tell a gallery pick (128) from a camera shot
     * (129).
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 128;
    private final static int FILE_CAMERA_RESULT_CODE = 129;
    /**
     * Absolute path the camera is asked to write its photo to; set by takeCamera and read back in
     * onActivityResult when the camera result carries no Uri.
     */
    private String cameraFielPath;
    @Override
    protected void onNewCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_user_info_detail);
    }

    /**
     * Shared click handler for the four rows that dispatches on view id; the mobile row only shows
     * a toast saying it cannot be changed.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            switch (v.getId()) {
                case R.id.layout_avatar:
                    onAvatarClicked();
                    break;
                case R.id.layout_mobile:
                    showToast("暂不支持修改");
                    break;
                case R.id.layout_sex:
                    showSexPickerView();
                    break;
                case R.id.layout_birthday:
                    showDatePickerView();
                    break;
            }
        }
    };

    @Override
    protected void initSetting()
    {

    }

    @Override
    protected void initView()
    {
        initBar();

        imageViewUserAvatar = (SimpleDraweeView)findViewById(R.id.imageView_user_avatar);
        textViewMobile = (TextView)findViewById(R.id.textView_mobile);
        textViewBirthday = (TextView)findViewById(R.id.textView_birthday);
        textViewSex = (TextView)findViewById(R.id.textView_sex);

        View avatarLayout = findViewById(R.id.layout_avatar);
        avatarLayout.setOnClickListener(buttonListener);

        View mobileLayout = findViewById(R.id.layout_mobile);
        mobileLayout.setOnClickListener(buttonListener);

        View sexLayout = findViewById(R.id.layout_sex);
        sexLayout.setOnClickListener(buttonListener);

        View birthdayLayout = findViewById(R.id.layout_birthday);
        birthdayLayout.setOnClickListener(buttonListener);

        // Draws whatever record is already cached first, then asks the server for a fresh one,
        // whose success path calls reloadData again.
        reloadData();

        requestReloadUserInfo();
    }

    /**
     * Copies the cached UserInfoModel into the views and does nothing when no record is cached.
     * Null fields show the not-set string, except the avatar, which keeps its previous image.
     * Showing a non-null avatar needs controllerBuilder to have been set by initService.
     */
    private void reloadData(){
        UserInfoModel userInfo = UserInfoManager.getUserInfo();
        if (userInfo != null) {
            if(userInfo.avatar != null){
                imageViewUserAvatar.setController(controllerBuilder.setOldController(imageViewUserAvatar.getController()).
                        setUri(userInfo.avatar).
                        setTapToRetryEnabled(false).
                        build());
            }
            String notSet = getResources().getString(R.string.user_detail_not_set);
            // A present sex code is turned into its display name by SexEnum; only a null code
            // falls back to the not-set text.
            String sex = userInfo.sex != null ? SexEnum.codeToName(userInfo.sex) : notSet;
            if (userInfo.mobile != null){
                // The mobile is shown in the masked form from StringUtils.getStarMobile, not as
                // the raw number.
                textViewMobile.setText(StringUtils.getStarMobile(userInfo.mobile));
            }
            else
            {
                textViewMobile.setText(notSet);
            }
            textViewSex.setText(sex);
            if (userInfo.birthday != null){
                String birthdayStr = TimeUtil.DateToShortDate(userInfo.birthday);
                textViewBirthday.setText(birthdayStr);
            }
            else
            {
                textViewBirthday.setText(notSet);
            }
        }
    }
    private void initBar() {
        barAction = (BarNormalAction) findViewById(R.id.bar_normal_action);

        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoDetailActivity.this.finish();
            }
        });
    }

    /**
     * Loading dialog for the avatar upload; startUploadAvatar creates it, and the success and
     * failure callbacks dismiss it and set it back to null, so null means no upload dialog is
     * showing.
     */
    LoadingDialog progressDialog = null;

    @Override
    protected void initData()
    {
    }

    @Override
    protected void initPresenter()
    {
    }

    /**
     * Opens a wheel date picker limited to 1 January 1900 up to the current moment. The wheel
     * starts on the cached birthday, or on 1 January 1990 when there is none. A confirmed date is
     * formatted as yyyy-MM-dd, so 5 March 2001 becomes 2001-03-05, and is sent as the birthday
     * field.
     */
    private void showDatePickerView(){
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.YEAR, 1900);
        // Months are zero-based in Calendar, so 0 here is January.
        startDate.set(Calendar.MONTH, 0);
        startDate.set(Calendar.DAY_OF_MONTH, 1);
        Calendar endDate = Calendar.getInstance();

        Calendar defaultDate = Calendar.getInstance();
        UserInfoModel userInfo = UserInfoManager.getUserInfo();
        Date oldDate = userInfo != null ? userInfo.birthday : null;
        if (oldDate == null)
        {
            defaultDate.set(Calendar.YEAR, 1990);
            defaultDate.set(Calendar.MONTH, 0);
            defaultDate.set(Calendar.DAY_OF_MONTH, 1);
        }
        else
        {
            defaultDate.setTime(oldDate);
        }

        int color = getResources().getColor(R.color.exp_text_1);
        int colorOut = getResources().getColor(R.color.exp_button_bg_gray_1);
        String cancelText = getResources().getString(R.string.cancel);
        String submitText = getResources().getString(R.string.confirm);
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String birthday = sdf.format(date);
                UserInfoDetailActivity.this.changeUserBirthday(birthday);
            }
        }).setCancelColor(color).
                setCancelText(cancelText).
                setSubmitColor(color).
                setSubmitText(submitText).
                setTextColorCenter(color).
                setTextColorOut(colorOut).
                setTitleBgColor(getResources().getColor(R.color.exp_line_bg_gray)).
                setContentTextSize(18).
                setTitleSize(16).
                setRangDate(startDate, endDate).
                setDate(defaultDate).
                isCyclic(true).
                setLabel("", "", "", "", "", "")
                .build();

        pvTime.show();
    }

    /**
     * Offers male at index 0 and female at index 1. Confirming index 0 sends Male and any higher
     * index sends Female. The wheel opens on Female only when the cached sex code maps to Female;
     * otherwise it opens on Male, including when there is no record or no code.
     */
    private void showSexPickerView(){
        int color = getResources().getColor(R.color.exp_text_1);
        int colorOut = getResources().getColor(R.color.exp_button_bg_gray_1);
        String cancelText = getResources().getString(R.string.cancel);
        String submitText = getResources().getString(R.string.confirm);
        OptionsPickerView sexPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener(){
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v){
                SexEnum sex = SexEnum.Male;
                if (options1 > 0)
                {
                    sex = SexEnum.Female;
                }
                UserInfoDetailActivity.this.changeUserGender(sex);
            }
        }).setCancelText(cancelText).
                setSubmitColor(color).
                setSubmitText(submitText).
                setTextColorCenter(color).
                setTextColorOut(colorOut).
                setTitleBgColor(getResources().getColor(R.color.exp_line_bg_gray)).
                setContentTextSize(18).
                setTitleSize(16).
                build();

        // The order of this list must match the index test in onOptionsSelect and the current
        // index chosen below.
        ArrayList<String> sexList = new ArrayList<String>();
        sexList.add(getResources().getString(R.string.user_gender_male));
        sexList.add(getResources().getString(R.string.user_gender_female));

        sexPickerView.setPicker(sexList);
        UserInfoModel userInfo = UserInfoManager.getUserInfo();
        SexEnum sex = SexEnum.codeToSelf(userInfo != null ? userInfo.sex : null);
        int current = 0;
        if (sex == SexEnum.Female){
            current = 1;
        }
        sexPickerView.setSelectOptions(current);
        sexPickerView.show();
    }

    /**
     * The sex field is sent as the string form of the enum's code.
     */
    private void changeUserGender(SexEnum sex){
        changeUserInfo("sex", sex.getCode().toString());
    }

    /**
     * Stores the uploaded file's id as the avatar attachment; if the upload returned no files, the
     * id is an empty string.
     */
    private void onUploadAvatarSuccess(final String fileId){
        changeUserInfo("avatarAttachId", fileId);
    }

    private void changeUserBirthday(String birthday){
        changeUserInfo("birthday", birthday);
    }

    /**
     * Sends a single field change to the server through a new ExpressHttpEngine. On a success
     * response it toasts and refetches the user record, so the cache and rows show the stored
     * value. A server-side failure toasts the response message, and a transport failure toasts a
     * communication error followed by the message. Views are not updated locally, so the screen
     * only changes after the refetch succeeds.
     */
    private void changeUserInfo(String field, String newValue){
        ExpressHttpEngine userChangeHttpEngine = new ExpressHttpEngine();
        userChangeHttpEngine.changeUserInfo(field, newValue, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                ResponseBase responseBase = (ResponseBase) obj;
                if (responseBase.isSuccess()){
                    ToastUtils.showToast("修改成功");
                    requestReloadUserInfo();
                }else {
                    ToastUtils.showToast(responseBase.message);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showToast("通信错误." + errorMsg);
            }
        });
    }

    /**
     * Fetches the current user record. On success it replaces the cached record in UserInfoManager
     * before calling reloadData, because reloadData reads only from that cache.
     */
    private void requestReloadUserInfo() {
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.requestUserInfo(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                ResponseUserInfo response = (ResponseUserInfo) obj;
                if (response.isSuccess())
                {
                    UserInfoManager.setUserInfo(response.data);
                    UserInfoDetailActivity.this.reloadData();
                }
                else
                {
                    ToastUtils.showToast(response.message);
                }
            }
            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showToast("通信错误." + errorMsg);
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    protected void initService() {

        super.initService();
        // reloadData needs controllerBuilder to load the avatar image.
        controllerBuilder = ControllerBuilderFactory.getControllerBuilder(this);
    }

    /**
     * Builds an explicit Intent for this screen with no extras.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        return intent;
    }

    /**
     * Uploads a single image path through UploadManager while a LoadingDialog shows progress.
     * Success takes the id of the first returned file, or an empty string when none came back, and
     * passes it on as the new avatar attachment. Failure only closes the dialog and toasts the
     * error.
     */
    private void startUploadAvatar(String avatarPath){
        List<String> imagePathList = new ArrayList<String>();
        imagePathList.add(avatarPath);
        UserInfoDetailActivity.this.progressDialog = new LoadingDialog(this);
        progressDialog.show();
        UploadManager uploadManager = new UploadManager();
        uploadManager.startUpload(this, imagePathList, new UploadManager.UploadListener(){
            @Override
            public void onUploadSuccess(List<ResponseOssData> files) {
                if(UserInfoDetailActivity.this.progressDialog != null){
                    UserInfoDetailActivity.this.progressDialog.dismiss();
                    UserInfoDetailActivity.this.progressDialog = null;
                }

                String fileId = "";
                if (files != null && files.size() > 0 ){
                    ResponseOssData firstFile = files.get(0);
                    fileId = firstFile.id;
                }
                UserInfoDetailActivity.this.onUploadAvatarSuccess(fileId);
            }

            @Override
            public void onUploadProgress(double progress){
                if(UserInfoDetailActivity.this.progressDialog != null) {
                    // Progress is truncated to an int before formatting, so 42.7 shows as 42
                    // followed by a percent sign.
                    String progressText = String.format("上传中...%d", (int) progress) + "%";
                    UserInfoDetailActivity.this.progressDialog.setProgressText(progressText);
                }
            }

            @Override
            public void onUploadFailed(String errorMsg){
                if(UserInfoDetailActivity.this.progressDialog != null){
                    UserInfoDetailActivity.this.progressDialog.dismiss();
                    UserInfoDetailActivity.this.progressDialog = null;
                }
                ToastUtils.showToast(errorMsg);
            }
        });
    }

    /**
     * A null path, which onActivityResult leaves when no image could be found, is ignored, so
     * nothing is uploaded.
     */
    private void onImageChoosed(String imagePath){
        if (imagePath != null) {
            startUploadAvatar(imagePath);
        }
    }

    private void onAvatarClicked(){
        openImageChooserActivity();
    }


    /**
     * Modal two-item menu: position 0 starts the camera and position 1 the content chooser. The
     * positive button only closes it, and back or outside touches cannot cancel it.
     */
    private void openImageChooserActivity(){
        String[] menuItems = new String[]{
                "拍照",
                "打开相册"
        };
        new MaterialDialog.Builder(this).
                items(menuItems).
                positiveText("取消").
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).
                cancelable(false).
                canceledOnTouchOutside(false).
        itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                if (position == 0) {
                    takeCamera();
                } else if (position == 1) {
                    takePhoto();
                }
            }
        }).show();

    }

    /**
     * Asks any app that can return openable image content; the result comes back under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void takePhoto(){
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Prepares an empty upload folder under external storage and asks the camera app to write its
     * photo to a fixed file there. Nothing is started when CommonUtils.sdCardIsExsit reports no
     * card.
     */
    private void takeCamera(){
        //调用系统相机拍照
        Intent intentPhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String sdPath =  Environment.getExternalStorageDirectory().getAbsolutePath();
        String filePath = sdPath + "/Cash/";

        if (CommonUtils.sdCardIsExsit(sdPath)) {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            filePath=filePath+"upload/";
            File fileupload = new File(filePath);
            if(!fileupload.exists()){
                fileupload.mkdirs();
            }
            // onActivityResult falls back to checking whether the target file exists, so a
            // leftover file from an earlier shot would otherwise be uploaded after a cancelled
            // capture.
            CommonUtils.delAllFile(filePath);//拍照前保证上传文件夹是空的
            int i = 0;
            // The index is always 0, so the path always ends in upload_image_0.jpg.
            cameraFielPath=filePath+String.format("upload_image_%d.jpg", i);
            File cameraFile = new File(cameraFielPath);
            // Before API 24 a plain file Uri can be passed to the camera. From API 24 on, file
            // Uris exposed to another app are rejected, so a FileProvider content Uri with read
            // and write grants is used instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri imageUri = Uri.fromFile(cameraFile);
                intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intentPhoto, FILE_CAMERA_RESULT_CODE);
            } else {
                // This authority must match a FileProvider declared for the app, or getUriForFile
                // throws.
                String mAuthority = "com.welneto.logistics.fileprovider";
                String packageName = AppUtils.getPackageName(this);
                Uri imageUri = FileProvider.getUriForFile(this, mAuthority, cameraFile);
                grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intentPhoto.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentPhoto.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intentPhoto.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intentPhoto, FILE_CAMERA_RESULT_CODE);
            }
        }
    }

    /**
     * Turns a camera or chooser result into a compressed image path and hands it to
     * onImageChoosed; only the request code picks the branch. For the camera, a returned Uri is
     * used first; otherwise the file at cameraFielPath is used only if it exists. A chooser result
     * with null data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        String imagePath = null;
        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            if (data != null && data.getData() != null){
                imagePath = GetPathFromUri.getPath(this, data.getData());
                imagePath = BitmapUtil.compressImageUpload(imagePath);
            } else{
                if(UserInfoDetailActivity.hasFile(cameraFielPath))
                {
                    imagePath = cameraFielPath;
                    imagePath = BitmapUtil.compressImageUpload(imagePath);
                }
            }
            onImageChoosed(imagePath);
        }
        else if(requestCode == FILE_CHOOSER_RESULT_CODE && data != null){
            imagePath = GetPathFromUri.getPath(this, data.getData());
            imagePath = BitmapUtil.compressImageUpload(imagePath);
            onImageChoosed(imagePath);
        }
    }

    /**
     * Reports whether a file exists at the path. A null path makes the File constructor throw
     * NullPointerException, which the catch turns into false.
     */
    public static boolean hasFile(String path) {// 判断图片是否存在
        File file;
        try {
            file = new File(path);
            if (!file.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
