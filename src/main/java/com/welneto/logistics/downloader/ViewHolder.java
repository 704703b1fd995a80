/*
 * Binds one download's progress to a progress bar and optional text views, turning FileDownloader
 * task callbacks into screen updates. Progress sets the bar and a megabyte detail line, and
 * pending and connected set the file name. Paused, warn and error clear the indeterminate bar and
 * show a toast tagged with serial_number. Completed fills the bar from the task's final byte
 * counts.
 */
package com.welneto.logistics.downloader;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welneto.logistics.ui.BasicActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.lang.ref.WeakReference;

public class ViewHolder {
    private long serial_number;
    private static final int BYTES_SIZE = 1024 * 1024;
    private static final int BYTES_SPEED = 1024;
    private ProgressBar mProgressBar;
    private TextView mFileName;
    private TextView mDetail;
    private TextView speedTv;
    private WeakReference<BasicActivity> weakReferenceContext;
    public ViewHolder(WeakReference<BasicActivity> context,ProgressBar mProgressBar,
                      TextView mDetail,
                      TextView speedTv,long serial_number) {
        this.weakReferenceContext = context;
        this.mProgressBar = mProgressBar;
        this.mDetail = mDetail;
        this.speedTv = speedTv;
        this.serial_number = serial_number;
    }

    /**
     * The file name view comes in here, not through the constructor, so every write to it checks
     * for null first.
     */
    public void setFileName(TextView mFileName) {
        this.mFileName = mFileName;
    }

    private void updateSpeed(int speed) {
        if (speedTv != null) {
            speedTv.setText(String.format("%dB/s", speed));
        }
    }


    /**
     * A total of -1 switches the bar to indeterminate; any other total becomes its max, with sofar
     * as the progress. Example: sofar 524288 and total 2097152 give half a bar and a detail line
     * of 0.50MB out of 2.00MB. Indeterminate mode set here is cleared only by the paused, warn,
     * error and completed updates.
     */
    public void updateProgress(int sofar, int total, int speed) {
        if (total == -1) {
            mProgressBar.setIndeterminate(true);
        } else {
            mProgressBar.setMax(total);
            mProgressBar.setProgress(sofar);
        }
        updateSpeed(speed);
        if (mDetail != null) {
            mDetail.setVisibility(View.VISIBLE);
            mDetail.setText(String.format("已下载: %.2fMB  总大小: %.2fMB",
                    ((float) sofar / BYTES_SIZE), ((float) total / BYTES_SIZE)));
        }
    }


    public void updatePending(BaseDownloadTask task) {
        if (mFileName != null) {
            // Shows the part of the path after the last '/', so "/sdcard/app.apk" gives "app.apk";
            // with no '/', lastIndexOf returns -1 and the whole path shows.
            mFileName.setText(task.getPath().substring(task.getPath().lastIndexOf("/") + 1, task.getPath().length()));
        }
    }

    public void updatePaused(BaseDownloadTask task) {
        toast(String.format("暂停 %d", serial_number));
        updateSpeed(task.getSpeed());
        mProgressBar.setIndeterminate(false);
    }

    public void updateConnected(String etag, String fileName) {
        if (mFileName != null) {
            mFileName.setText(fileName);
        }
    }


    public void updateWarn() {
        toast(String.format("warn %d", serial_number));
        mProgressBar.setIndeterminate(false);
    }


    public void updateError(Throwable e, int speed) {
        toast(String.format("错误 %d %s", serial_number, e));
        updateSpeed(speed);
        mProgressBar.setIndeterminate(false);
        e.printStackTrace();
    }

    public void updateCompleted(BaseDownloadTask task) {
        if (mDetail != null) {
            mDetail.setVisibility(View.VISIBLE);
            mDetail.setText(String.format("已下载: %.2fMB  总大小: %.2fMB",
                    ((float) task.getSmallFileSoFarBytes() / BYTES_SIZE),
                    ((float) task.getSmallFileTotalBytes() / BYTES_SIZE)));
        }
        updateSpeed(0);
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(task.getSmallFileTotalBytes());
        mProgressBar.setProgress(task.getSmallFileSoFarBytes());

    }
    /**
     * Does nothing when no reference was given or when the activity it pointed to has been
     * collected.
     */
    private void toast(String msg) {
            if (weakReferenceContext != null && weakReferenceContext.get() != null) {
                Toast.makeText(weakReferenceContext.get(), msg, Toast.LENGTH_SHORT).show();
            }
    }
}
