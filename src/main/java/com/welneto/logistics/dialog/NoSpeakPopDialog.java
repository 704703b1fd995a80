/*
 * Modal notice that shows a message and, when one is given, the remaining mute time, using the
 * dialog style. The content is inflated in onCreate from the strings passed to a constructor. Back
 * presses close it only when cancelable was set to true through the boolean constructor; the other
 * constructors leave the flag false.
 */
package com.welneto.logistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welneto.commoncontrol.utils.StringUtils;
import com.welneto.logistics.R;

/**
 * 自定义对话框
 */
public class NoSpeakPopDialog extends Dialog {


    private Context mContext;

    private String time;
    private String message;

    private boolean cancelable;

    public NoSpeakPopDialog(Context context, String message, String time) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.message = message;
        this.time = time;
    }

    public NoSpeakPopDialog(Context context, int theme, String message, String time) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.message = message;
        this.time = time;
    }

    public NoSpeakPopDialog(Context context, boolean cancelable, String message, String time) {
        super(context, R.style.dialog);
        this.cancelable = cancelable;
        // Tapping outside follows the same flag that controls the back key.
        setCanceledOnTouchOutside(cancelable);
        this.mContext = context;
        this.message = message;
        this.time = time;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_nospeak, null);
        TextView dialog_nospeak_time = (TextView) inflate.findViewById(R.id.dialog_nospeak_time);
        TextView dialog_nospeak_message = (TextView) inflate.findViewById(R.id.dialog_nospeak_message);

        // An empty time hides the time line, so the prefix is never shown on its own.
        if (!StringUtils.isEmpty(time))
            dialog_nospeak_time.setText("禁言时间还剩" + time);
        else
            dialog_nospeak_time.setVisibility(View.GONE);


        // With an empty message, the layout's own text stays in place.
        if (!StringUtils.isEmpty(message))
            dialog_nospeak_message.setText(message);

        setContentView(inflate);
    }

    /**
     * Calls the base cancel only when cancelable is true; otherwise the back key is swallowed.
     */
    @Override
    public void onBackPressed() {

        if (cancelable)
            super.onBackPressed();
    }
}
