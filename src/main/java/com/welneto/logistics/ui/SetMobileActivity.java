/*
 * Lets the user replace the mobile number in the stored user info. The confirm button is enabled
 * only while the text passes both StringUtils.valid and CommonUtils.isMobile. A click checks the
 * number again and rejects one equal to the stored number. It then asks the server through
 * checkMobile whether the number may be used; if so, it opens VerifyCodeActivity in ModifyMobile
 * mode. When that screen returns RESULT_OK, this screen finishes with the same result.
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
import com.welneto.logistics.utils.UserInfoManager;

public class SetMobileActivity extends BaseActivity {
    /**
     * Request code for the VerifyCodeActivity launch; onActivityResult matches on it so that
     * results from other launches are ignored.
     */
    private static final int RequestCodeVerifyCode = 1000;

    private BarNormalAction barAction;
    private EditText mobileEdit;
    private Button confirmButton;
    /**
     * Set in setMobile just before the server check starts, so it holds the number currently being
     * checked or verified.
     */
    private String mobile;

    public static Intent createIntent(Context context) {
        return new Intent(context, SetMobileActivity.class);
    }

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_mobile);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        initBar();
        mobileEdit = findViewById(R.id.set_mobile_edit);
        // The watcher runs after every edit, so the button's enabled state follows the current
        // text.
        mobileEdit.addTextChangedListener(textWatcher);
        confirmButton = findViewById(R.id.set_mobile_confirm_button);
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    protected void initData() {

    }

    private void initBar() {
        barAction = findViewById(R.id.set_mobile_bar);
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.set_mobile_confirm_button) {
                setMobile();
            }
        }
    };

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
     * Re-derives the state from the whole current text rather than from the edit, so deleting a
     * character can disable the button again.
     */
    private void onMobileTextChanged() {
        String mobile = mobileEdit.getText().toString();
        boolean enabled = StringUtils.valid(mobile) && CommonUtils.isMobile(mobile);
        updateConfirmButton(enabled);
    }

    /**
     * Enabled state and background are changed together, so a grey button is never clickable and a
     * black one always is.
     */
    private void updateConfirmButton(boolean enabled) {
        confirmButton.setEnabled(enabled);
        int background = enabled ? R.drawable.background_black_r22 : R.drawable.background_gray_r22;
        confirmButton.setBackgroundResource(background);
    }

    /**
     * Runs the same checks as the text watcher again before doing anything. It also stops early,
     * with no request, when the number equals the stored one (equalsIgnoreCase). For example,
     * entering the number already on file only shows set_mobile_same_with_current.
     */
    private void setMobile() {
        String mobile = mobileEdit.getText().toString();
        if (StringUtils.valid(mobile) && CommonUtils.isMobile(mobile)) {
            if (mobile.equalsIgnoreCase(UserInfoManager.getUserInfo().mobile)) {
                showToast(R.string.set_mobile_same_with_current);
                return;
            }

            this.mobile = mobile;
            checkMobile(mobile);
        } else {
            ToastUtils.showToast(this, R.string.login_invalid_mobile);
        }
    }

    /**
     * The response has three outcomes. If data is true, the number is usable and verification
     * starts. If data is false, the register_mobile_registered toast is shown. If the response is
     * unsuccessful, the server's message is shown; a transport failure shows network_error
     * instead.
     */
    private void checkMobile(final String mobile) {

        new ExpressHttpEngine().checkMobile(mobile, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                ResponseCheckMobile response = (ResponseCheckMobile) obj;
                if (response.isSuccess()) {
                    if (response.data) {
                        startVerifyCode(mobile);
                    } else {
                        showToast(R.string.register_mobile_registered);
                    }
                } else {
                    showToast(response.message);
                }
            }

            @Override
            public void onFailure(String error) {
                showToast(R.string.network_error);
            }
        });
    }

    /**
     * Passes the set-mobile title so the verification screen shows it, and tags the launch with
     * RequestCodeVerifyCode.
     */
    private void startVerifyCode(String mobile) {
        String title = getResources().getString(R.string.set_mobile_title);
        startActivityForResult(VerifyCodeActivity.createIntent(this, mobile, VerifyCodeType.ModifyMobile, title), RequestCodeVerifyCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful verification from this launch closes the screen; a cancelled
        // verification leaves the user here to edit and retry.
        if (requestCode == RequestCodeVerifyCode && resultCode == RESULT_OK) {
            finish(resultCode);
        }
    }
}
