/*
 * Lets a signed-in user change the password by entering the old and new password, or go through an
 * SMS verification flow to set a new one instead. A single text watcher on both fields re-checks
 * the input on every edit and enables or disables the confirm button. The confirm button runs the
 * same checks again and then sends the change through ExpressHttpEngine. The screen closes when
 * the server reports success, or when the verification activity returns RESULT_OK. Server
 * rejections and transport failures are both shown as a toast.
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

import com.welneto.commom.AlertConfirmDialog;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.UserInfoModel;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.view.FillAddressView;

public class ChangePasswordActivity extends BaseActivity implements FillAddressView{

    BarNormalAction barAction;

    EditText oldPasswordEdit;

    EditText newPasswordEdit;

    Button setPasswordButton;

    Button confirmButton;

    //request code
    public  final int RequestCodeSetPassword = 1;

    /**
     * Shared by the set-password and confirm buttons and told apart by view id; only those two
     * buttons are given this listener in initView.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.change_password_confirm_button:
                    changePassword();
                    break;
                case R.id.change_password_set_password_button:
                    // The prompt asks whether to send an SMS verification code to the mobile
                    // number stored for the current user, so the user sees which phone will get it
                    // before anything is sent.
                    String telMobile = UserInfoManager.getUserInfo().mobile;
                    String prompt = "是否向手机" + telMobile  + "发送短信验证码?";
                    AlertConfirmDialog dialog = new AlertConfirmDialog(ChangePasswordActivity.this,
                            0, "提示", prompt, "确定发送", "取消", false);
                    dialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
                        @Override
                        public void onCertainButtonClick() {
                            // User info is read again when the dialog is confirmed rather than
                            // captured when the prompt was built, so the intent carries the mobile
                            // number current at that moment.
                            UserInfoModel userInfo = UserInfoManager.getUserInfo();
                            String title = getResources().getString(R.string.change_password_title);
                            Intent intent = VerifyCodeActivity.createIntent(ChangePasswordActivity.this, userInfo.mobile,
                                    VerifyCodeType.SetPassword, title);
                            // Started for a result under RequestCodeSetPassword so that
                            // onActivityResult can tell this flow's completion apart and close the
                            // screen.
                            startActivityForResult(intent, RequestCodeSetPassword);
                        }

                        @Override
                        public void onCancleButtonClick() {

                        }

                        @Override
                        public void onDismissListener() {

                        }
                    });
                    dialog.show();
                    break;
                case R.id.button_back:
                    finish();
                    break;
            }
        }
    };
    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        initBar();
        oldPasswordEdit = (EditText) findViewById(R.id.change_password_edit_old);
        // Both fields share one watcher, so an edit to either one re-evaluates the confirm button
        // from the contents of both.
        oldPasswordEdit.addTextChangedListener(textWatcher);
        newPasswordEdit = (EditText) findViewById(R.id.change_password_edit_new);
        newPasswordEdit.addTextChangedListener(textWatcher);
        setPasswordButton = (Button) findViewById(R.id.change_password_set_password_button);
        setPasswordButton.setOnClickListener(buttonListener);
        confirmButton = (Button) findViewById(R.id.change_password_confirm_button);
        confirmButton.setOnClickListener(buttonListener);
    }

    @Override
    protected void initSetting() {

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
            onPasswordTextChanged();
        }
    };

    /**
     * The confirm button is enabled only when the old password passes StringUtils.valid and the
     * new one passes CommonUtils.isValidPassword. For example, if the old field is filled but the
     * new password fails the check, the button stays disabled and gray.
     */
    private void onPasswordTextChanged() {
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        boolean confirmEnabled = StringUtils.valid(oldPassword) && CommonUtils.isValidPassword(newPassword);
        updateConfirmButton(confirmEnabled);
    }

    /**
     * Keeps the enabled state and the background in step, black when enabled and gray when
     * disabled, so the button's look always matches whether a click is accepted.
     */
    private void updateConfirmButton(boolean enabled) {
        confirmButton.setEnabled(enabled);
        if (enabled) {
            confirmButton.setBackgroundResource(R.drawable.background_black_r22);
        } else {
            confirmButton.setBackgroundResource(R.drawable.background_gray_r22);
        }
    }

    /**
     * Re-checks the same rules the watcher uses before sending anything. The old password is
     * checked first, so when both fields fail only the old-password toast appears.
     */
    private void changePassword() {
        String oldPassword = oldPasswordEdit.getText().toString();
        if (!StringUtils.valid(oldPassword)) {
            showToast(R.string.change_password_invalid_old_password);
            return;
        }
        String newPassword = newPasswordEdit.getText().toString();
        if (!CommonUtils.isValidPassword(newPassword)) {
            showToast(R.string.change_password_invalid_new_password);
            return;
        }
        changePassword(oldPassword, newPassword);
    }
    
    /**
     * A new engine is built for each request. The callback separates a reply in which the server
     * refused the change (onSuccess with isSuccess false, showing the server's message) from a
     * request that failed outright (onFailure).
     */
    private void changePassword(String oldPassword, String newPassword) {
        ExpressHttpEngine expressHttpEngine = new ExpressHttpEngine();
        expressHttpEngine.changePassword(oldPassword, newPassword, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                // The cast assumes the engine hands this callback a ResponseBase for a
                // change-password request.
                ResponseBase responseBase = (ResponseBase)responseObject;
                if (responseBase.isSuccess()) {
                    ToastUtils.showToast(ChangePasswordActivity.this, R.string.change_password_succeed);
                    finish();
                } else {
                    ToastUtils.showToast(ChangePasswordActivity.this, responseBase.message);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showToast(ChangePasswordActivity.this, message);
            }
        });
    }

    private void initBar() {
        barAction = (BarNormalAction)findViewById(R.id.change_password_bar);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the verification flow closes this screen; a cancelled or failed
        // verification leaves it open.
        if (requestCode == RequestCodeSetPassword && resultCode == RESULT_OK) {
            //重置密码完成
            finish();
        }
    }

    /**
     * Carries no extras, because the screen reads everything it needs from UserInfoManager.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        return intent;
    }
}
