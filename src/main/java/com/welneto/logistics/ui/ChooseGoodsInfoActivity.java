/*
 * Collects one shipment's goods details (cargo type, loan range, weight and four photos) in a
 * single GoodsInfo and returns it to the caller as the activity result. The type and loan-range
 * grids and the weight cap come from a cargo config fetched from the server. Each tap writes into
 * goodsInfo and then re-derives the enabled state of the weight and confirm buttons. Photo slots
 * are filled by a round trip through the camera or a gallery chooser. selectPhotoIndex and
 * cameraFilePath carry the pending slot and capture file across that trip, and are saved with
 * goodsInfo in the instance state.
 */
package com.welneto.logistics.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welneto.commom.AppUtils;
import com.welneto.commom.BitmapUtil;
import com.welneto.commom.GetPathFromUri;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseCargoConfig;
import com.welneto.logistics.recyclerview.BaseRecyclerAdapter;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.view.FillAddressView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写货物信息
 *
 */
public class ChooseGoodsInfoActivity extends BaseActivity implements FillAddressView {

    /**
     * One key serves both the input extra read in initView and the saved-state entry written in
     * onSaveInstanceState.
     */
    public static final String EXTRA_PARAM_GOODS_INFO = "extra_param_goods_info";
    /**
     * Carries the GoodsInfo Parcelable back to the caller from onConfirmClicked.
     */
    public static final String EXTRA_RESULT_GOODS_INFO = "extra_result_goods_info_json";
    /**
     * Form model shared by every handler in the activity. Only the fields written in writeToParcel
     * survive a parcel round trip, whether through an intent or the saved-state Bundle; any other
     * field comes back at its initializer value.
     */
    public static class GoodsInfo implements Parcelable {
        public String type_name = "";
        /**
         * A null here or in loan_range_id means not chosen yet, and updateConfirmButton keeps
         * confirm disabled while either is null.
         */
        public Integer type_id = null;
        public String type_logo = null;
        public Integer loan_range_min = null;
        public Integer loan_range_max = null;
        public Integer loan_range_id = null;
        public Integer weight;
        public Integer price;

        /**
         * Slots 0 to 3 are front, back, left and right, matching the order of imageViewPhotoList
         * and the ids in buttonListener. Each holds a local image path, or null while empty.
         */
        public String[] upload_image_list = new String[4];
        public String[] oss_image_id_list = new String[4];

