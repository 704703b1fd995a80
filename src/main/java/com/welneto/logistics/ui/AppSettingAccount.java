/*
 * Account-and-security screen that opens the real-name authentication, password, mobile-number,
 * account-binding and account-deletion screens from one click listener switched on view id.
 * initView wires each row and then fills the authentication and mobile rows from user data held by
 * UserInfoManager. Three of the child screens are started for a result. onActivityResult uses
 * their request codes either to refresh the matching row or, after a deletion, to pass RESULT_OK
 * back and close.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.welneto.commoncontrol.manager.PreferenceManager;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.actionBar.SettingItemAction;
import com.welneto.logistics.network.model.UserInfoModel;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.UserInfoManager;

public class AppSettingAccount extends BaseActivity {

    /**
     * Distinct request codes let onActivityResult tell which child screen returned; binding is
     * started without a result, so nothing here refreshes after it.
     */
    private static final int RequestCodeDeleteAccount = 10;
    private static final int RequestCodeChangeMobile = 11;
    private static final int RequestCodeAuthentication = 12;

    SettingItemAction authentication, setPassword, changeMobile, bindAccount,
            deleteAccount;
    BarNormalAction barAction;

    private CompoundButton.OnCheckedChangeListener checkedRealTimeTrafficListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PreferenceManager.saveBoolean("setting_update_notification", isChecked);
        }
    };

    private View.OnClickListener settingItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.change_mobile: {
                    Intent intent = ChangeMobileActivity.createIntent(AppSettingAccount.this);
                    // Started for a result so the mobile row can be reformatted once the number
                    // has changed.
                    startActivityForResult(intent, RequestCodeChangeMobile);
                }
                break;
                case R.id.bind_account: {
                    Intent intent = BindAccountActivity.createIntent(AppSettingAccount.this);
                    startActivity(intent);
                }
                break;
                case R.id.account_setting_delete_account: {
                    Intent intent = DeleteAccountActivity.createIntent(AppSettingAccount.this);
                    // A confirmed deletion comes back as RESULT_OK and is passed on to the caller
                    // in onActivityResult.
                    startActivityForResult(intent, RequestCodeDeleteAccount);
                }
                break;
                case R.id.set_password: {
                    UserInfoModel user = UserInfoManager.getUserInfo();
                    // Users who already have a password go to the change-password screen;
                    // otherwise SetPasswordActivity opens in InitPassword mode for the stored
                    // mobile number, with the last two arguments passed as null.
                    if (user.hasPassword) {
                        startActivity(ChangePasswordActivity.createIntent(AppSettingAccount.this));
                    } else {
                        Intent intent = SetPasswordActivity.createIntent(AppSettingAccount.this, user.mobile, SetPasswordType.InitPassword, null, null);
                        startActivity(intent);
                    }
                }
                break;
                case R.id.setting_realname_auth: {
                    Intent intent = AuthenticationActivity.createIntent(AppSettingAccount.this);
                    // Started for a result so the authentication row can show the new state when
                    // verification ends with RESULT_OK.
                    startActivityForResult(intent, RequestCodeAuthentication);
                }
                break;
            }
        }
    };

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_app_setting_account);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        initBar();
        authentication = (SettingItemAction) findViewById(R.id.setting_realname_auth);
        authentication.setOnClickListener(settingItemListener);

        setPassword = (SettingItemAction) findViewById(R.id.set_password);
        setPassword.setOnClickListener(settingItemListener);

        changeMobile = (SettingItemAction) findViewById(R.id.change_mobile);
        changeMobile.setOnClickListener(settingItemListener);

        bindAccount = (SettingItemAction) findViewById(R.id.bind_account);
        bindAccount.setOnClickListener(settingItemListener);

        deleteAccount = (SettingItemAction) findViewById(R.id.account_setting_delete_account);
        deleteAccount.setOnClickListener(settingItemListener);
        // Both right-hand labels are filled once here from stored user data, and later only by
        // onActivityResult.
        updateAuthentication();
        updateMobile();
    }

    @Override
    protected void initData() {
    }

    private void initBar() {
        barAction = (BarNormalAction) findViewById(R.id.actionbar_appsetting);
        barAction.setLeftListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void updateMobile() {
        // Takes the number from getUserAuth(), not from getUserInfo() as the password branch does,
        // and StringUtils.formatMobile prepares it for display.
        String mobile = UserInfoManager.getUserAuth().mobile;
        changeMobile.setItemRightContent(StringUtils.formatMobile(mobile));
    }

    private void updateAuthentication() {
        UserInfoModel user = UserInfoManager.getUserInfo();
        // The boolean authentication flag picks one of two string resources;
        // AuthenticationActivity sets that flag to true once its server check passes, so the
        // refresh after it shows the authenticated text.
        int flagResId = user.authentication ? R.string.account_security_authenticated : R.string.account_security_unauthenticated;
        String flag = getResources().getString(flagResId);
        authentication.setItemRightContent(flag);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, AppSettingAccount.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch acts only on RESULT_OK; a child screen closed any other way leaves the rows
        // as they were.
        switch (requestCode) {
            case RequestCodeDeleteAccount:
                if (resultCode == RESULT_OK) {
                    // Passing RESULT_OK on tells AppSetting, which started this screen for a
                    // result, to close too.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case RequestCodeChangeMobile:
                if (resultCode == RESULT_OK) {
                    updateMobile();
                }
                break;
            case RequestCodeAuthentication:
                if (resultCode == RESULT_OK) {
                    updateAuthentication();
                }
                break;
            default:
                break;
        }
    }

}
