/*
 * Entry activity for WeChat payment results. Launch and new intents are handed, with this
 * activity, to the shared LoginHelper. In onResp every response's error code is logged, but only
 * pay responses are forwarded and close the activity.
 */
package com.welneto.logistics.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welneto.logistics.login.LoginHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private LoginHelper loginHelper;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    	loginHelper = LoginHelper.getInstance();
        loginHelper.handleWXIntent(getIntent(),this);
        
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the launching
        // one.
        setIntent(intent);
        loginHelper = LoginHelper.getInstance();
        loginHelper.handleWXIntent(intent,this);
    }

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("express", "onPayFinish, errCode = " + resp.errCode);
		
		// A response of any other type is only logged and leaves the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			loginHelper.handleWXRequestResponse(resp);
			finish();
		}
	}
}