        public static final Parcelable.Creator<GoodsInfo> CREATOR = new Parcelable.Creator<GoodsInfo>() {
            // Reads values in exactly the order writeToParcel writes them. readValue restores the
            // type tag written by writeValue, so null fields come back as null.
            public GoodsInfo createFromParcel(Parcel in) {
                GoodsInfo info = new GoodsInfo();
                info.type_name = (String) in.readValue(String.class.getClassLoader());
                info.type_id = (Integer) in.readValue(Integer.class.getClassLoader());
                info.type_logo = (String) in.readValue(String.class.getClassLoader());
                info.loan_range_min = (Integer) in.readValue(Integer.class.getClassLoader());
                info.loan_range_max = (Integer) in.readValue(Integer.class.getClassLoader());
                info.loan_range_id = (Integer) in.readValue(Integer.class.getClassLoader());
                info.weight = (Integer)in.readValue(Integer.class.getClassLoader());
                // The slot arrays already hold four elements because new GoodsInfo() allocates
                // them, so indexes 0 to 3 are valid here.
                info.upload_image_list[0] = (String)in.readValue(String.class.getClassLoader());
                info.upload_image_list[1] = (String)in.readValue(String.class.getClassLoader());
                info.upload_image_list[2] = (String)in.readValue(String.class.getClassLoader());
                info.upload_image_list[3] = (String)in.readValue(String.class.getClassLoader());

                return info;
            }

            public GoodsInfo[] newArray(int size) {
                return new GoodsInfo[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int i) {
            // The order must match createFromParcel exactly. A new field has to be added at the
            // same position in both places, or every later value is read into the wrong field.
            out.writeValue(type_name);
            out.writeValue(type_id);
            out.writeValue(type_logo);
            out.writeValue(loan_range_min);
            out.writeValue(loan_range_max);
            out.writeValue(loan_range_id);
            out.writeValue(weight);
            out.writeValue(upload_image_list[0]);
            out.writeValue(upload_image_list[1]);
            out.writeValue(upload_image_list[2]);
            out.writeValue(upload_image_list[3]);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public final int REQ_CODE_PERMISSION_READ_CONTACTS  = 1;
    public final int REQ_CODE_READ_CONTACTS             = 2;

    BarNormalAction barAction;
    RecyclerView mGoodsTypeView;
    RecyclerView mGoodsMoneyView;
    TextView textViewWeight;
    TextView mWeightDescription;
    Button mWeightDecrease;
    Button mWeightIncrease;
    Button buttonConfirm;
    List<ImageView> imageViewPhotoList;

    GoodsTypeAdapter mTypeAdapter;
    GoodsMoneyAdapter mMoneyAdapter;

    /**
     * Stays null until requestCargoConfig succeeds. reloadData returns early and updateGoodsWeight
     * skips the upper bound while it is null.
     */
    ResponseCargoConfig.CargoConfigData cargoConfigData = null;
    GoodsInfo goodsInfo = null;

    /**
     * Lowest allowed weight; updateGoodsWeight disables the decrease button at this value.
     */
    private final int Weight_Min = 1;

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_goods_info);
        // Recreated while the camera or gallery was open: the goods so far and the photo slot the
        // result is for come back.
        if (savedInstanceState != null) {
            goodsInfo = savedInstanceState.getParcelable(EXTRA_PARAM_GOODS_INFO);
            // -1 means no photo slot is waiting for a result.
            selectPhotoIndex = savedInstanceState.getInt(STATE_SELECT_PHOTO_INDEX, -1);
            cameraFilePath = savedInstanceState.getString(STATE_CAMERA_FILE_PATH);
        }
    }

    /**
     * Keys for the two fields that onActivityResult needs if the activity is recreated while the
     * camera or gallery is in front.
     */
    private static final String STATE_SELECT_PHOTO_INDEX = "state_select_photo_index";
    private static final String STATE_CAMERA_FILE_PATH = "state_camera_file_path";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_PARAM_GOODS_INFO, goodsInfo);
        outState.putInt(STATE_SELECT_PHOTO_INDEX, selectPhotoIndex);
        outState.putString(STATE_CAMERA_FILE_PATH, cameraFilePath);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        initBar();
        // With no extra, or a null GoodsInfo passed to createIntent, the screen starts blank at
        // the minimum weight. A recreated screen keeps the goods restored in onNewCreate.
        if (goodsInfo == null)
            goodsInfo = getIntent().getParcelableExtra(EXTRA_PARAM_GOODS_INFO);
        if (goodsInfo == null) {
            goodsInfo = new GoodsInfo();
            // A new GoodsInfo leaves weight null, so it is set here before updateGoodsWeight
            // unboxes it.
            goodsInfo.weight = Weight_Min;
        }

