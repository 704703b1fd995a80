/*
 * Sets up a dialog that the user cannot close by touching outside it or pressing back, so only
 * code calling dismiss() closes it. The constructor disables outside-touch cancel and stores the
 * result listener. onCreate only removes the title bar.
 */
package com.welneto.logistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.listner.OnResultSimplyListener;

public class DialogWxPayState extends Dialog {

    /**
     * This is the window width as a fraction of screen width, which transparentDialog would turn
     * into 972 px on a 1080 px screen.
     */
    private float dialogScale = 0.9f;
    private Context mContext;
    private TextView payComplete, payFail;
    private boolean isCanceledOnTouchOutside, isBackspace;
    private OnResultSimplyListener<Boolean> listener;

    public DialogWxPayState(Context context, OnResultSimplyListener<Boolean> listener) {
        super(context, R.style.dialog);
        // Outside touches never cancel this dialog.
        setCanceledOnTouchOutside(false);
        mContext = context;
        this.listener = listener;
        dialogScale = 0.9f;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * This click listener only closes the dialog and sends no result.
     */
    private View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * The width is scale times the screen width. isBottom pins the window to the bottom edge.
     */
    private void transparentDialog(float scale, boolean isBottom) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * scale);
        if (isBottom) {
            window.setGravity(Gravity.BOTTOM);
        }
        window.setAttributes(lp);
    }

    /**
     * The empty body means the back key never cancels this dialog.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
