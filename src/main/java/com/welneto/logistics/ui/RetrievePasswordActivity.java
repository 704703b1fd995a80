/*
 * Collects a mobile number for password recovery and hands it to the code-verification screen,
 * following the same steps as registration but with no agreement box. A number passed in through
 * EXTRA_PARAM_MOBILE pre-fills the field. The server check is read the other way round: the flow
 * goes on only when the number is not free to register. A RESULT_OK from VerifyCodeActivity is
 * passed up before this screen closes.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseCheckMobile;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;

public class RetrievePasswordActivity extends BaseActivity {

    /**
     * Key shared by createIntent, which writes the number, and initView, which reads it.
     */
    public static final String EXTRA_PARAM_MOBILE = "extra_param_mobile";
    private EditText mobileEdit;
    private Button sendButton;
    private BarNormalAction barAction;

    /**
     * mobile may be null; initView only pre-fills a value that passes StringUtils.valid.
     */
    public static Intent createIntent(Context context, String mobile) {
        Intent intent = new Intent(context, RetrievePasswordActivity.class);
        intent.putExtra(EXTRA_PARAM_MOBILE, mobile);
        return intent;
    }

    @Override
    protected void onNewCreate(Bundle bundle) {
        this.setContentView(R.layout.activity_retrieve_password);
    }

    @Override
    protected void initView() {
        this.initBar();
        mobileEdit = (EditText)this.findViewById(R.id.retrieve_password_mobile_edit);
        mobileEdit.addTextChangedListener(textWatcher);
        sendButton = (Button)findViewById(R.id.button_retrieve_password_send_sms);
        sendButton.setOnClickListener(buttonListener);

        // The watcher is attached above, before setText, so a pre-filled number also updates the
        // send button's state.
        String mobile = this.getIntent().getStringExtra(EXTRA_PARAM_MOBILE);
        if (StringUtils.valid(mobile)) {
            mobileEdit.setText(mobile);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initPresenter() {
    }



    private void initBar() {
        barAction = (BarNormalAction)findViewById(R.id.retrieve_password_bar);
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RetrievePasswordActivity.this.finish();
            }
        });
    }

    /////////////////////////////////////////////////////////////
    //////////// private methods ///////////////////////////////
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button_retrieve_password_send_sms) {
                RetrievePasswordActivity.this.sendSMS();
            }
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            RetrievePasswordActivity.this.onMobileTextChanged();
        }
    };


    /**
     * Same rule as registration: both checks must pass for the button to enable.
     */
    private void onMobileTextChanged() {
        String mobile = mobileEdit.getText().toString();
        updateSendButton(StringUtils.valid(mobile) && CommonUtils.isMobile(mobile));
    }
    private void updateSendButton(boolean isEnabled) {
        sendButton.setEnabled(isEnabled);
        int resourceId = isEnabled ? R.drawable.background_black_r22:R.drawable.background_gray_r22;
        sendButton.setBackgroundResource(resourceId);
    }
    /**
     * Checks the number again, since the button state changes only after an edit, then asks the
     * server; unlike registration there is no agreement check.
     */
    private void sendSMS() {
        String mobile = mobileEdit.getText().toString();
        if (!StringUtils.valid(mobile) || !CommonUtils.isMobile(mobile)) {
            ToastUtils.showToast(RetrievePasswordActivity.this, R.string.login_invalid_mobile);
            return;
        }

        checkMobile(mobile);
    }
    /**
     * A successful response whose data is false leads to code verification, and true shows the
     * not-registered message. Unsuccessful responses show the server's message, and transport
     * failures show a generic network error.
     */
    private void checkMobile(final String mobile) {
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.checkMobile(mobile, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                ResponseCheckMobile response = (ResponseCheckMobile)object;
                if (response.isSuccess()) {
                    if (!response.data)// 已注册
                    {
                        RetrievePasswordActivity.this.showCodeVerify(mobile);
                    }
                    else {
                        RetrievePasswordActivity.this.showToast(R.string.retrieve_password_activity_mobile_not_registered);
                    }
                }
                else {
                    RetrievePasswordActivity.this.showToast(response.message);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                RetrievePasswordActivity.this.showToast(R.string.network_error);
            }
        });
    }
    private void showCodeVerify(String mobile) {
        String title = getResources().getString(R.string.retrieve_password_activity_title);
        Intent intent = VerifyCodeActivity.createIntent(RetrievePasswordActivity.this, mobile,  VerifyCodeType.RetrievePassword, title);
        // The literal 1 here must match the request code tested in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from the verification screen is passed up, with an empty intent; other
        // results keep this screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            this.finish();
        }
    }
}
