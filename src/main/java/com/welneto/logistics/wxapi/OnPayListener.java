/*
 * Callback receiving a WeChat SDK response after a payment.
 */
package com.welneto.logistics.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface OnPayListener {

	void onPayResult(BaseResp resp);
}
