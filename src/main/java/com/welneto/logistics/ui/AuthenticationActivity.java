/*
 * Real-name verification screen that first asks the server for an existing authentication record,
 * then shows either that record or a form fragment for starting verification. A SOURCE_NOT_FOUND
 * reply counts as having no record. From the form, tapping the photo requests a token, hands it to
 * RPSDK for the verification flow, and on a passing audit sends the returned ticket id back to the
 * server for a final check. Only when that check succeeds does the code renew the cached token,
 * mark the stored user as authenticated and tell the form fragment it is finished. The form's done
 * button closes the screen with RESULT_OK.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.alibaba.security.rp.RPSDK;
import com.welneto.commom.CacheEngine;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.fragment.AuthenticateFragment;
import com.welneto.logistics.fragment.AuthenticationResultFragment;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.AuthenticationInfo;
import com.welneto.logistics.network.model.UserInfoModel;
import com.welneto.logistics.network.response.ErrorCodeEnum;
import com.welneto.logistics.network.response.ResponseAuthenticationInfo;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.network.response.ResponseRpToken;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;

public class AuthenticationActivity extends BaseActivity {

    private BarNormalAction mBarAction;
    /**
     * Only the form fragment is kept, because onVerifySuccess must reach it after the asynchronous
     * calls; it is set in showAuthenticateFragment, and verification can start only from that
     * fragment's photo callback, so it is set by the time onVerifySuccess runs.
     */
    private AuthenticateFragment mFragment;

    public static Intent createIntent(Context context) {
        return new Intent(context, AuthenticationActivity.class);
    }

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_authentication);
        // The record is requested as soon as the layout is set; the container stays empty until
        // the reply decides which fragment to show.
        getAuthenticationInfo();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        initBar();
    }

    @Override
    protected void initData() {

    }

    private void initBar() {
        mBarAction = (BarNormalAction) findViewById(R.id.authentication_bar);
        mBarAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getAuthenticationInfo() {
        ExpressHttpEngine engine = new ExpressHttpEngine();
        // The loading dialog is dismissed in both callbacks, so it stays up only while the request
        // is pending.
        showLoadingDialog(R.string.loading);
        engine.getAuthenticationInfo(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                ResponseAuthenticationInfo response = (ResponseAuthenticationInfo) data;
                if (response.isSuccess()) {
                    updateAuthenticationInfo(response.data);
                } else {
                    ErrorCodeEnum codeEnum = response.getErrorCodeEnum();
                    // Codes are compared as strings, ignoring case; SOURCE_NOT_FOUND means the
                    // user has no record yet and leads to the form, while any other error only
                    // shows the server message and leaves the container empty.
                    if (codeEnum.getCode().equalsIgnoreCase(ErrorCodeEnum.SOURCE_NOT_FOUND.getCode())) {
                        updateAuthenticationInfo(null);
                    } else {
                        ToastUtils.showToast(response.message);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * A null info stands for "no record" and selects the form; anything else selects the result
     * view.
     */
    private void updateAuthenticationInfo(AuthenticationInfo info) {
        if (info == null) {
            showAuthenticateFragment();
        } else {
            showAuthenticationResultFragment(info);
        }
    }

    private void showAuthenticateFragment() {
        mFragment = new AuthenticateFragment();
        mFragment.setListener(new AuthenticateFragment.Listener() {
            @Override
            public void onPhotoClicked() {
                onPersonVerify();
            }

            @Override
            public void onDoneButtonClicked() {
                // Finishes with RESULT_OK, which AppSettingAccount needs before it refreshes its
                // authentication row.
                finish(RESULT_OK);
            }
        });
        showFragment(mFragment);
    }

    private void showAuthenticationResultFragment(AuthenticationInfo info) {
        AuthenticationResultFragment fragment = new AuthenticationResultFragment();
        fragment.setResult(info);
        showFragment(fragment);
    }

    private void showFragment(Fragment fragment) {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace drops whatever fragment the container already holds, so showing the form or the
        // result never stacks fragments.
        transaction.replace(R.id.authentication_container, fragment);
        transaction.commit();
    }

    /**
     * A server-issued token is required before RPSDK can start; a token reply that is not a
     * success only shows its message and nothing is launched.
     */
    private void onPersonVerify() {
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestRpToken(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                // Declared final so the anonymous RPSDK listener below can read its ticketId when
                // the audit result arrives.
                final ResponseRpToken response = (ResponseRpToken) obj;
                if (!response.isSuccess()) {
                    ToastUtils.showToast(response.message);
                    return;
                }
                RPSDK.start(response.data.token, AuthenticationActivity.this, new RPSDK.RPCompletedListener() {
                    @Override
                    public void onAuditResult(RPSDK.AUDIT audit) {
                        // Only AUDIT_PASS goes on to the server check; fail, in-audit, not-done
                        // and exception each show their own message, and any other value does
                        // nothing.
                        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                            Log.d("express", "pass");
                            onVerifySuccess(response.data.ticketId);
                        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                            Log.d("express", "fail");
                            ToastUtils.showToast(AuthenticationActivity.this, R.string.authentication_failed);
                        } else if (audit == RPSDK.AUDIT.AUDIT_IN_AUDIT) {
                            Log.d("express", "in aduit");
                            ToastUtils.showToast(AuthenticationActivity.this, R.string.authentication_verifying);
                        } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                            Log.d("express", "not");
                            ToastUtils.showToast(AuthenticationActivity.this, R.string.authentication_result_cancelled);
                        } else if (audit == RPSDK.AUDIT.AUDIT_EXCEPTION) {
                            Log.d("express", "exception");
                            ToastUtils.showToast(AuthenticationActivity.this, R.string.authentication_fault);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }

    private void onVerifySuccess(String ticketId) {
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestCheckRp(ticketId, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseBase response = (ResponseBase) data;
                if (response.isSuccess()) {
                    ToastUtils.showToast(AuthenticationActivity.this, R.string.authentication_result_passed);
                    // After the server confirms the ticket, the cached token is renewed and the
                    // stored user info is saved with authentication set to true, the flag
                    // AppSettingAccount reads for its label; the form fragment is then marked
                    // finished.
                    CacheEngine.getInstance().renewToken();
                    UserInfoModel userInfoModel = UserInfoManager.getUserInfo();
                    userInfoModel.authentication = true;
                    UserInfoManager.setUserInfo(userInfoModel);
                    mFragment.setFinished(true);
                } else {
                    ToastUtils.showToast(response.message);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }
}
