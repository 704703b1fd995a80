/*
 * Download dialog that uses FileDownloader to fetch the file at a URL into the upgrade directory,
 * shows its progress, and passes the finished file to CommonUtils.openFileApk. onCreate builds the
 * views and init starts the download right away, so showing the dialog starts the transfer. A
 * ViewHolder attached as the task tag owns the progress, total and speed views and receives the
 * pause, error and warning updates. Completion or an error dismisses the dialog, and the back key
 * is blocked while mEnforce is set.
 */
package com.welneto.logistics.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.downloader.ViewHolder;
import com.welneto.logistics.system.ComicsConfig;
import com.welneto.logistics.ui.BasicActivity;
import com.welneto.logistics.utils.CommonUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;

public class ProgressBarDialog extends Dialog {


    /**
     * When true, the back key does nothing. The URL-only constructor always sets it; the other
     * constructor sets it to the opposite of cancelable.
     */
    private boolean mEnforce;

    private String downloadUrl;
    public TextView progressTitle;
    public TextView progressTotal;
    public TextView progressSpeed;
    public ProgressBar downloadBar;

    private BasicActivity mContext;
    private int max;
    /**
     * Starting bar value, set to zero by both constructors.
     */
    private int barProgress;

    public ProgressBarDialog(BasicActivity context, String downloadUrl) {
        super(context, R.style.dialog);

        // Touching outside never cancels a dialog built this way, which matches mEnforce being
        // true.
        setCanceledOnTouchOutside(false);
        mEnforce = true;
        this.mContext = context;
        this.downloadUrl = downloadUrl;
        this.barProgress = 0;
    }


    public ProgressBarDialog(BasicActivity context, String downloadUrl, boolean cancelable) {
        super(context, R.style.dialog);

        setCanceledOnTouchOutside(cancelable);
        mEnforce = !cancelable;
        this.mContext = context;
        this.downloadUrl = downloadUrl;
        this.barProgress = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutInflater.from(mContext).inflate(R.layout.view_dialog_progress, null));

        // The window is 85% of the screen width, without bottom gravity.
        transparentDialog(0.85f, false);
        progressTitle = (TextView) findViewById(R.id.update_download_title);
        progressTotal = (TextView) findViewById(R.id.update_download_total);
        progressSpeed = (TextView) findViewById(R.id.update_download_speed);
        downloadBar = (ProgressBar) findViewById(R.id.update_download_bar);

        init();
    }

    private void init() {

        if (TextUtils.isEmpty(downloadUrl))
            progressTitle.setVisibility(View.GONE);
        else {
            progressTitle.setVisibility(View.VISIBLE);
            // Shows the part after the last slash, e.g. "a/b/update.apk" gives "update.apk". A URL
            // with no slash is shown whole, because lastIndexOf returns -1 and the substring then
            // starts at 0.
            progressTitle.setText(downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length()));
        }

        downloadBar.setProgress(barProgress);
        // Secondary progress runs five ahead of the main progress, capped at 100: a barProgress of
        // 0 gives 5, and 97 gives 100.
        downloadBar.setSecondaryProgress(barProgress + 5 <= 100 ? barProgress + 5 : 100);

        downloader();
    }


    public void setBarProgress(int progress) {
    }

    /**
     * A total of -1 leaves the bar's maximum unchanged.
     */
    public void setBarTotal(int total) {

        if (-1 != total)
            downloadBar.setMax(total);
    }


    private void downloader() {

        // The file name is derived the same way as the title, so the saved file has the name the
        // user sees.
        String filename = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
        final File file = new File(ComicsConfig.kumanUpgrade, filename);
        System.out.println("updateAPK--------------------filePath-------------" + file.getAbsolutePath());
        // The holder is set as the task tag below, so each callback fetches it from the task
        // instead of capturing it.
        final ViewHolder holder = new ViewHolder(new WeakReference<>(mContext), downloadBar, progressTotal, progressSpeed, 1L);
        holder.setFileName(progressTitle);
        // Force re-download makes FileDownloader fetch the file again even if one already exists
        // at the path.
        FileDownloader.getImpl().create(downloadUrl)
                .setPath(file.getAbsolutePath())
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setForceReDownload(true)
                .setTag(holder)
                .setListener(new FileDownloadSampleListener() {


                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        ViewHolder holder = (ViewHolder) task.getTag();
                        holder.updatePaused(task);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // The holder reports the error and the speed first, then the dialog
                        // closes.
                        ViewHolder holder = (ViewHolder) task.getTag();
                        holder.updateError(e, task.getSpeed());
                        dismiss();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        ViewHolder holder = (ViewHolder) task.getTag();
                        holder.updateWarn();
                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {

                        // The dialog closes before the downloaded file is handed over to be
                        // opened.
                        dismiss();
                        CommonUtils.openFileApk(mContext, file);
                    }
                }).start();
    }

    /**
     * 透明对话框
     */
    private void transparentDialog(float width, boolean bottom) {

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        DisplayMetrics display = mContext.getResources().getDisplayMetrics();

        // Example: a width of 0.85 on a 720-pixel screen gives (int)(720 × 0.85) = 612 pixels.
        layoutParams.width = (int) (display.widthPixels * width);

        /**  显示底部 */
        if (bottom)
            window.setGravity(Gravity.BOTTOM);

        window.setAttributes(layoutParams);
    }

    /**
     * Back closes the dialog only when mEnforce is false, which means it was built with cancelable
     * true.
     */
    @Override
    public void onBackPressed() {


        if (!mEnforce)
            super.onBackPressed();

    }
}
