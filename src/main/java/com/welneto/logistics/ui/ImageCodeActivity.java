/*
 * Shows a server-generated image captcha for a mobile number and collects a four-character answer
 * through one EditText whose contents are mirrored into four boxes. Once four or more characters
 * are present, the answer is sent with the mobile and VerifyCodeType to request an SMS code.
 * Success closes the screen with RESULT_OK, while a rejected answer clears the boxes and shows the
 * server message. Tapping the image reloads it. The mobile and type come from the intent built by
 * createIntent and must be read before updateCaptcha builds the image URL.
 */
package com.welneto.logistics.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseSendSms;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.view.FillAddressView;

public class ImageCodeActivity extends BaseActivity implements FillAddressView {

    /**
     * Callback hook for the code field: inputComplete fires when at least MAX characters are
     * entered, and invalidContent fires otherwise.
     */
    public interface InputCompleteListener {
        public void inputComplete();

        public void invalidContent();
    }
    private String inputContent;
    private TextView[] textViews;
    private EditText editText;
    private InputCompleteListener inputCompleteListener;
    /**
     * Sets both the box count and the answer length. textViews is sized from it, but the four ids
     * are bound by hand, so changing it needs matching views.
     */
    private static int MAX = 4;

    BarNormalAction barAction;

    SimpleDraweeView imageCode;

    private String mobile;
    private VerifyCodeType type;

    public static final String ExtraMobile = "extra_mobile";
    public static final String ExtraType = "extra_type";

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_code);
    }

    @Override
    protected void initView() {
        initBar();
        mobile = getIntent().getStringExtra(ExtraMobile);
        // The type travels as its string value and is rebuilt here with fromValue.
        type = VerifyCodeType.fromValue(getIntent().getStringExtra(ExtraType));

        imageCode = (SimpleDraweeView) findViewById(R.id.image_code);
        imageCode.setOnClickListener(clickListener);

        textViews = new TextView[MAX];
        textViews[0] = (TextView) findViewById(R.id.textView_code_1);
        textViews[1] = (TextView) findViewById(R.id.textView_code_2);
        textViews[2] = (TextView) findViewById(R.id.textView_code_3);
        textViews[3] = (TextView) findViewById(R.id.textView_code_4);

        editText = (EditText) findViewById(R.id.editText_code);
        // The cursor is hidden because the characters are shown in the four boxes instead.
        editText.setCursorVisible(false);

        setEditTextListener();

        // A full entry triggers sendSms with the text just read in afterTextChanged, while shorter
        // input does nothing.
        setInputCompleteListener(new InputCompleteListener() {

            @Override
            public void inputComplete() {
                sendSms(inputContent);
            }

            @Override
            public void invalidContent() {
            }
        });

        // Loads the first captcha once mobile and type are set.
        updateCaptcha();
    }

    private void sendSms(String captcha_code) {
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        // The type's needAuthorize value is passed through to the request.
        httpEngine.sendSms(mobile, type.getValue(), captcha_code, type.needAuthorize(), new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseSendSms sendSms = (ResponseSendSms) result;
                if (sendSms.isSuccess()) {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Clearing the field resets every box, and the emptied text reaches
                    // afterTextChanged with length 0, so no resend happens.
                    clearCodes();
                    ToastUtils.showToast(ImageCodeActivity.this, sendSms.message);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // On a network failure it only shows a toast, and the entered code stays in the
                // boxes.
                ToastUtils.showToast(ImageCodeActivity.this, errorMessage);
            }
        });
    }

    private void updateCaptcha() {
        // The image URL carries the mobile and the type's value, with t taken from
        // CommonUtils.getCurrentTicket.
        String url = ExpressHttpEngine.getBaseUrl() + "/sso/kaptcha?mobile=" + mobile + "&type=" + type.getValue() + "&t=" + CommonUtils.getCurrentTicket();
        imageCode.setImageURI(url);
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initData() {

    }

    private void initBar() {
        barAction = (BarNormalAction) findViewById(R.id.image_code_bar);
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void clearCodes() {
        // 输入框清空
        editText.setText(null);
        for (TextView text: textViews) {
            text.setText("");
            updateBackground(text, false);
        }
    }

    /**
     * The yellow-bordered drawable marks a filled box, and the gray one marks an empty box.
     */
    private void updateBackground(TextView text, boolean isSelected) {
        text.setBackground(isSelected ? getResources().getDrawable(R.drawable.background_white_border_yellow_r5) :
                getResources().getDrawable(R.drawable.background_white_border_gray_r5));
    }

    private void setEditTextListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing 7, 3, K gives length 3: boxes 0 to 2 show those characters
                // with yellow borders, box 3 is blank and gray, and invalidContent fires. The
                // fourth character reaches length 4 and sends the request. Characters past MAX are
                // not shown but keep the length at or above MAX, so each further edit sends again.
                inputContent = editText.getText().toString();
                if (inputCompleteListener != null) {
                    if (inputContent.length() >= MAX) {
                        inputCompleteListener.inputComplete();
                    } else {
                        inputCompleteListener.invalidContent();
                    }
                }

                for (int i = 0; i < MAX; i++) {
                    if (i < inputContent.length()) {
                        textViews[i].setText(String.valueOf(inputContent.charAt(i)));
                        updateBackground(textViews[i], true);
                    } else {
                        textViews[i].setText("");
                        updateBackground(textViews[i], false);
                    }
                }

            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_code:
                    updateCaptcha();
                    break;
            }
        }
    };

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * The counterpart of initView: it stores the mobile and the type's string value under the two
     * extra keys.
     */
    public static Intent createIntent(Context context, String mobile, VerifyCodeType type) {
        Intent intent = new Intent(context, ImageCodeActivity.class);
        intent.putExtra(ExtraMobile, mobile);
        intent.putExtra(ExtraType, type.getValue());
        return intent;
    }
}
