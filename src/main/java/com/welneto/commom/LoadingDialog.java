/*
 * Builds its content in code, with no layout file: a centred vertical layout holding a progress
 * circle and a text view that starts hidden. setProgressText is the only way to change that text.
 */
package com.welneto.commom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welneto.logistics.R;

/**
 * Progress circle with an optional line of text. It cannot be closed by an outside touch.
 */
public class LoadingDialog extends Dialog {

    private final TextView progressText;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only outside touches are blocked; the back key still cancels, because setCancelable
        // keeps the Dialog default.
        setCanceledOnTouchOutside(false);
        // 20 dp in pixels: with a density of 3 the padding is 60 px.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        progressText = new TextView(context);
        progressText.setGravity(Gravity.CENTER);
        // Half the padding separates the text from the circle, for example 30 px at density 3.
        progressText.setPadding(0, padding / 2, 0, 0);
        progressText.setVisibility(View.GONE);
        layout.addView(progressText);
        setContentView(layout);
    }

    /**
     * A null or empty text hides the text line.
     */
    public void setProgressText(String text) {
        progressText.setText(text);
        progressText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
