/*
 * Common base over AppCompatActivity. It pauses and resumes Fresco image loading with the activity
 * lifecycle and with list scrolling. It also keeps at most one progress dialog and one loading
 * dialog per activity. listScrollListener can be attached to any RecyclerView and calls the
 * scrollOn, play and pause hooks so subclasses can react to scrolling. Both dialogs are dismissed
 * in onDestroy, and toasts go through ToastUtils unless the activity is finishing.
 */
package com.welneto.logistics.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.welneto.commom.LoadingDialog;
import com.welneto.logistics.JsonImpl.RequestResult;
import com.welneto.logistics.utils.ToastUtils;

public class BasicActivity extends AppCompatActivity {
    private static final String TAG = "BasicActivity";
    /**
     * Image requests are paused while the user drags and resumed once the list is idle or
     * flinging; scrollOn fires on every state change before that.
     */
    public RecyclerView.OnScrollListener listScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            Log.d(TAG, "onScrolled: listScrollListener dx = " + dx + " + dy = " + dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Log.d(TAG, "onScrollStateChanged: listScrollListener = newState = " + newState);
            scrollOn();
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE://空闲状态
                case RecyclerView.SCROLL_STATE_SETTLING://惯性滚动状态
                    imageResume();
                    play();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING://拖动状态
                    imagePause();
                    pause();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The image pipeline is global, so this resume undoes the pause from the previous screen's
        // onPause, which Android runs before this onResume.
        imageResume();
        initBright();
    }

    @Override
    protected void onPause() {
        super.onPause();
        imagePause();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are dismissed here so none stays attached to a window that is being destroyed.
        super.onDestroy();
        hideProgressDialog();
        dismissLoadingDialog();
    }

    protected void pause() {

    }

    protected void play() {

    }

    protected void scrollOn() {
    }

    /**
     * 关闭当前Activity
     */
    protected void closeActivity() {
        finish();
    }


    /**
     * 加载提示框和进度弹出层
     */
    private LoadingDialog loadingDialog;
    private ProgressDialog progressDialog;


    /**
     * 显示进度弹出层
     * @param resId
     * @param cancelable
     * @param onCancelListener
     */

    public void showProgressDialog(int resId, boolean cancelable,
                                   DialogInterface.OnCancelListener onCancelListener) {
        try {
            // Any earlier dialog is dismissed first, so only one is tracked at a time.
            if (progressDialog != null) {
                hideProgressDialog();
            }
            // Shows an indeterminate dialog with the string resource as its message and no title.
            // A bad resource id or a dead window throws here and ends up in the catch.
            progressDialog = ProgressDialog.show(this, null, getString(resId),
                    true, cancelable, onCancelListener);
            progressDialog.show();
        } catch (Exception e) {
            RequestResult.error("progress dialog error");
            RequestResult.error(e.toString());
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 数据加载的提醒
     */
    public void showLoadingDialog(String str) {
        // The previous dialog is dismissed before it is replaced, so repeated calls do not stack
        // dialogs.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        loadingDialog.setProgressText(str);
    }

    public void showLoadingDialog() {
        showLoadingDialog(null);
    }

    public void showLoadingDialog(int resId) {
        showLoadingDialog(getResources().getString(resId));
    }

    public void setLoadingDialogProgressText(String str) {
        if (loadingDialog != null) {
            loadingDialog.setProgressText(str);
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String msg) {
        // Skipped while finishing; otherwise the toast goes through the application context, so it
        // is not tied to this activity's window.
        if (isFinishing()) {
            return;
        }
        Log.d(TAG, "showToast: ToastUtils");
        ToastUtils.showToast(getApplicationContext(), msg);
    }

    /**
     * 暂停加载图片请求
     */
    public static void imagePause() {
        // Static and global: pausing stops image loading for every screen until some caller
        // resumes it.
        Fresco.getImagePipeline().pause();
    }

    /**
     * 恢复加载图片请求
     */
    public static void imageResume() {
        Fresco.getImagePipeline().resume();
    }


    protected void initBright() {
    }

}
