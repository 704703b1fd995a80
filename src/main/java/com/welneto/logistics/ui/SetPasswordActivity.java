/*
 * Final step of registration, password retrieval or first-password setup, chosen by a
 * SetPasswordType passed in the intent. initView reads the mobile, type, token and title extras
 * that createIntent wrote, and shows the mobile in a note. The confirm button is enabled once both
 * password fields are non-empty. A click checks the password rule, a non-empty repeat and an exact
 * match, then sends the password by type: LoginHelper.register, LoginHelper.resetPassword, or one
 * of the ExpressHttpEngine password calls. A successful call finishes the screen with RESULT_OK.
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
import android.widget.TextView;

import com.welneto.commom.T;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.login.LoginError;
import com.welneto.logistics.login.LoginHelper;
import com.welneto.logistics.login.OnLoginListener;
import com.welneto.logistics.login.SocialType;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.UserInfoModel;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;

public class SetPasswordActivity extends BaseActivity {
    private BarNormalAction barAction;
    private TextView noteTextView;
    private EditText passwordEdit;
    private EditText repeatPasswordEdit;
    private Button confirmButton;

    /**
     * Intent extra keys; createIntent writes them and initView reads them, so both must use these
     * same constants.
     */
    private static final String ExtraMobile = "extra_mobile";
    private static final String ExtraType = "extra_type";
    private static final String ExtraToken = "extra_token";
    private static final String ExtraTitle = "extra_title";

    private String mobile;
    private SetPasswordType type;
    private String token;
    private String title;

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_password);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        mobile = getIntent().getStringExtra(ExtraMobile);
        // A missing extra defaults to InitPassword's code, and fromCode also maps any unknown code
        // to InitPassword. For example, an intent without ExtraType yields 3, which becomes
        // InitPassword.
        type = SetPasswordType.fromCode(getIntent().getIntExtra(ExtraType, SetPasswordType.InitPassword.getCode()));
        token = getIntent().getStringExtra(ExtraToken);
        // May be null when the caller passes no title; initBar then keeps the layout's title.
        title = getIntent().getStringExtra(ExtraTitle);
        initBar();

        noteTextView = findViewById(R.id.set_password_note_text);
        String noteFormat = getResources().getString(R.string.set_password_activity_note);
        String note = String.format(noteFormat, mobile);
        noteTextView.setText(note);

        passwordEdit = findViewById(R.id.set_password_edit);
        passwordEdit.addTextChangedListener(textWatcher);
        repeatPasswordEdit = findViewById(R.id.set_password_repeat_edit);
        // Both fields share one watcher, so editing either one rechecks both.
        repeatPasswordEdit.addTextChangedListener(textWatcher);
        confirmButton = findViewById(R.id.set_password_confirm);
        confirmButton.setOnClickListener(buttonListener);
    }

    @Override
    protected void initData() {

    }

    private void initBar() {
        barAction = findViewById(R.id.set_password_bar);

        if (title != null) {
            barAction.setTabTitle(title);
        }

        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The type travels as its int code and is read back through SetPasswordType.fromCode. The
     * token may be null; for InitPassword, that makes setPassword(String) call changePassword
     * instead of setPassword.
     */
    public static Intent createIntent(Context context, String mobile, SetPasswordType type, String token, String title) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra(ExtraMobile, mobile);
        intent.putExtra(ExtraType, type.getCode());
        intent.putExtra(ExtraToken, token);
        intent.putExtra(ExtraTitle, title);
        return intent;
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.set_password_confirm) {
                setPassword();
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
            onPasswordTextChanged();
        }
    };

    /**
     * Enables the button only when both fields pass StringUtils.valid; the stricter password rule
     * and the match are checked only on click.
     */
    private void onPasswordTextChanged() {
        String password = passwordEdit.getText().toString();
        String repeatPassword = repeatPasswordEdit.getText().toString();
        boolean enabled = StringUtils.valid(password) && StringUtils.valid(repeatPassword);
        updateConfirmButton(enabled);
    }

    private void updateConfirmButton(boolean enabled) {
        confirmButton.setEnabled(enabled);
        int background = enabled ? R.drawable.background_black_r22 : R.drawable.background_gray_r22;
        confirmButton.setBackgroundResource(background);
    }

    /**
     * Checks run in order: the password rule, a non-empty repeat, then an exact, case-sensitive
     * match. The first failing check shows its toast and stops. For example, "abc123" against
     * "abc124" reaches the third check and fails there.
     */
    private void setPassword() {
        String password = passwordEdit.getText().toString();
        if (!CommonUtils.isValidPassword(password)) {
            T.showLong(this, R.string.set_password_activity_invalid_password);
            return;
        }

        String repeatPassword = repeatPasswordEdit.getText().toString();
        if (StringUtils.isEmpty(repeatPassword)) {
            T.showLong(this, R.string.set_password_activity_repeat_password_hint);
            return;
        }

        if (!password.contentEquals(repeatPassword)) {
            ToastUtils.showToast(this, R.string.set_password_activity_invalid_repeat_password);
            return;
        }

        // type comes only from fromCode, which returns one of the three constants, so exactly one
        // branch runs.
        if (type == SetPasswordType.Register) {
            register(password);
        } else if (type == SetPasswordType.RetrievePassword) {
            resetPassword(password);
        } else if (type == SetPasswordType.InitPassword) {
            setPassword(password);
        }
    }

    /**
     * Sends the intent's mobile and token with the new password. Completion closes the screen with
     * RESULT_OK, and failure shows the error and leaves the fields for a retry. The social-login
     * callbacks return false or do nothing because no social flow runs here.
     */
    private void register(String password) {
        LoginHelper.getInstance().register(mobile, password, token, new OnLoginListener() {
            @Override
            public void onLoginCompleted(UserInfoModel userInfo) {
                SetPasswordActivity.this.finish(RESULT_OK);
            }

            @Override
            public void onLoginFailed(LoginError error) {
                ToastUtils.showToast(error.getMessage());

            }

            @Override
            public boolean onCheckUseLoginData(SocialType socialType, String code, String openID, String accessToken) {
                return false;
            }

            @Override
            public void onSocialLoginShouldBindMobile(String thirdAccountId) {

            }
        });
    }

    /**
     * Same shape as register: it uses the mobile and token from the intent, finishes with
     * RESULT_OK on completion and shows the error on failure.
     */
    private void resetPassword(String password) {
        LoginHelper.getInstance().resetPassword(mobile, password, token, new OnLoginListener() {
            @Override
            public void onLoginCompleted(UserInfoModel userInfo) {
                finish(RESULT_OK);
            }

            @Override
            public void onLoginFailed(LoginError error) {
                ToastUtils.showToast(error.getMessage());
            }

            @Override
            public boolean onCheckUseLoginData(SocialType socialType, String code, String openID, String accessToken) {
                return false;
            }

            @Override
            public void onSocialLoginShouldBindMobile(String thirdAccountId) {
            }
        });
    }

    private void setPassword(String password) {

        // With the SMS step's token the password is set with it; a user without a password comes
        // here with no token and sets the first one without an old password.
        ExpressHttpCallback callback = new ExpressHttpCallback() {
            // On success the cached user info is marked as having a password and saved before the
            // screen closes, so screens that read UserInfoManager afterwards see the change.
            @Override
            public void onSuccess(Object obj) {
                ResponseBase response = (ResponseBase) obj;
                if (response.isSuccess()) {
                    UserInfoModel userInfoModel = UserInfoManager.getUserInfo();
                    userInfoModel.hasPassword = true;
                    UserInfoManager.setUserInfo(userInfoModel);
                    Intent intent = new Intent();
                    SetPasswordActivity.this.setResult(RESULT_OK, intent);
                    SetPasswordActivity.this.finish();
                } else {
                    ToastUtils.showToast(SetPasswordActivity.this, response.message);
                }
            }

            @Override
            public void onFailure(String error) {
                // The transport error text is shown as-is.
                ToastUtils.showToast(SetPasswordActivity.this, error);
            }
        };
        if (token != null) {
            new ExpressHttpEngine().setPassword(password, token, callback);
        } else {
            new ExpressHttpEngine().changePassword(null, password, callback);
        }
    }
}
