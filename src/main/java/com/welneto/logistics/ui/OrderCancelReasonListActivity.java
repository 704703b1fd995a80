/*
 * Lets the user pick a reason for cancelling an order, attach up to nine photos, and submit the
 * cancellation. initView loads the reasons from the server into a list adapter and seeds imageList
 * with a take-photo entry at index 0. Photo paths from the camera or gallery come back through
 * onActivityResult and are inserted after that entry. Submitting runs in a fixed order: check that
 * a reason is selected, upload the photos through UploadManager, then send the cancel request with
 * the returned ids and finish with RESULT_OK on success. imageList is shared with the image
 * adapter, so each change is pushed back with setItems.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welneto.commom.AlertConfirmDialog;
import com.welneto.commom.AppUtils;
import com.welneto.commom.BitmapUtil;
import com.welneto.commom.GetPathFromUri;
import com.welneto.commom.HorizontalListView;
import com.welneto.commom.LoadingDialog;
import com.welneto.commom.UploadManager;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.adapter.OrderCancelReasonImageListAdapter;
import com.welneto.logistics.adapter.OrderCancelReasonListAdapter;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.network.response.ResponseCancelReasonData;
import com.welneto.logistics.network.response.ResponseCancelReasonList;
import com.welneto.logistics.network.response.ResponseOssData;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OrderCancelReasonListActivity extends BaseActivity {
   /**
    * Intent key for the order id; createIntent writes it and initView reads it back.
    */
   public static final String EXTRA_PARAM_ORDER_ID = "exra_param_order_id";
   Long orderId;

   BarNormalAction barAction;
   ListView listView;
   HorizontalListView horizontalListView;
   Button buttonConfirm;
   private OrderCancelReasonListAdapter adapter;
   private OrderCancelReasonImageListAdapter imageAdapter;

   public final int REQ_CODE_PERMISSION_READ_CONTACTS = 1;
   public final int REQ_CODE_READ_CONTACTS = 2;
   public final int REQ_CODE_GET_MAP_ADDRESS = 3;
   private static final int FILE_CHOOSER_RESULT_CODE = 128;
   private static final int FILE_CAMERA_RESULT_CODE = 129;

   /**
    * Index 0 holds the TakePhotoKey entry added in initView, and picked image paths sit from index
    * 1 on with the newest first. This is why the upload loop starts at 1 and the nine-image limit
    * counts one extra entry.
    */
   List<String> imageList = new ArrayList<>();

   @Override
   protected void onNewCreate(Bundle savedInstanceState) {
      setContentView(R.layout.activity_order_cancel_reason_list);
   }

   @Override
   protected void initView() {
      initBar();
      // A missing extra yields 0, and that value is later sent as the order id on submit.
      orderId = getIntent().getLongExtra(EXTRA_PARAM_ORDER_ID, 0);
      listView = (ListView)findViewById(R.id.list);
      adapter = new OrderCancelReasonListAdapter(getBaseActivity(), new ArrayList<ResponseCancelReasonData>());
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(itemClickListener);

      findViewById(R.id.button_submit).setOnClickListener(buttonListener);

      // 图片选择
      imageList.add(OrderCancelReasonImageListAdapter.TakePhotoKey);
      horizontalListView = (HorizontalListView) findViewById(R.id.horizontal_listview);
      // The adapter gets the same list object, so later edits made through imageList plus setItems
      // stay in step with what is shown.
      imageAdapter = new OrderCancelReasonImageListAdapter(getBaseActivity(), imageList);
      horizontalListView.setAdapter(imageAdapter);
      horizontalListView.setOnItemClickListener(imageItemClickListener);

      // Reasons arrive asynchronously and replace the adapter's empty starting list through
      // setData; a failure only shows a toast.
      requestCancelReasonList();
   }

   /**
    * position comes straight from the horizontal list click, which indexes the same list, so it
    * maps one-to-one onto imageList. Position 0 never reaches here because that click opens the
    * chooser instead.
    */
   private void deleteImage(int position) {
      imageList.remove(position);
      imageAdapter.setItems(imageList);
   }

   @Override
   protected void initSetting() {

   }

   private void initBar() {
      barAction = (BarNormalAction) findViewById(R.id.bar_normal_action);
      barAction.setTabTitle("取消订单原因");
      barAction.setLeftListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The title-bar back action reports RESULT_CANCELED so the caller can tell it apart
            // from a finished cancellation.
            setResult(RESULT_CANCELED);
            finish();
         }
      });
   }

   @Override
   protected void initData() {

   }

   @Override
   protected void initPresenter(){

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }


   /**
    * Set in startUpload and cleared by the success and failure callbacks; the null checks keep a
    * late progress callback from touching a dismissed dialog.
    */
   LoadingDialog progressDialog = null;

   private void startUpload() {
      // A reason must be chosen before any upload starts, so no files are sent for a submit that
      // cannot complete.
      if (adapter.getSelectedIndex() < 0) {
         ToastUtils.showToast("请先选择原因");
         return;
      }

      List<String> files = new ArrayList<>();
      // Skips index 0, the take-photo entry. With two photos picked, imageList has size 3 and
      // files gets the entries at indexes 1 and 2.
      for (int i = 1; i < imageList.size(); i++) {
         files.add(imageList.get(i));
      }

      progressDialog = new LoadingDialog(this);
      progressDialog.show();

      UploadManager uploadManager = new UploadManager();
      uploadManager.startUpload(this, files, new UploadManager.UploadListener() {
         @Override
         public void onUploadSuccess(List<ResponseOssData> list) {
            if (progressDialog != null) {
               progressDialog.dismiss();
               progressDialog = null;
            }
            OrderCancelReasonListActivity.this.onUploadSuccess(list);
         }

         @Override
         public void onUploadProgress(double percentage) {
            if (progressDialog != null) {
               // The int cast truncates, so a percentage of 42.7 shows as 上传中...42%.
               String progress = String.format("上传中...%d", (int) percentage) + "%";
               progressDialog.setProgressText(progress);
            }
         }

         @Override
         public void onUploadFailed(String message) {
            if (progressDialog != null) {
               progressDialog.dismiss();
               progressDialog = null;
            }
            ToastUtils.showToast(message);
         }
      });
   }

   private void onUploadSuccess(List<ResponseOssData> list) {
      // The selection is read again here, after the upload, and the same guard applies before the
      // cancel request is built.
      int selectedIndex = adapter.getSelectedIndex();
      if (selectedIndex < 0){
         ToastUtils.showToast("请先选择原因");
         return;
      }

      // Ids keep the order of the upload result list.
      List<String> ids = new ArrayList<>();
      for (ResponseOssData data : list){
         ids.add(data.id);
      }

      ResponseCancelReasonData responseCancelReasonData = (ResponseCancelReasonData)adapter.getItem(selectedIndex);

      ExpressHttpEngine httpEngine = new ExpressHttpEngine();
      // The third argument is passed as an empty string. Only a response with isSuccess true
      // closes the screen with RESULT_OK. A refusal from the server shows its message and leaves
      // the screen open for another try.
      httpEngine.requestCancelOrder(orderId, responseCancelReasonData.id, "", ids, new ExpressHttpCallback() {
         @Override
         public void onSuccess(Object object) {
            ResponseBase responseBase = (ResponseBase) object;
            if (responseBase.isSuccess()){
               ToastUtils.showToast("取消成功");
               setResult(RESULT_OK);
               finish();
            }else {
               ToastUtils.showToast(responseBase.message);
            }
         }

         @Override
         public void onFailure(String error) {
            ToastUtils.showToast(error);
         }
      });
   }

   private void requestCancelReasonList() {
      ExpressHttpEngine httpEngine = new ExpressHttpEngine();
      httpEngine.requestCancelReason(new ExpressHttpCallback() {
         @Override
         public void onSuccess(Object object) {
            ResponseCancelReasonList responseCancelReasonList = (ResponseCancelReasonList) object;
            adapter.setData(responseCancelReasonList.data);
         }

         @Override
         public void onFailure(String error) {
            ToastUtils.showToast(error);
         }
      });
   }


   AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // Records the chosen reason; startUpload and onUploadSuccess both read it back through
         // getSelectedIndex.
         adapter.setSelectedIndex(position);
      }
   };

   // 第一项为拍照入口，其余为已选图片（点击可删除）
   AdapterView.OnItemClickListener imageItemClickListener = new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
         if (position == 0) {
            // size counts the take-photo entry. With 9 photos the size is 10 and the chooser is
            // blocked; with 8 photos the size is 9 and one more is allowed.
            if (imageList.size() > 9) {
               ToastUtils.showToast("最多只能上传9个图片");
               return;
            }
            openImageChooserActivity();
         } else {
            // Other positions ask for confirmation first. position is final so the dialog callback
            // deletes the item the user tapped.
            AlertConfirmDialog dialog = new AlertConfirmDialog(OrderCancelReasonListActivity.this, 0,
                    "提示", "是否要删除选中的图片？",
                    "确定删除", "取消", false);
            dialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
               @Override
               public void onCertainButtonClick() {
                  deleteImage(position);
               }

               @Override
               public void onCancleButtonClick() {

               }

               @Override
               public void onDismissListener() {

               }
            });
            dialog.show();
         }
      }
   };

   /**
    * Builds the launch intent; the caller receives RESULT_OK only after the server accepts the
    * cancellation.
    */
   public static Intent createIntent(Context activity, Long orderId) {
      Intent intent = new Intent(activity, OrderCancelReasonListActivity.class);
      intent.putExtra(EXTRA_PARAM_ORDER_ID, orderId);
      return intent;
   }

   int selectPhotoIndex = -1;

   /**
    * Target file of the latest camera request, kept so onActivityResult can find the photo when
    * the camera app returns no data.
    */
   private String cameraFilePath;

   /**
    * Counts camera requests in this activity instance. It numbers each capture file, and while it
    * is still 0 it triggers clearing of the upload directory.
    */
   private int imageIndex = 0;

   /**
    * A null path, from a failed lookup or a missing camera file, is ignored. New images go in at
    * index 1, right after the take-photo entry, so the newest shows first.
    */
   public void onImageChoosed(String fileUri) {
      if (fileUri != null) {
         Uri uri = Uri.fromFile(new File(fileUri));

         imageList.add(1, fileUri);
         imageAdapter.setItems(imageList);
      }
   }


   private View.OnClickListener buttonListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
         int id = v.getId();
         if (id == R.id.button_submit) {
            startUpload();
         }
      }
   };

   /**
    * Item 0 launches the camera and item 1 the gallery. The 取消 button only dismisses, and the
    * dialog cannot be closed with back or by tapping outside.
    */
   private void openImageChooserActivity() {
      String[] items = new String[]{
              "拍照",
              "打开相册"
      };
      new MaterialDialog.Builder(this)
              .items(items)
              .positiveText("取消")
              .onPositive(new MaterialDialog.SingleButtonCallback() {
                 @Override
                 public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    materialDialog.dismiss();
                 }
              }).cancelable(false)
              .canceledOnTouchOutside(false)
              .itemsCallback(new MaterialDialog.ListCallback() {
                 @Override
                 public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                    if (i == 0) {
                       takeCamera();
                    } else if (i == 1) {
                       takePhoto();
                    }
                 }
              })
              .show();
   }

   /**
    * Asks for any openable image content; the result comes back under FILE_CHOOSER_RESULT_CODE.
    */
   private void takePhoto() {
      Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
      getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
      getContentIntent.setType("image/*");

      Intent intent = Intent.createChooser(getContentIntent, "Image Chooser");
      startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);
   }

   private void takeCamera() {
      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
      String rootDir = rootPath + "/Cash/";

      // When this check fails, nothing is launched and no message is shown.
      if (CommonUtils.sdCardIsExsit(rootPath)) {
         File rootFile = new File(rootDir);
         if (!rootFile.exists()) {
            rootFile.mkdirs();
         }

         String uploadDir = rootDir + "upload/";
         File uploadFile = new File(uploadDir);
         if (!uploadFile.exists()) {
            uploadFile.mkdirs();
         }

         // Only the first capture in this activity instance clears uploadDir.
         if (imageIndex == 0) {
            CommonUtils.delAllFile(uploadDir);
         }
         imageIndex++;

         // For example, the second capture is written to rootDir + upload_image_2.jpg, which sits
         // in rootDir rather than in uploadDir.
         cameraFilePath = rootDir + String.format("upload_image_%d.jpg", imageIndex);
         File cameraFile = new File(cameraFilePath);

         // Below Android N a plain file Uri is handed to the camera app. From N on, a FileProvider
         // content Uri is used instead, and the intent flags give the camera read and write access
         // to it.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri cameraUri = Uri.fromFile(cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, FILE_CAMERA_RESULT_CODE);
         } else {
            // 7.0 以上使用FileProvider
            String mPackageName = AppUtils.getPackageName(this);
            // The authority must match a FileProvider declared for this app whose configured paths
            // cover rootDir, or getUriForFile throws.
            Uri cameraUri = FileProvider.getUriForFile(this, "com.welneto.logistics.fileprovider", cameraFile);
            grantUriPermission(mPackageName, cameraUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, FILE_CAMERA_RESULT_CODE);
         }
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      super.onActivityResult(requestCode, resultCode, intent);
      // Cancelled or failed picks change nothing.
      if (resultCode == RESULT_OK) {
         String filePath = null;
         if (requestCode == FILE_CAMERA_RESULT_CODE) {
            // With EXTRA_OUTPUT many camera apps return no data, so the known cameraFilePath is
            // the fallback.
            if (intent != null && intent.getData() != null) {
               filePath = GetPathFromUri.getPath(this, intent.getData());
               filePath = BitmapUtil.compressImageUpload(filePath);
            } else if (hasFile(cameraFilePath)) {
               filePath = BitmapUtil.compressImageUpload(cameraFilePath);
            }

         } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A gallery result without an intent carries no Uri, so nothing is added.
            if (null == intent) {
               return;
            }
            filePath = GetPathFromUri.getPath(this, intent.getData());
            filePath = BitmapUtil.compressImageUpload(filePath);
         }

         // filePath is still null when neither branch found a file, and onImageChoosed ignores it.
         onImageChoosed(filePath);
      }
   }

   // 判断文件是否存在
   public static boolean hasFile(String file) {
      boolean result = false;
      // A null path makes the File constructor throw; the catch turns that into false, as happens
      // when no camera file was ever set.
      try {
         File f = new File(file);
         if (f.exists()) {
            result = true;
         }
      } catch (Exception error) {
         return false;
      }
      return result;
   }
}
