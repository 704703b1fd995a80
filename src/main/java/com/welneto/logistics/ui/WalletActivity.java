/*
 * Shows the user's wallet balance and links to the trade-record list. initData requests the wallet
 * from ExpressHttpEngine. On success the response data is kept in userWallet and reloadData writes
 * the balance text, while errors show a toast. Tapping the trade-record row opens
 * WalletRecordListActivity.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welneto.commom.WalletStatusTypenEnum;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseUserWallet;
import com.welneto.logistics.utils.ToastUtils;

public class WalletActivity extends BaseActivity {
	BarNormalAction barAction; 	//操作栏
	LinearLayout layoutTradeRecord;//交易记录

	/**
	 * Null until a wallet request succeeds; reloadData shows loading text while it is null.
	 */
	ResponseUserWallet.UserWallet userWallet = null;
	TextView textViewBalance = null;

	@Override
	protected void onNewCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wallet);
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void initView() {
		initBar();
		layoutTradeRecord = (LinearLayout) findViewById(R.id.layout_trade_record);
		layoutTradeRecord.setOnClickListener(buttonListener);

		textViewBalance = (TextView) findViewById(R.id.textView_balance);
	}

	private void initBar() {
		barAction = (BarNormalAction) findViewById(R.id.bar_normal_action);
		barAction.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initData() {
		requestWallet();
	}


	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(view.getId() == R.id.layout_trade_record){
				startActivity(WalletRecordListActivity.createIntent(WalletActivity.this));
			}
		}
	};

	/**
	 * A missing wallet amount leaves the balance empty. A frozen status appends its name in
	 * parentheses, so an amount of 12.5 shows as "12.5(" + name + ")".
	 */
	private void reloadData() {
		if (userWallet == null) {
			textViewBalance.setText("加载中...");
		} else {
			String balance = "";
			if (userWallet.wallet != null) {
				balance = userWallet.wallet.toString();
			}
			WalletStatusTypenEnum walletStatusType = userWallet.getWalletStatusType();
			if (walletStatusType.equals(WalletStatusTypenEnum.Freeze)) {
				balance += "(" + walletStatusType.getName() + ")";
			}
			textViewBalance.setText(balance);
		}
	}


	/**
	 * Only a successful reply replaces userWallet and redraws. A failed reply or request keeps the
	 * old value and shows an error toast.
	 */
	private void requestWallet() {
		new ExpressHttpEngine().requestUserWallet(new ExpressHttpCallback() {
			@Override
			public void onSuccess(Object response) {
				ResponseUserWallet responseUserWallet =
						(ResponseUserWallet)response;
				if(responseUserWallet.isSuccess()) {
					userWallet = responseUserWallet.data;
					reloadData();
				}else{
					ToastUtils.showToastError(responseUserWallet.message);
				}
			}

			@Override
			public void onFailure(String message) {
				ToastUtils.showToastError(message);
			}
		});
	}
	public static Intent createIntent(Context context) {
		return new Intent(context, WalletActivity.class);
	}

}
