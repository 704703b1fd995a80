/*
 * Entry activity for WeChat SDK callbacks: onCreate passes its launch intent and itself to the
 * shared LoginHelper, and each response reaching onResp is forwarded there before the activity
 * closes.
 */
package com.welneto.logistics.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.welneto.logistics.login.LoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    /**
     * Set in onCreate; onResp depends on it being initialised first.
     */
    private LoginHelper loginHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginHelper = LoginHelper.getInstance();
        loginHelper.handleWXIntent(getIntent(),this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        loginHelper.handleWXRequestResponse(resp);
        finish();
    }
}
