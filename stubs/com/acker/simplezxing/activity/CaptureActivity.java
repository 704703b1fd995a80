/*
 * Stand-in for the SimpleZXing QR scanner (stubs/): the camera is not rebuilt. A screen where the
 * code's content is typed; confirming returns it as the SCAN_RESULT extra with RESULT_OK. Cancel
 * returns RESULT_CANCELED with a SCAN_RESULT extra, as the library does when it stops without a
 * code (its reason there, empty here); back returns RESULT_CANCELED alone.
 */
package com.acker.simplezxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {
    private static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        final EditText input = new EditText(this);
        input.setHint("输入二维码内容");
        input.setSingleLine(true);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = input.getText().toString().trim();
                if (content.isEmpty()) {
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, content));
                finish();
            }
        });
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_SCAN_RESULT, ""));
                finish();
            }
        });
        root.addView(input);
        root.addView(confirm);
        root.addView(cancel);
        setContentView(root);
    }
}