        mGoodsTypeView = (RecyclerView)findViewById(R.id.choose_goods_type);
        // Three columns per row; the loan-range grid below uses the same layout.
        mGoodsTypeView.setLayoutManager(new GridLayoutManager(this, 3));
        mGoodsTypeView.setHasFixedSize(true);
        mTypeAdapter = new GoodsTypeAdapter(this);
        mTypeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Maps the tapped position to its adapter item; selectGoodsType records it in
                // goodsInfo and moves the highlight.
                ResponseCargoConfig.CargoType cargoType = mTypeAdapter.getItem(position);
                selectGoodsType(cargoType);
            }
        });
        mGoodsTypeView.setAdapter(mTypeAdapter);

        mGoodsMoneyView = (RecyclerView)findViewById(R.id.choose_goods_money_list);
        mGoodsMoneyView.setLayoutManager(new GridLayoutManager(this, 3));
        mGoodsMoneyView.setHasFixedSize(true);
        mMoneyAdapter = new GoodsMoneyAdapter(this);
        mMoneyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ResponseCargoConfig.LoanRange loanRange = mMoneyAdapter.getItem(position);
                selectGoodsMoney(loanRange);
            }
        });
        mGoodsMoneyView.setAdapter(mMoneyAdapter);

        textViewWeight = (TextView)findViewById(R.id.choose_goods_weight);
        mWeightDescription = (TextView)findViewById(R.id.choose_goods_weight_description);
        mWeightDecrease = (Button)findViewById(R.id.choose_goods_weight_decrease);
        mWeightDecrease.setOnClickListener(buttonListener);
        mWeightIncrease = (Button)findViewById(R.id.choose_goods_weight_increase);
        mWeightIncrease.setOnClickListener(buttonListener);
        // If cargoConfigData is still null here, only the lower bound applies. reloadData calls
        // this again once maxWeight is known.
        updateGoodsWeight(goodsInfo.weight);

        // The order of adds defines the slot index used by upload_image_list.
        imageViewPhotoList = new ArrayList<>();
        imageViewPhotoList.add((ImageView)findViewById(R.id.choose_goods_photo_front_photo));
        imageViewPhotoList.add((ImageView)findViewById(R.id.choose_goods_photo_back_photo));
        imageViewPhotoList.add((ImageView)findViewById(R.id.choose_goods_photo_left_photo));
        imageViewPhotoList.add((ImageView)findViewById(R.id.choose_goods_photo_right_photo));
        for (int i = 0; i < imageViewPhotoList.size(); ++i) {
            imageViewPhotoList.get(i).setOnClickListener(buttonListener);
        }
        // Shows photos already present in a passed-in or restored GoodsInfo.
        updateGoodsPhotos();


        buttonConfirm = (Button)findViewById(R.id.choose_goods_confirm_button);
        buttonConfirm.setOnClickListener(buttonListener);
        updateConfirmButton();
    }

    /**
     * Fills both grids from the fetched config and re-highlights the type and loan range whose ids
     * goodsInfo already holds, so an earlier choice shows again. If no id matches, nothing is
     * highlighted, but goodsInfo keeps its old values.
     */
    private void reloadData() {
        if (cargoConfigData == null) {
            return;
        }

        mTypeAdapter.setData(cargoConfigData.cargoTypeList);
        if (goodsInfo.type_id != null) {
            for(ResponseCargoConfig.CargoType cargoType : cargoConfigData.cargoTypeList) {
                if (cargoType.id == goodsInfo.type_id) {
                    mTypeAdapter.setSelectedType(cargoType);
                    break;
                }
            }
        }

        mMoneyAdapter.setData(cargoConfigData.loanRangeList);
        if (goodsInfo.loan_range_id != null) {
            for (ResponseCargoConfig.LoanRange loanRange : cargoConfigData.loanRangeList) {
                if (loanRange.id == goodsInfo.loan_range_id) {
                    mMoneyAdapter.setSelectedRange(loanRange);
                    break;
                }
            }
        }

        // Puts the server's maxWeight into the description string resource.
        String content = String.format(getResources().getString(R.string.choose_goods_weight_description), cargoConfigData.maxWeight);
        mWeightDescription.setText(content);
        // Runs again now that maxWeight is known, so the increase button can turn off at the cap.
        updateGoodsWeight(goodsInfo.weight);
    }

    /**
     * Copies id, name and logo into goodsInfo so the caller gets all three, then moves the
     * highlight and re-checks confirm.
     */
    private void selectGoodsType(ResponseCargoConfig.CargoType cargoType) {
        goodsInfo.type_id = cargoType.id;
        goodsInfo.type_name = cargoType.name;
        goodsInfo.type_logo = cargoType.logoUrl;
        mTypeAdapter.setSelectedType(cargoType);
        updateConfirmButton();
    }

    /**
     * Stores the range's id and bounds in goodsInfo; min may be null, as GoodsMoneyAdapter shows
     * when binding.
     */
    private void selectGoodsMoney(ResponseCargoConfig.LoanRange loanRange) {
        goodsInfo.loan_range_id = loanRange.id;
        goodsInfo.loan_range_min = loanRange.min;
        goodsInfo.loan_range_max = loanRange.max;
        mMoneyAdapter.setSelectedRange(loanRange);
        updateConfirmButton();
    }

    /**
     * The label shows goodsInfo.weight, and the button states come from weight; every call passes
     * goodsInfo.weight. With Weight_Min 1 and maxWeight 50: at 1, decrease is off and increase is
     * on; at 25 both are on; at 50 decrease is on and increase is off. A disabled button also gets
     * the gray background.
     */
    private void updateGoodsWeight(int weight) {
        String content = getResources().getString(R.string.choose_goods_weight_format);
        String text = String.format(content, goodsInfo.weight);
        textViewWeight.setText(text);

        boolean decOK = (weight > Weight_Min);
        boolean incOK = true;
        // At the minimum weight increasing is always allowed
        if (decOK && cargoConfigData != null && weight >= cargoConfigData.maxWeight) {
            incOK = false;
        }
        mWeightDecrease.setBackgroundResource((decOK ? R.drawable.background_black_r5 : R.drawable.background_gray_r5));
        mWeightDecrease.setEnabled(decOK);
        mWeightIncrease.setBackgroundResource((incOK ? R.drawable.background_black_r5 : R.drawable.background_gray_r5));
        mWeightIncrease.setEnabled(incOK);
    }


    /**
     * The slot is recorded before the dialog opens, so the later result lands in this slot.
     */
    private void onImagePhotoClicked(int index) {
        this.selectPhotoIndex = index;
        openImageChooserActivity();
    }

    /**
     * Slots still null keep whatever image the layout gives them.
     */
    private void updateGoodsPhotos() {
        for (int i = 0; i < 4; ++i) {
            if (goodsInfo.upload_image_list[i] != null) {
                Uri uri = Uri.fromFile(new File(goodsInfo.upload_image_list[i]));
                imageViewPhotoList.get(i).setImageURI(uri);
            }
        }
    }

    /**
     * Confirm is enabled only when type, loan range and all four photos are set; weight is not
     * checked because the buttons keep it at or above Weight_Min.
     */
    private void updateConfirmButton() {
        if (goodsInfo.type_id == null || goodsInfo.loan_range_id == null || !isAllImageUploaded()) {
            buttonConfirm.setEnabled(false);
            buttonConfirm.setBackgroundResource(R.drawable.background_gray_r22);
        } else {
            buttonConfirm.setEnabled(true);
            buttonConfirm.setBackgroundResource(R.drawable.background_black_r22);
        }
    }

    /**
     * The left bar button leaves with RESULT_CANCELED and no data, so the caller gets nothing
     * back.
     */
    private void initBar() {
        barAction = (BarNormalAction) findViewById(R.id.choose_goods_bar);
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initData() {
        // The screen's grids stay empty until this request answers.
        requestCargoConfig();
    }

    /**
     * On success, stores the config and fills the grids. A server error message or a network
     * failure is shown as a toast, and the screen closes.
     */
    public void requestCargoConfig() {
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestCargoConfig(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                ResponseCargoConfig response = (ResponseCargoConfig)object;
                if (response.isSuccess()) {
                    cargoConfigData = response.data;
                    reloadData();
                } else {
                    ToastUtils.showToastError(response.message);
                    finish();
                }
            }
            @Override
            public void onFailure(String msg) {
                ToastUtils.showToastError(msg);
                finish();
            }
        });
    }

    /**
     * One listener for confirm, both weight buttons and all four photo views, dispatched by view
     * id.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.choose_goods_confirm_button:
                    onConfirmClicked();
                    break;
                case R.id.choose_goods_weight_decrease:
                    // No bounds check here; updateGoodsWeight disables the button at each limit,
                    // so a click can only happen inside the range.
                    --goodsInfo.weight;
                    updateGoodsWeight(goodsInfo.weight);
                    break;
                case R.id.choose_goods_weight_increase:
                    ++goodsInfo.weight;
                    updateGoodsWeight(goodsInfo.weight);
                    break;
                case R.id.choose_goods_photo_front_photo:
                    onImagePhotoClicked(0);
                    break;
                case R.id.choose_goods_photo_back_photo:
                    onImagePhotoClicked(1);
                    break;

                case R.id.choose_goods_photo_left_photo:
                    onImagePhotoClicked(2);
                    break;
                case R.id.choose_goods_photo_right_photo:
                    onImagePhotoClicked(3);
                    break;
            }
        }
    };

    /**
     * Returns the current goodsInfo with RESULT_OK; the button is enabled only after
     * updateConfirmButton's checks pass.
     */
    private void onConfirmClicked() {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT_GOODS_INFO, goodsInfo);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * True only when none of the four slots is null.
     */
    private boolean isAllImageUploaded() {
        for (int i = 0; i < 4; ++i) {
            if (goodsInfo.upload_image_list[i] == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the launch intent; a null goodsInfo is allowed and makes initView start a blank form.
     */
    public static Intent createIntent(Context packageContext, GoodsInfo goodsInfo)
    {
        Intent intent = new Intent(packageContext, ChooseGoodsInfoActivity.class);
        intent.putExtra(EXTRA_PARAM_GOODS_INFO, goodsInfo);
        return intent;
    }

    int selectPhotoIndex = -1;
    /**
     * The capture target path is kept because the camera may return no data intent;
     * onActivityResult then reads this file.
     */
    private String cameraFilePath;
    /**
     * Request codes that tell gallery results from camera results in onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 128;
    private static final int FILE_CAMERA_RESULT_CODE = 129;

    /**
     * Writes the path into the pending slot, shows it, and re-checks confirm. A null path, meaning
     * no image was resolved, changes nothing.
     */
    public void onImageChoosed(String imagePath)
    {
        if (imagePath != null) {
            Uri uri = Uri.fromFile(new File(imagePath));
            goodsInfo.upload_image_list[selectPhotoIndex] = imagePath;
            imageViewPhotoList.get(selectPhotoIndex).setImageURI(uri);
            updateConfirmButton();
        }
    }

    /**
     * Item 0 starts the camera and item 1 opens the gallery chooser. The dialog ignores back
     * presses and outside taps, so the positive button is the way to close it without choosing.
     */
    private void openImageChooserActivity() {
        String[] items = {"拍照","打开相册"};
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
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            takeCamera();
                        } else if (position == 1) {
                            takePhoto();
                        }
                    }
                })
                .show();
    }

    /**
     * Despite its name, opens an image picker via ACTION_GET_CONTENT; the result comes back under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void takePhoto() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Only works when external storage is present; otherwise nothing happens and the slot stays as
     * it was. The first capture in this activity instance empties the Logistics/upload folder.
     * Each capture then gets a new numbered file: the first is upload_image_1.jpg, the second
     * upload_image_2.jpg.
     */
    private void takeCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (CommonUtils.sdCardIsExsit(Environment.getExternalStorageDirectory()
                .getAbsolutePath())) {
            String dir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/Logistics/";
            File fileParent = new File(dir);

            if (!fileParent.exists()) {
                fileParent.mkdirs();
            }

            String sub_dir = dir+"upload/";


            File file = new File(sub_dir);
            if (!file.exists()){
                file.mkdirs();
            }

            if( imageIndex == 0 ){
                CommonUtils.delAllFile(sub_dir);
            }

            imageIndex++;

            cameraFilePath = sub_dir + String.format("upload_image_%d.jpg",imageIndex);
            File cameraFile = new File(cameraFilePath);

            // Before Android N a file URI can be passed to the camera. From N on, passing a file
            // URI to another app throws, so a FileProvider content URI with read and write grants
            // is used; its authority must match the provider declared for this app.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(cameraFile));
                startActivityForResult(intent, FILE_CAMERA_RESULT_CODE);
            } else {
                String packageName = AppUtils.getPackageName(this);
                Uri photoURI = FileProvider.getUriForFile(this, "com.welneto.logistics.fileprovider", cameraFile);
                grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, FILE_CAMERA_RESULT_CODE);
            }
        }
    }

    /**
     * Counts camera captures in this activity instance; 0 means none yet, which makes takeCamera
     * clear the upload folder first.
     */
    int imageIndex = 0;
    /**
     * Acts only on RESULT_OK. For the camera, it uses the returned data URI if there is one, and
     * otherwise the file at cameraFilePath. For the gallery, it resolves the returned URI to a
     * path. Either path goes through compressImageUpload before onImageChoosed. Any other request
     * code leaves path null, so onImageChoosed ignores it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        String path = null;

        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == FILE_CAMERA_RESULT_CODE)
            {
                if (data != null && data.getData() != null)
                {
                    path = BitmapUtil.compressImageUpload(GetPathFromUri.getPath(this, data.getData()));
                }
                else
                {
                    if (hasFile(cameraFilePath))
                    {
                        path = BitmapUtil.compressImageUpload(cameraFilePath);
                        File file = new File(cameraFilePath);
                        // The capture file is deleted once compressImageUpload has returned; path
                        // keeps whatever that call returned.
                        file.delete();
                    }
                }
            }
            else if (requestCode == FILE_CHOOSER_RESULT_CODE)
            {
                if (data != null)
                {
                    path = BitmapUtil.compressImageUpload(GetPathFromUri.getPath(this, data.getData()));
                }
            }

            onImageChoosed(path);
        }
    }

    /**
     * False when the file does not exist or when the check throws. A null path is one such case,
     * since new File(null) throws NullPointerException, which the catch turns into false.
     */
    public static boolean hasFile(String filepath)
    {
        boolean bRet = true;
        try
        {
            File file = new File(filepath);
            if (!file.exists())
            {
                return false;
            }
        }
        catch (Exception e)
        {
            bRet = false;
        }
        return bRet;
    }

    /**
     * Holds at most one selected cargo type. setSelectedType repaints only the old and new rows
     * instead of the whole list.
     */
    private class GoodsTypeAdapter extends BaseRecyclerAdapter<ResponseCargoConfig.CargoType> {
        private ResponseCargoConfig.CargoType mSelectedType;

        public GoodsTypeAdapter(Context context) {
            super(context);
        }

        /**
         * The same object again is a no-op. Otherwise the old row is cleared and repainted, then
         * the new choice is stored and its row repainted. Unlike GoodsMoneyAdapter, the choice is
         * stored even when it is not in the current list.
         */
        public void setSelectedType(ResponseCargoConfig.CargoType cargoType) {
            if (cargoType == mSelectedType) {
                return;
            }

            if (mSelectedType != null) {
                int pos = getPosition(mSelectedType);
                mSelectedType = null;
                notifyItemChanged(pos);
            }

            int pos = getPosition(cargoType);
            mSelectedType = cargoType;
            if (pos != -1) {
                notifyItemChanged(pos);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(R.layout.view_choose_goods_item, parent, false);
            return new GoodsTypeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsTypeViewHolder viewHolder = (GoodsTypeViewHolder) holder;
            ResponseCargoConfig.CargoType cargoType = getItem(position);
            viewHolder.textView.setText(cargoType.name);

            // Compares by id, not by reference, so an item with the same id from a freshly loaded
            // list still shows as selected.
            if (mSelectedType != null && cargoType.id == mSelectedType.id) {
                viewHolder.textView.setBackgroundResource(R.drawable.background_black_r5);
                viewHolder.textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                viewHolder.textView.setBackgroundResource(R.drawable.background_gray_r5);
                viewHolder.textView.setTextColor(getResources().getColor(R.color.exp_text_2));
            }
        }

        @Override
        public RecyclerView.ItemDecoration getItemDecoration() {
            return null;
        }

        class GoodsTypeViewHolder extends BaseViewHolder {
            TextView textView;

            public GoodsTypeViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.choose_goods_item_text);
            }
        }
    }


    private class GoodsMoneyAdapter extends BaseRecyclerAdapter<ResponseCargoConfig.LoanRange> {
        private ResponseCargoConfig.LoanRange mSelectedRange;

        public GoodsMoneyAdapter(Context context) {
            super(context);
        }

        /**
         * Clears and repaints the old row, but stores the new range only when getPosition finds
         * it. A range missing from the list leaves nothing selected.
         */
        public void setSelectedRange(ResponseCargoConfig.LoanRange loanRange) {
            if (loanRange == mSelectedRange) {
                return;
            }

            if (mSelectedRange != null) {
                int pos = getPosition(mSelectedRange);
                mSelectedRange = null;
                notifyItemChanged(pos);
            }

            int pos = getPosition(loanRange);
            if (pos != -1) {
                mSelectedRange = loanRange;
                notifyItemChanged(pos);
            }
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(R.layout.view_choose_goods_item, parent, false);
            return new GoodsMoneyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsMoneyViewHolder viewHolder = (GoodsMoneyViewHolder) holder;
            ResponseCargoConfig.LoanRange loanRange = getItem(position);

            String text;
            // A null min means no lower bound. Example: min null and max 1000 use the one-number
            // format with 1000; min 1000 and max 5000 use the two-number format.
            if (loanRange.min == null) {
                String format = getResources().getString(R.string.choose_goods_money_min_format);
                text = String.format(format, loanRange.max);
            } else {
                String format = getResources().getString(R.string.choose_goods_money_format);
                text = String.format(format, loanRange.min, loanRange.max);
            }
            viewHolder.textView.setText(text);

            if (mSelectedRange != null && loanRange.id == mSelectedRange.id) {
                viewHolder.textView.setBackgroundResource(R.drawable.background_black_r5);
                viewHolder.textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                viewHolder.textView.setBackgroundResource(R.drawable.background_gray_r5);
                viewHolder.textView.setTextColor(getResources().getColor(R.color.exp_text_2));
            }
        }

        @Override
        public RecyclerView.ItemDecoration getItemDecoration() {
            return null;
        }

        class GoodsMoneyViewHolder extends BaseViewHolder {
            TextView textView;

            public GoodsMoneyViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.choose_goods_item_text);
            }
        }
    }

}
