/*
 * Shows whether the signed-in user has a QQ and a WeChat account linked, and lets them link or
 * unlink either one. Both status labels are drawn from the linked-account list in the user info
 * held by UserInfoManager. Tapping a linked row asks for confirmation and sends an unbind request.
 * Tapping an unlinked row runs the social login through LoginHelper and sends the credentials it
 * returns to a bind request. After either request succeeds, the user info is fetched again,
 * stored, and the labels are redrawn from it.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.commom.AlertConfirmDialog;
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
import com.welneto.logistics.network.response.ResponseUserInfo;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.view.FillAddressView;

public class BindAccountActivity extends BaseActivity implements FillAddressView {
    /**
     * If a result comes back under this request code with RESULT_OK, onActivityResult closes this
     * screen with RESULT_OK too.
     */
    private final static int  RequestCodeVerifyCode = 1;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, BindAccountActivity.class);
        return intent;
    }

    BarNormalAction  barAction;
    Button buttonBack;
    LinearLayout layoutBindWeixin;
    LinearLayout layoutBindQQ;

    TextView textViewTipQQ;
    TextView textViewTipWeixin;


    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_account);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        initBar();
        layoutBindWeixin = findViewById(R.id.layout_bind_weixin);
        layoutBindQQ = findViewById(R.id.layout_bind_qq);
        textViewTipQQ = findViewById(R.id.textView_tip_qq);
        textViewTipWeixin = findViewById(R.id.textView_tip_weixin);

        // Both rows share one listener, which tells them apart by view id; it is a field
        // initializer, so it is already set when initView runs.
        layoutBindWeixin.setOnClickListener(buttonListener);
        layoutBindQQ.setOnClickListener(buttonListener);
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initData() {
        // Draws the labels at once from the stored user info, then asks the server for fresh info,
        // which redraws them again when it arrives.
        reloadData();
        requestReloadUserInfo();
    }

    /**
     * Sets each label to "bound" in one text color or "not bound" in another, based only on
     * whether a matching entry is in the stored list. It uses the text views found in initView, so
     * it must not run before them.
     */
    private void reloadData() {
        UserInfoModel.ThirdAccount qqAccount = getQQAccount();
        UserInfoModel.ThirdAccount weixinAccount = getWeixinAccount();
        if (qqAccount == null) {
            textViewTipQQ.setText(R.string.bind_accound_not_bind);
            textViewTipQQ.setTextColor(this.getResources().getColor(R.color.exp_text_3));
        } else {
            textViewTipQQ.setText(R.string.bind_accound_bound);
            textViewTipQQ.setTextColor(this.getResources().getColor(R.color.exp_text_1));
        }

        if (weixinAccount == null) {
            textViewTipWeixin.setText(R.string.bind_accound_not_bind);
            textViewTipWeixin.setTextColor(this.getResources().getColor(R.color.exp_text_3));
        } else {
            textViewTipWeixin.setText(R.string.bind_accound_bound);
            textViewTipWeixin.setTextColor(this.getResources().getColor(R.color.exp_text_1));
        }
    }

    /**
     * Returns the first linked account whose type equals the QQ code. It returns null when there
     * is no user info, the list is null, or no entry matches, and reloadData treats null as not
     * bound.
     */
    private UserInfoModel.ThirdAccount getQQAccount() {
        UserInfoModel userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            return null;
        }
        if (userInfo.thirdAccountList != null) {
            for (UserInfoModel.ThirdAccount item : userInfo.thirdAccountList) {
                if (item.type.equals(SocialType.QQ.getCode())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Works the same way as getQQAccount but matches the WeChat code; the QQ and WeChat code paths
     * differ only in the SocialType they use.
     */
    private UserInfoModel.ThirdAccount getWeixinAccount() {
        UserInfoModel userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            return null;
        }
        if (userInfo.thirdAccountList != null) {
            for (UserInfoModel.ThirdAccount item : userInfo.thirdAccountList) {
                if (item.type.equals(SocialType.WeXin.getCode())) {
                    return item;
                }
            }
        }
        return null;
    }

    private void onWeixinClicked() {
        UserInfoModel userInfo = UserInfoManager.getUserInfo();
        // With no user info, the tap does nothing and shows no message.
        if (userInfo == null) {
            return;
        }

        // Linking and unlinking are both blocked until the user has a valid mobile number; the
        // toast explains this.
        if (!StringUtils.valid(userInfo.mobile)) {
            ToastUtils.showToast("绑定了手机号的用户才能绑定社交账号");
            return;
        }

        final UserInfoModel.ThirdAccount account = getWeixinAccount();
        // A linked account means the tap offers to unlink it, after a confirm dialog; an unlinked
        // one starts a login to link it.
        if (account != null) {
            AlertConfirmDialog dialog =
                    new AlertConfirmDialog(
                            this, 0, "提示",
                            "您是否要解除绑定？解除绑定后将不能使用微信账号快速登录！", "解除绑定", "取消", false);
            dialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
                @Override
                public void onCertainButtonClick() {
                    // Only the confirm button acts; cancelling or dismissing the dialog leaves the
                    // link as it is.
                    unBindAccount(account);
                }

                @Override
                public void onCancleButtonClick() {

                }

                @Override
                public void onDismissListener() {

                }
            });
            dialog.show();
        } else {
            login(SocialType.WeXin);
        }
    }

    /**
     * Mirrors onWeixinClicked step for step for QQ: silent return without user info, a toast
     * without a mobile number, then unlink behind a confirm dialog or link through login.
     */
    private void onQQClicked() {
        UserInfoModel userInfo = UserInfoManager.getUserInfo();
        if (userInfo == null) {
            return;
        }

        if (!StringUtils.valid(userInfo.mobile)) {
            ToastUtils.showToast("绑定了手机号的用户才能绑定社交账号");
            return;
        }

        final UserInfoModel.ThirdAccount account = getQQAccount();
        if (account != null) {
            AlertConfirmDialog dialog =
                    new AlertConfirmDialog(
                            this, 0, "提示",
                            "您是否要解除绑定，解除绑定后将不能使用QQ账号快速登录", "解除绑定", "取消", false);
            dialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
                @Override
                public void onCertainButtonClick() {
                    unBindAccount(account);
                }

                @Override
                public void onCancleButtonClick() {

                }

                @Override
                public void onDismissListener() {

                }
            });
            dialog.show();
        } else {
            login(SocialType.QQ);
        }
    }

    /**
     * Starts the social login for the given type with the loading dialog showing. Every callback
     * closes the dialog first, so it never stays on screen after any outcome.
     */
    private void login(SocialType type) {
        LoginHelper loginHelper = LoginHelper.getInstance();
        showLoadingDialog(R.string.login_progress);
        loginHelper.login(this, type, new OnLoginListener() {
            @Override
            public boolean onCheckUseLoginData(SocialType socialType, String code, String openID, String accessToken) {
                dismissLoadingDialog();
                // The login result is used only to bind to the current account: WeChat hands in
                // its code, QQ its openID and accessToken.
                bindSocialLoginData(socialType, code, openID, accessToken);
                return true;
            }

            @Override
            public void onSocialLoginShouldBindMobile(String thirdAccountId) {
                // No mobile-binding step is started from this screen; the callback only closes the
                // dialog.
                dismissLoadingDialog();
            }

            @Override
            public void onLoginCompleted(UserInfoModel data) {
                dismissLoadingDialog();
                // If the helper reports a full login, this screen closes with RESULT_OK for its
                // caller.
                BindAccountActivity.this.finish(RESULT_OK);
            }

            @Override
            public void onLoginFailed(LoginError error) {
                dismissLoadingDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Sends the social credentials to the server to link them to the current account. On success
     * it refetches user info so the label switches to bound; a server rejection shows its message,
     * and a transport failure shows the error with a prefix.
     */
    private void bindSocialLoginData(SocialType type, String code, String openId, String accessToken) {
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.socialThirdAccountBindInAccount(type.getCode(), code, openId, accessToken, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseBase res = (ResponseBase)data;
                if (res.isSuccess()) {
                    ToastUtils.showToast("绑定成功");
                    BindAccountActivity.this.requestReloadUserInfo();
                } else {
                    ToastUtils.showToastError(res.message);
                }
            }

            @Override
            public void onFailure(String bizError) {
                String str = "通信失败. " + bizError;
                ToastUtils.showToastError(str);
            }
        });

    }

    /**
     * Asks the server to unlink the account by its id, using the entry captured when the dialog
     * was built. Success refetches user info so the label switches back to not bound.
     */
    private void unBindAccount(final UserInfoModel.ThirdAccount account) {
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.socialUnBind(account.id, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseBase res = (ResponseBase)data;
                if (res.isSuccess()) {
                    ToastUtils.showToast("解绑成功");
                    BindAccountActivity.this.requestReloadUserInfo();
                } else {
                    ToastUtils.showToastError(res.message);
                }
            }

            @Override
            public void onFailure(String bizError) {
                ToastUtils.showToastError("通信失败. " + bizError);
            }
        });
    }

    /**
     * Fetches the user info, stores it in UserInfoManager, then redraws the labels. The store must
     * come first, because reloadData reads the accounts back from UserInfoManager rather than from
     * the response.
     */
    private void requestReloadUserInfo() {
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.requestUserInfo(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseUserInfo res = (ResponseUserInfo)data;
                if (res.isSuccess()) {
                    UserInfoManager.setUserInfo(res.data);
                    BindAccountActivity.this.reloadData();
                } else {
                    ToastUtils.showToast(res.message);
                }
            }

            @Override
            public void onFailure(String bizError) {
                String str = "通信错误." + bizError;
                ToastUtils.showToast(str);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodeVerifyCode) {
            if (resultCode == RESULT_OK) {
                finish(RESULT_OK);
            }
        } else if (requestCode == LoginHelper.QQLoginRequestCode){
            // result of the QQ SDK login screen
            LoginHelper loginHelper = LoginHelper.getInstance();
            // The QQ result must be handed to LoginHelper here for the login started in login() to
            // report back through its listener.
            loginHelper.handleQQLoginData(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initBar() {
        barAction = (BarNormalAction)findViewById(R.id.bar_normal_action);
        barAction.setTabTitle("社交账号");
        // The bar's back arrow closes the screen without setting a result.
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindAccountActivity.this.finish();
            }
        });
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {
                case R.id.layout_bind_weixin:
                    onWeixinClicked();
                    break;
                case R.id.layout_bind_qq:
                    onQQClicked();
                    break;
            }
        }
    };
}
