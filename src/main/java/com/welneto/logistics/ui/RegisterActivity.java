/*
 * Collects a mobile number for registration and hands it to the code-verification screen. A text
 * watcher keeps the send button enabled only while the number passes StringUtils.valid and
 * CommonUtils.isMobile. Sending checks the number again along with the agreement box, then asks
 * the server whether the number may register. On yes it opens VerifyCodeActivity with
 * VerifyCodeType.Register, and when that screen returns RESULT_OK this one returns RESULT_OK too
 * and closes.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welneto.commom.CacheEngine;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.AgreementType;
import com.welneto.logistics.network.response.ResponseCheckMobile;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.ExpressUtils;
import com.welneto.logistics.utils.StringUtils;

public class RegisterActivity extends BaseActivity {

    EditText mobileEdit;
    CheckBox agreeCheckBox;
    TextView agreementButton;
    Button sendSMSButton;
    BarNormalAction barAction;
    /**
     * Identifies the VerifyCodeActivity launch in onActivityResult.
     */
    private static final int RequestCodeVerifyCode = 1;


    @Override
    protected void onNewCreate(Bundle bundle) {
        this.setContentView(R.layout.activity_register);
    }

    @Override
    protected void initView() {
        this.initBar();
        mobileEdit = (EditText)findViewById(R.id.register_mobile_edit);
        // Each edit re-runs validation through onMobileTextChanged.
        mobileEdit.addTextChangedListener(textWatcher);

        agreeCheckBox = (CheckBox)findViewById(R.id.register_checkbox);
        agreementButton = (TextView)findViewById(R.id.register_agreement);
        agreementButton.setOnClickListener(buttonListener);

        sendSMSButton = (Button)findViewById(R.id.register_send_sms);
        sendSMSButton.setOnClickListener(buttonListener);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initPresenter() {
    }



    private void initBar() {
        barAction = (BarNormalAction)findViewById(R.id.register_bar);
        // The bar's left action closes the screen without setting a result.
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterActivity.this.finish();
            }
        });
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        return intent;
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.register_agreement) {
                CacheEngine cache =CacheEngine.getInstance();
                cache.getAppConfigData();
                ExpressUtils.showAgreement(AgreementType.custReg,"服务协议",RegisterActivity.this);
            }
            else if(id == R.id.register_send_sms){
                RegisterActivity.this.sendSMS();
            }
        }
    };

    /////////////////////////////////////////////////////////////
    //////////// private methods ///////////////////////////////
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only afterTextChanged does anything, so validation sees the finished text of each
            // edit.
            RegisterActivity.this.onMobileTextChanged();
        }
    };
    /**
     * Both checks must pass for the button to enable; a failure in either turns it grey and
     * disabled.
     */
    private void onMobileTextChanged() {
        String mobile = mobileEdit.getText().toString();
        updateSendButton(StringUtils.valid(mobile) && CommonUtils.isMobile(mobile));
    }
    /**
     * Keeps the enabled state and the background in step: black when enabled, grey when disabled.
     */
    private void updateSendButton(boolean isEnabled) {
        sendSMSButton.setEnabled(isEnabled);
        int resourceId = isEnabled ? R.drawable.background_black_r22:R.drawable.background_gray_r22;
        sendSMSButton.setBackgroundResource(resourceId);
    }

    /**
     * Repeats the watcher's checks because the button's state changes only after an edit. The
     * number is checked before the agreement box, so an invalid number is reported first. Only
     * when both pass is the server asked.
     */
    private void sendSMS() {
        String mobile = mobileEdit.getText().toString();
        if (!StringUtils.valid(mobile) || !CommonUtils.isMobile(mobile)) {
            this.showToast(R.string.login_invalid_mobile);
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            showToast(R.string.register_activity_agree_disagree);
            return;
        }

        checkMobile(mobile);
    }
    /**
     * mobile is final so the callback can hand it to showCodeVerify. A successful response whose
     * data is true leads on, and false shows register_mobile_registered. An unsuccessful response
     * shows the server's message, and a transport failure shows a generic network error.
     */
    private void checkMobile(final String mobile) {
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.checkMobile(mobile, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                ResponseCheckMobile response = (ResponseCheckMobile)object;
                if (response.isSuccess()) {
                    if (response.data)// 可以注册
                    {
                        RegisterActivity.this.showCodeVerify(mobile);
                    }
                    else {
                        RegisterActivity.this.showToast(R.string.register_mobile_registered);
                    }
                }
                else {
                    RegisterActivity.this.showToast(response.message);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                RegisterActivity.this.showToast(R.string.network_error);
            }
        });
    }

    /**
     * Reuses VerifyCodeActivity with the registration title and type, waiting for its result under
     * RequestCodeVerifyCode.
     */
    private void showCodeVerify(String mobile) {
        String title = getResources().getString(R.string.register_activity_title);
        Intent intent = VerifyCodeActivity.createIntent(RegisterActivity.this, mobile, VerifyCodeType.Register, title);
        startActivityForResult(intent, RequestCodeVerifyCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply from the verification screen is passed up, with an empty intent; any
        // other result leaves this screen open for another try.
        if (requestCode == RequestCodeVerifyCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            this.finish();
        }
    }

}
