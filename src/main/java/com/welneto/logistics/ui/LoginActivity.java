/*
 * Runs the login screen, which offers SMS-code or password login for a mobile number, WeChat or QQ
 * social login, and a link to registration. The toolbar's right button flips the `type` field, and
 * `onLoginTypeChanged` redraws the titles and note to match. The next button is enabled only while
 * the mobile text passes validation. Pressing it either caches the number and opens the
 * verify-code screen (SMS mode), or first asks the server whether the number is registered and
 * then opens password login (password mode). Social login goes through the shared `LoginHelper`
 * and may open a bind-mobile screen. Any child screen that returns `RESULT_OK` closes this
 * activity with `RESULT_OK`.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.UserInfoModel;
import com.welneto.logistics.network.response.ResponseCheckMobile;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.view.FillAddressView;

public class LoginActivity extends BaseActivity implements FillAddressView {
    /**
     * Values of the `type` field; `onRightButtonClicked` switches between exactly these two.
     */
    private static final int LoginTypeSMS = 1;
    private static final int LoginTypePassword =2;
    /**
     * Starts in SMS mode, so the first draw shows the SMS title with a right button that offers
     * password login.
     */
    private int type = LoginTypeSMS;
    /**
     * All four request codes are handled the same way in onActivityResult. They must stay distinct
     * from LoginHelper.QQLoginRequestCode, which is routed to the QQ handler.
     */
    private static final int RequestCodePasswordLogin = 2;
    private static final int RequestCodeRegister = 4;
    private static final int RequestCodeBindMobile = 3;
    private static final int RequestCodeVerifyCode = 1;
    private EditText editTextMobile;
    private Button nextButton;
    private Button weixinButton;
    private Button qqButton;
    private LinearLayout registerButton;
    private BarNormalAction barAction;
    /**
     * Tapping this note opens the debug settings screen (see the click listener).
     */
    TextView noteText;

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initSetting() {

    }

    /**
     * `initBar` has to run before `onLoginTypeChanged`, because that method writes into
     * `barAction`. The text watcher is added before the cached mobile is filled in, so the
     * filled-in text already passes through validation and can enable the next button.
     */
    @Override
    protected void initView() {
        initBar();
        noteText=(TextView) findViewById(R.id.login_note);
        noteText.setOnClickListener(buttonListener);
        editTextMobile = (EditText) findViewById(R.id.login_mobile_edit);
        editTextMobile.addTextChangedListener(textWatcher);
        nextButton = (Button) findViewById(R.id.login_next_button);
        nextButton.setOnClickListener(buttonListener);
        weixinButton = (Button) findViewById(R.id.login_wechat);
        weixinButton.setOnClickListener(buttonListener);
        qqButton = (Button) findViewById(R.id.login_qq);
        qqButton.setOnClickListener(buttonListener);
        registerButton=(LinearLayout) findViewById(R.id.login_register);
        registerButton.setOnClickListener(buttonListener);
        // When nothing valid is cached, the watcher is not fired here, and the next button keeps
        // its layout state until the first edit.
        String loginMobie = UserInfoManager.getCachedLoginMobile();
        if (StringUtils.valid(loginMobie)) {
            editTextMobile.setText(loginMobie);
        }
        onLoginTypeChanged();

    }

    /**
     * Every piece of text depends only on `type`. For example, with `type` 2 the tab shows
     * `login_password`, the right button offers `login_sms` and the note is `login_password_note`;
     * with `type` 1 the tab and right button are swapped to the SMS title and `login_password`,
     * and the note is `register_activity_note`.
     */
    private void onLoginTypeChanged() {
        int titleRes = (type == LoginTypePassword) ? R.string.login_password : R.string.login_sms_title;
        int titleRight=(type ==LoginTypePassword)?R.string.login_sms:R.string.login_password;
        int noteRes =(type ==LoginTypePassword)? R.string.login_password_note:R.string.register_activity_note;
        barAction.setTabTitle(titleRes);
        barAction.setRightTitle(titleRight);
        noteText.setText(noteRes);
    }

    /**
     * The left bar button closes the screen without setting a result; the right one toggles the
     * login mode.
     */
    private void initBar() {
        barAction= (BarNormalAction) findViewById(R.id.login_bar);
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        barAction.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightButtonClicked();
            }
        });
    }

    private void onRightButtonClicked() {
        // A toggle: 1 becomes 2 and 2 becomes 1.
        type = (type == LoginTypeSMS) ? LoginTypePassword : LoginTypeSMS;
        onLoginTypeChanged();
    }

    /**
     * One listener shared by all clickable views, dispatching on view id; ids it does not list are
     * ignored.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            switch (id) {
                case R.id.login_next_button:
                    onNextButtonClicked();
                    break;
                case R.id.login_wechat:
                    login(SocialType.WeXin);
                    break;
                case R.id.login_qq:
                    login(SocialType.QQ);
                    break;
                case R.id.login_register:
                     Intent intent=RegisterActivity.createIntent(LoginActivity.this);
                     startActivityForResult(intent,RequestCodeRegister);
                     break;
                case R.id.login_note:
                    startActivity(DebugSettingActivity.createIntent(LoginActivity.this));
                    break;

            }
        }
    };
    /**
     * The number is validated again here rather than trusting the button's enabled state. Only SMS
     * mode caches the number for the next visit; password mode defers the decision to the server
     * check.
     */
    private void onNextButtonClicked() {

        hideInputKeyBoard(editTextMobile);
        String mobile = editTextMobile.getText().toString();
        if (StringUtils.valid(mobile) && CommonUtils.isMobile(mobile)) {
            if (type == LoginTypeSMS) {
                UserInfoManager.setCachedLoginMobile(mobile);
                String title=getResources().getString(R.string.login_sms_title);
                Intent intent=VerifyCodeActivity.createIntent(this,mobile,VerifyCodeType.QuickLogin,title);
                startActivityForResult(intent,RequestCodeVerifyCode);
            } else {
               checkMobile(mobile);
            }
        } else {
            ToastUtils.showToast(this,R.string.login_invalid_mobile);
        }
    }

    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


        }

        @Override
        public void afterTextChanged(Editable editable) {
            onMobileTextChanged();
        }
    };
    /**
     * Runs after every edit, so the button follows the current text, including when it is cleared
     * to empty.
     */
    private void onMobileTextChanged() {
        String mobile=editTextMobile.getText().toString();
        boolean enable=StringUtils.valid(mobile) &&CommonUtils.isMobile(mobile);
        updateNextButton(enable);

    }
    /**
     * A valid number gives the black background and also hides the soft keyboard, so the keyboard
     * closes as soon as the typed number becomes valid.
     */
    private void updateNextButton(boolean enable) {
        nextButton.setEnabled(enable);
        int resId = enable ? R.drawable.background_black_r22 : R.drawable.background_gray_r22 ;

        nextButton.setBackgroundResource(resId);
        if (enable) {
            hideKeyBoard();
        }
    }
    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists; otherwise it does nothing.
     */
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm.isActive()&&getCurrentFocus()!=null){
            if (getCurrentFocus().getWindowToken()!=null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    /**
     * A new engine is created for each check; the result comes back through the callback, and this
     * method returns at once.
     */
    private void checkMobile (final String mobile) {
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.checkMobile(mobile, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                ResponseCheckMobile response = (ResponseCheckMobile) object;

                if (response.isSuccess()) {

                    // `response.data` false opens password login; true means the number is not
                    // registered and only shows a toast.
                    if (!response.data) {
                        // 手机号已存在
                        showPasswordLogin(mobile);
                    } else {
                        showToast(R.string.login_mobile_not_exists);
                    }
                } else {

                    // A response that is not a success shows the server's own message text.
                    showToast(response.message);
                }
            }

            @Override
            public void onFailure(String msgError) {
                // A transport failure shows a generic network error and ignores `msgError`.
                showToast(R.string.network_error);

            }
        });
    }

    private void showPasswordLogin(String mobile) {
        Intent intent = PasswordLoginActivity.createIntent(this, mobile);
        startActivityForResult(intent, RequestCodePasswordLogin);
    }
    /**
     * The parameter shadows the `type` field; the field's SMS or password mode is not touched
     * here. A loading dialog is shown up front, and each outcome callback below dismisses it
     * before acting.
     */
    private void login(SocialType type) {
        LoginHelper loginHelper = LoginHelper.getInstance();
        showLoadingDialog(R.string.login_progress);
        loginHelper.login(this, type,
                new OnLoginListener() {
                    @Override
                    public void onSocialLoginShouldBindMobile(String thirdAccountId) {
                        dismissLoadingDialog();
                        bindMobile(thirdAccountId);
                    }

                    @Override
                    public void onLoginCompleted(UserInfoModel model) {
                        dismissLoadingDialog();
                        // A completed social login closes this screen straight away with
                        // `RESULT_OK`, without going through `onActivityResult`.
                        finish(RESULT_OK);
                    }

                    @Override
                    public void onLoginFailed(LoginError error) {
                        dismissLoadingDialog();
                        showToast(error.getMessage());
                    }

                    // Returns false for every social type and every set of credentials.
                    @Override
                    public boolean onCheckUseLoginData(SocialType socialType, String code, String openID, String accessToken) {
                        return false;
                    }
                }
        );
    }
    private void bindMobile(String thirdAccountId) {
        Intent intent = BindMobileActivity.createIntent(this, thirdAccountId);
        startActivityForResult(intent, RequestCodeBindMobile);
    }
    /**
     * Results other than `RESULT_OK` from the four screens leave the login screen open. The QQ
     * request code instead hands `data` to `LoginHelper` whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RequestCodeRegister:
            case RequestCodeVerifyCode:
            case RequestCodePasswordLogin:
            case RequestCodeBindMobile:
                if (resultCode == RESULT_OK) {

                    showToast(R.string.login_succeed);
                    finish(RESULT_OK);
                }
                break;
            // QQ 登录回调
            case LoginHelper.QQLoginRequestCode:
                LoginHelper.getInstance().handleQQLoginData(data);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * Builds an intent with no extras; callers that want the result must start it for result
     * themselves.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        return intent;
    }
}
