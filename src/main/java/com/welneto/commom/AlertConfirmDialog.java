/*
 * Fills the prompt layout once in the constructor and sends both button clicks and every dismissal
 * to the single listener kept in a field. Each click handler dismisses the dialog first and then
 * calls its own callback, so a button press reaches the listener twice: once through the button
 * method and once through onDismissListener. The listener is read only when an event happens, so
 * it may be set after construction or after show.
 */
package com.welneto.commom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welneto.logistics.R;

/**
 * Confirm dialog: an optional icon before the title, a title, a message, a certain button and a
 * cancel button. With onlyCertainButton the cancel button is hidden. Empty button texts keep the
 * layout's labels. Every way of closing the dialog ends in onDismissListener.
 */
public class AlertConfirmDialog extends Dialog {

    public interface OnCertainButtonClickListener {
        void onCertainButtonClick();

        void onCancleButtonClick();

        void onDismissListener();
    }

    private OnCertainButtonClickListener listener;

    public AlertConfirmDialog(Context context, int iconResId, String title, String message,
                              String certainText, String cancelText, boolean onlyCertainButton) {
        super(context, R.style.dialog);
        // requestWindowFeature has to come before setContentView; Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(context).inflate(R.layout.view_dialog_prompt, null));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width follows the screen, not the layout: a 1080 px wide screen gives 918 px.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        getWindow().setAttributes(lp);

        TextView titleView = (TextView) findViewById(R.id.dialog_prompt_title);
        TextView messageView = (TextView) findViewById(R.id.dialog_prompt_content);
        TextView cancelView = (TextView) findViewById(R.id.dialog_prompt_cancel);
        TextView certainView = (TextView) findViewById(R.id.dialog_prompt_sure);

        // showText hides a view whose text is null or empty, so a dialog without a title shows
        // only the message row.
        showText(titleView, title);
        showText(messageView, message);
        if (iconResId != 0) {
            // The icon goes onto the message when there is no title, because the title view has
            // just been hidden; with both texts empty it sits on a hidden view and does not show.
            TextView iconHolder = TextUtils.isEmpty(title) ? messageView : titleView;
            iconHolder.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        }
        if (!TextUtils.isEmpty(certainText)) {
            certainView.setText(certainText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelView.setText(cancelText);
        }
        cancelView.setVisibility(onlyCertainButton ? View.GONE : View.VISIBLE);

        certainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener cannot keep the dialog open by
                // doing nothing.
                dismiss();
                if (listener != null) {
                    listener.onCertainButtonClick();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancleButtonClick();
                }
            }
        });
        // Runs for the button clicks and for any other dismissal, such as the back key.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissListener();
                }
            }
        });
    }

    /**
     * Passing null stops all three callbacks; the click handlers check for null.
     */
    public void setOnCertainButtonClickListener(OnCertainButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Visibility tracks the text, so a later empty value hides the row again.
     */
    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
