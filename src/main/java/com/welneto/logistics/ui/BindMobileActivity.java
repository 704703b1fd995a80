/*
 * Collects a mobile number to link to a social account, given its id in the launching intent, and
 * passes the user on to SMS verification. The send button is enabled only while the typed text is
 * a valid mobile number. The send step checks the number again and also needs the agreement box
 * ticked. When verification succeeds, this screen closes with RESULT_OK as well.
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
import com.welneto.logistics.network.response.AgreementType;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.ExpressUtils;
import com.welneto.logistics.utils.StringUtils;

public class BindMobileActivity extends BaseActivity {
    private final static int  RequestCodeVerifyCode = 1;
    /**
     * Extra key for the social account id; createIntent writes it and initView reads it back into
     * accountId.
     */
    private final static String EXTRA_ACCOUNT_ID = "account_id";

    public static Intent createIntent(Context context, String accountId) {
        Intent intent = new Intent(context, BindMobileActivity.class);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        return intent;
    }

    private TextView aggreementButton;
    private EditText mobileEdit;
    private CheckBox aggreeCheckBox;
    private BarNormalAction  barAction;

    private String accountId;
    private Button sendSMSButton;

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_mobile);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        // Read before any click can happen, so sendSMS always uses the id this screen was started
        // with, or null if the extra was absent.
        accountId = getIntent().getStringExtra(EXTRA_ACCOUNT_ID);

        initBar();
        mobileEdit = findViewById(R.id.bind_mobile_edit);
        mobileEdit.addTextChangedListener(textWatcher);
        aggreeCheckBox = findViewById(R.id.bind_mobile_checkbox);
        aggreementButton = findViewById(R.id.bind_mobile_agreement);
        aggreementButton.setOnClickListener(buttonListener);
        sendSMSButton = findViewById(R.id.bind_mobile_send_sms);
        sendSMSButton.setOnClickListener(buttonListener);
    }

    @Override
    protected void initData() {
    }

    private void initBar() {
        barAction = (BarNormalAction)findViewById(R.id.bind_mobile_bar);
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindMobileActivity.this.finish();
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onMobileTextChanged();
        }
    };

    /**
     * Runs after each edit. Text that is valid and passes CommonUtils.isMobile enables the button;
     * anything else, including empty text, disables it.
     */
    private void onMobileTextChanged() {
        boolean enable = false;
        String mobile = mobileEdit.getText().toString();
        if (StringUtils.valid(mobile) && CommonUtils.isMobile(mobile)) {
            enable = true;
        }
        updateSendButton(enable);
    }

    /**
     * The enabled state and the background change together, so a black button is tappable and a
     * gray one is not.
     */
    private void updateSendButton(boolean enable) {
        this.sendSMSButton.setEnabled(enable);
        int backgroundRid = (enable) ? R.drawable.background_black_r22 :
                R.drawable.background_gray_r22;
        sendSMSButton.setBackgroundResource(backgroundRid);
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.bind_mobile_send_sms:
                    sendSMS();
                    break;
                case R.id.bind_mobile_agreement:
                    CacheEngine cache = CacheEngine.getInstance();
                    cache.getAppConfigData();
                    // Opens the customer registration agreement with a fixed title.
                    ExpressUtils.showAgreement(AgreementType.custReg, "服务协议", BindMobileActivity.this);
                    break;
            }
        }
    };

    private void sendSMS() {
        String mobile = mobileEdit.getText().toString();
        // The same check as onMobileTextChanged is repeated here, so a number that fails it shows
        // a toast rather than moving on.
        if (!(StringUtils.valid(mobile) && CommonUtils.isMobile(mobile))) {
            showToast(R.string.login_invalid_mobile);
            return;
        }

        if (!aggreeCheckBox.isChecked()) {
            showToast(R.string.register_activity_agree_disagree);
            return;
        }

        String title = this.getResources().getString(R.string.bind_mobile_title);
        // Verification runs with type SocialLogin and carries the account id, so the code screen
        // can finish linking that account to this number.
        Intent intent = VerifyCodeActivity.createIntent(this,
                mobile, VerifyCodeType.SocialLogin,
                accountId, title);
        startActivityForResult(intent, RequestCodeVerifyCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeVerifyCode) {
            // Any other result, such as the user backing out, leaves this screen open so the
            // number can be edited.
            if (resultCode == RESULT_OK) {
                finish(RESULT_OK);
            }
        }
    }
}
