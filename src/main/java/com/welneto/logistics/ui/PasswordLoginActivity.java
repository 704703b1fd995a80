/*
 * Lets a user whose mobile number is already known sign in with a password. createIntent carries
 * the number, and initView shows it in the note text and wires up the password field and the
 * buttons. Each edit of the password field re-runs StringUtils.valid to enable or disable the
 * login button and switch its background; a click checks again and hands the mobile and password
 * to LoginHelper. A successful login, or a password retrieval that returns RESULT_OK, closes this
 * screen with RESULT_OK.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.login.LoginError;
import com.welneto.logistics.login.LoginHelper;
import com.welneto.logistics.login.OnLoginListener;
import com.welneto.logistics.login.SocialType;
import com.welneto.logistics.network.model.UserInfoModel;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;

public class PasswordLoginActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell results apart; both are handled the same
     * way.
     */
    private static final int RequestCodeRegister = 1;
    private static final int RequestCodeRetrievePassword = 2;
    /**
     * Extra key shared by createIntent and initView.
     */
    private static final String ExtraMobile = "mobile";
    BarNormalAction barAction;
    TextView noteText;
    EditText passwordEdit;
    LinearLayout retrieveButton;
    Button loginButton;
    private String mobile;

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_password_login);
    }

    @Override
    protected void initView() {
        // Read before the note text is formatted, which inserts it into the password_login_note
        // string.
        mobile = getIntent().getStringExtra(ExtraMobile);

        initBar();

        noteText = (TextView) findViewById(R.id.password_login_note);
        String str = String.format(getResources().getString(R.string.password_login_note), mobile);
        noteText.setText(str);

        passwordEdit = (EditText) findViewById(R.id.password_login_password_edit);
        // The watcher updates the login button only after an edit, so until the first keystroke
        // the button keeps the state set in the layout.
        passwordEdit.addTextChangedListener(textWatcher);

        loginButton = (Button) findViewById(R.id.password_login_button);
        loginButton.setOnClickListener(buttonListener);

        retrieveButton = (LinearLayout) findViewById(R.id.password_login_retrieve_password);
        retrieveButton.setOnClickListener(buttonListener);
    }

    @Override
    protected void initData() {

    }

    private void initBar() {
        barAction = (BarNormalAction) findViewById(R.id.password_login_bar);
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordLoginActivity.this.finish();
            }
        });
    }

    /**
     * 创建Intent
     */
    public static Intent createIntent(Context context, String mobile) {
        Intent intent = new Intent(context, PasswordLoginActivity.class);
        intent.putExtra(ExtraMobile, mobile);
        return intent;
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Computes validity from the whole field text each time, not from the change alone, so pasting
     * or deleting is handled the same as typing.
     */
    private void onPasswordTextChanged() {
        boolean valid = StringUtils.valid(passwordEdit.getText().toString());
        updateLoginButton(valid);
    }

    /**
     * Enabled state and background change together: valid gives the black background and invalid
     * the gray one.
     */
    private void updateLoginButton(boolean isValid) {
        // update loginEnabled
        loginButton.setEnabled(isValid);

        // update background
        int resource = isValid ? R.drawable.background_black_r22 : R.drawable.background_gray_r22;
        loginButton.setBackgroundResource(resource);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            onPasswordTextChanged();
        }
    };

    //==========================================
    // action
    //==========================================

    private void login() {
        // Checks the password again on click, because the button can be enabled before any edit.
        // An invalid password gets a toast and no request.
        String password = passwordEdit.getText().toString();
        if (!StringUtils.valid(password)) {
            ToastUtils.showToast(this, R.string.password_login_invalid_password);
            return;
        }
        login(mobile, password);
    }

    private void login(String mobile, String password) {
        // Uses the shared LoginHelper instance; the outcome arrives later through the listener.
        LoginHelper loginHelper = LoginHelper.getInstance();
        loginHelper.login(mobile, password, new OnLoginListener() {
            @Override
            public boolean onCheckUseLoginData(SocialType socialType, String code, String openID, String accessToken) {
                return false;
            }

            @Override
            public void onLoginCompleted(UserInfoModel userInfo) {
                // Finishing with RESULT_OK reports success to whatever started this screen.
                PasswordLoginActivity.this.finish(RESULT_OK);
            }

            @Override
            public void onLoginFailed(LoginError loginError) {
                // Shows the LoginError message and leaves the screen open for another try.
                showToast(loginError.getMessage());
            }

            @Override
            public void onSocialLoginShouldBindMobile(String thirdAccountId) {

            }
        });
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.password_login_button: {
                    login();
                    break;
                }
                case R.id.password_login_retrieve_password: {
                    // Passes the same mobile on and waits for the result under
                    // RequestCodeRetrievePassword.
                    Intent intent = RetrievePasswordActivity.createIntent(PasswordLoginActivity.this, mobile);
                    startActivityForResult(intent, RequestCodeRetrievePassword);
                    break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from either request closes this screen, passing the success on as
        // RESULT_OK; any other result leaves the screen open.
        switch (requestCode) {
            case RequestCodeRegister: {
                if (resultCode == RESULT_OK) {
                    finish(RESULT_OK);
                }
                break;
            }
            case RequestCodeRetrievePassword: {
                if (resultCode == RESULT_OK) {
                    finish(RESULT_OK);
                }
                break;
            }
        }
    }
}
