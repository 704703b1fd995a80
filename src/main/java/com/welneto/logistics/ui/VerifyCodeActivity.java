/*
 * Collects a six-digit SMS code for one verification purpose and carries out the matching action
 * once all six digits are in. When the screen opens it requests an SMS right away. If the server
 * asks for an image captcha, it opens ImageCodeActivity instead, and a resend countdown driven by
 * TimerManager keeps the resend button locked. A hidden EditText holds the typed text, and six
 * TextViews mirror it digit by digit. When the length reaches MAX, the code is sent for quick
 * login, social-account binding, account deletion, mobile change, or an SMS check that leads into
 * SetPasswordActivity. Each action closes the screen with RESULT_OK once it succeeds.
 */
package com.welneto.logistics.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welneto.commom.AlertConfirmDialog;
import com.welneto.commom.CommonListener;
import com.welneto.commom.TimerManager;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.login.LoginError;
import com.welneto.logistics.login.LoginHelper;
import com.welneto.logistics.login.OnLoginListener;
import com.welneto.logistics.login.SocialType;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.UserInfoModel;
import com.welneto.logistics.network.response.ErrorCodeEnum;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.network.response.ResponseCheckSms;
import com.welneto.logistics.network.response.ResponseQuickLogin;
import com.welneto.logistics.network.response.ResponseSendSms;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.view.FillAddressView;

public class VerifyCodeActivity extends BaseActivity implements FillAddressView {

	/**
	 * Request codes that tell onActivityResult which child screen has returned.
	 */
	private static final int RequestCodeImageCode = 1;
	private static final int RequestCodeSetPassword = 2;
	private static final int RequestCodeWorkNumber = 3;

	/**
	 * Intent extra keys that both createIntent overloads write and initView reads back.
	 */
	public static final String ExtraMobile = "extra_mobile";
	public static final String ExtraType = "extra_type";
	public static final String ExtraAccountId = "extra_account_id";
	public static final String ExtraTitle = "extra_title";
	BarNormalAction barAction;

	/**
	 * Number of code digits. It sizes textViews and is the length at which input counts as
	 * complete, so it must match the six box ids bound in initView.
	 */
	private static int MAX = 6;
	String extraMobile;
	TextView noteText;
	private Button resendButton;
	private EditText editText;
	private TextView[] textViews;
	/**
	 * Latest text of the hidden EditText, refreshed on every change. It stays null until the first
	 * edit.
	 */
	private String inputContent;
	/**
	 * Taken from the type extra. It picks the action for a complete code and supplies the SMS type
	 * and authorization flag for sendSms.
	 */
	VerifyCodeType verifyType;
	private String accountId;
	private String title;

	private InputCompleteListener inputCompleteListener;

	/**
	 * Called from afterTextChanged: inputComplete once the text reaches MAX characters, and
	 * invalidContent for any shorter text.
	 */
	public interface InputCompleteListener {

		void inputComplete();

		void invalidContent();
	}

	@Override
	protected void onNewCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_verify_code);
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void initView() {
		extraMobile = getIntent().getStringExtra(ExtraMobile);
		// A missing or unknown type extra becomes QuickLogin through fromValue.
		verifyType = VerifyCodeType.fromValue(getIntent().getStringExtra(ExtraType));
		accountId = getIntent().getStringExtra(ExtraAccountId);
		title = getIntent().getStringExtra(ExtraTitle);
		initBar();
		resendButton = (Button) findViewById(R.id.verify_code_activity_resend_button);
		resendButton.setOnClickListener(buttonListener);
		noteText = (TextView) findViewById(R.id.verify_code_note);
		String content = String.format(getResources().getString(R.string.verify_code_activity_note), extraMobile);
		noteText.setText(content);

		textViews = new TextView[MAX];

		textViews[0] = (TextView) findViewById(R.id.textView_code_1);
		textViews[1] = (TextView) findViewById(R.id.textView_code_2);
		textViews[2] = (TextView) findViewById(R.id.textView_code_3);
		textViews[3] = (TextView) findViewById(R.id.textView_code_4);
		textViews[4] = (TextView) findViewById(R.id.textView_code_5);
		textViews[5] = (TextView) findViewById(R.id.textView_code_6);
		editText = (EditText) findViewById(R.id.editText_code);
		// The cursor is hidden so that the six boxes, not the EditText, appear to take the input.
		editText.setCursorVisible(false);

		setEditTextListener();
		// RetrievePassword, SetPassword and Register fall through to checkSMSCode, and the other
		// four types each have their own request.
		setInputCompleteListener(new InputCompleteListener() {
			@Override
			public void inputComplete() {
				if(verifyType == VerifyCodeType.QuickLogin){
					quickLogin(inputContent);
				}else if(verifyType == VerifyCodeType.DeleteAccount){
					deleteAccount(inputContent);
				}else if(verifyType == VerifyCodeType.ModifyMobile){
					setMobile(inputContent);
				}else if(verifyType == VerifyCodeType.SocialLogin){
					bindMobile(inputContent);
				}else {
					checkSMSCode(inputContent);
				}
			}

			@Override
			public void invalidContent() {

			}
		});
		// The first SMS goes out as soon as the views are ready, with no captcha attached.
		sendSms(null);
	}

	/**
	 * On success, shows a toast and starts the countdown. A captcha-needed or captcha-error code
	 * opens the image-code screen, which later reports back under RequestCodeImageCode. Any other
	 * error shows the message and re-enables resend.
	 */
	private void sendSms(String kaptcha) {
		ExpressHttpEngine engine = new ExpressHttpEngine();
		engine.sendSms(extraMobile, verifyType.getValue(), kaptcha, verifyType.needAuthorize(), new ExpressHttpCallback() {
			@Override
			public void onSuccess(Object response) {
				ResponseSendSms responseSendSms = (ResponseSendSms)response;
				if(responseSendSms.isSuccess()){
					ToastUtils.showToast(VerifyCodeActivity.this, "验证码发送成功，请查看手机短信");
					startResendTimer();
				}else{
					// Error codes are compared without regard to case, so either casing from the
					// server matches.
					if(responseSendSms.code.equalsIgnoreCase(ErrorCodeEnum.KAPTCHA_NEED.getCode()) ||
							responseSendSms.code.equalsIgnoreCase(ErrorCodeEnum.KAPTCHA_ERROR.getCode())) {
						Intent intent = ImageCodeActivity.createIntent(VerifyCodeActivity.this, extraMobile, verifyType);
						VerifyCodeActivity.this.startActivityForResult(intent, RequestCodeImageCode);
					}else{
						ToastUtils.showToast(VerifyCodeActivity.this, responseSendSms.message);
						resendButton.setEnabled(true);
					}
				}
			}

			@Override
			public void onFailure(String message) {
				resendButton.setEnabled(true);
				ToastUtils.showToast(VerifyCodeActivity.this, message);
			}
		});
	}

	/**
	 * Seconds left before a resend is allowed. It is set to 60 before the timer listener is added,
	 * so the callback always has a value to decrement.
	 */
	private Integer resendInterval;

	private void startResendTimer(){
		resendInterval = 60;
		resendButton.setText(resendInterval + "s");
		resendButton.setEnabled(false);
		// The tick listener stays registered until the count reaches zero or the activity is
		// destroyed.
		TimerManager.getInstance().addListener(1, timerListener);
	}

	private void stopResendTimer(){
		resendButton.setText(R.string.verify_code_activity_resend);
		resendButton.setEnabled(true);
		TimerManager.getInstance().removeListener(timerListener);
	}

	/**
	 * Each callback takes one off the count. For example, after 59 callbacks the label reads 1s,
	 * and the 60th callback restores the resend label and unregisters.
	 */
	private CommonListener timerListener = new CommonListener() {
		@Override
		public void callBack() {
			resendInterval--;
			if(resendInterval == 0){
				stopResendTimer();
			}else{
				resendButton.setText(resendInterval + "s");
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An image-code RESULT_OK means the SMS was sent, so the countdown starts. A set-password
		// RESULT_OK is passed up. Any return from the work-number screen finishes with RESULT_OK
		// whatever its result.
		switch (requestCode){
			case RequestCodeImageCode:
				if(resultCode == Activity.RESULT_OK) {
					ToastUtils.showToast(VerifyCodeActivity.this, "验证码发送成功，请查看手机短信");
					startResendTimer();
				}
				break;
			case RequestCodeSetPassword:
				if(resultCode == Activity.RESULT_OK) {
					finish(resultCode);
				}
				break;
			case RequestCodeWorkNumber:
				finish(Activity.RESULT_OK);
				break;
		}
	}

	private void quickLogin(String smsCode) {
		LoginHelper.getInstance().quickLogin(extraMobile, smsCode, new OnLoginListener() {
			@Override
			public boolean onCheckUseLoginData(SocialType socialType, String code, String openID, String accessToken) {
				return false;
			}

			@Override
			public void onLoginCompleted(final UserInfoModel userInfo) {
				finish(Activity.RESULT_OK);
			}

			@Override
			public void onLoginFailed(LoginError error) {
				// Network error text is the default. An SMS error swaps in its own text and clears
				// the boxes for retyping, and a server error uses its own message.
				String errorMessage = getApplicationContext().getString(R.string.login_error_network);
				switch (error) {
					case SMS:
						errorMessage = getApplicationContext().getString(R.string.login_error_sms);
						clearCodes();
						break;
					case Server:
						errorMessage = error.getMessage();
						break;
					default:
						break;
				}
				ToastUtils.showToast(errorMessage);
			}

			@Override
			public void onSocialLoginShouldBindMobile(String thirdAccountId) {

			}
		});
	}

	private void bindMobile(String smsCode){
		// Binds the social account id from the intent extras to this mobile with the typed code.
		LoginHelper.getInstance().socialLogin(accountId, extraMobile, smsCode, new OnLoginListener() {
			@Override
			public boolean onCheckUseLoginData(SocialType socialType, String code, String openID, String accessToken) {
				return false;
			}

			@Override
			public void onLoginCompleted(UserInfoModel userInfo) {
				finish(Activity.RESULT_OK);
			}

			@Override
			public void onLoginFailed(LoginError error) {
				ToastUtils.showToast(error.getMessage());
			}

			@Override
			public void onSocialLoginShouldBindMobile(String thirdAccountId) {

			}
		});
	}

	private void checkSMSCode(String smsCode) {
		ExpressHttpEngine engine = new ExpressHttpEngine();
		engine.checkSMSCode(extraMobile, smsCode, verifyType.getValue(), new ExpressHttpCallback() {
			@Override
			public void onSuccess(Object response) {
				ResponseCheckSms responseCheckSms = (ResponseCheckSms)response;
				if(responseCheckSms.isSuccess()){
					// Register is the fallback: RetrievePassword maps to RetrievePassword,
					// SetPassword maps to InitPassword, and every other type stays Register.
					SetPasswordType type = SetPasswordType.Register;
					if (verifyType == VerifyCodeType.RetrievePassword) {
						type = SetPasswordType.RetrievePassword;
					} else if (verifyType == VerifyCodeType.SetPassword) {
						type = SetPasswordType.InitPassword;
					}
					// The data returned by the SMS check and the bar title are passed on to the
					// password screen.
					Intent intent = SetPasswordActivity.createIntent(
							VerifyCodeActivity.this, extraMobile, type,responseCheckSms.data, title);
					startActivityForResult(intent, RequestCodeSetPassword);
				}else{
					ToastUtils.showToast(VerifyCodeActivity.this, responseCheckSms.message);
					// Only a wrong-code reply clears the boxes. Other failures keep the typed
					// digits.
					if(responseCheckSms.code.equalsIgnoreCase(ErrorCodeEnum.SMS_ERROR.getCode())){
						clearCodes();
					}
				}
			}

			@Override
			public void onFailure(String message) {
				ToastUtils.showToast(message);
			}
		});
	}

	private void deleteAccount(String code){
		ExpressHttpEngine engine = new ExpressHttpEngine();
		// Only the code is sent. The mobile shown in the success dialog comes from the extras.
		engine.deleteAccount(code, new ExpressHttpCallback() {
			@Override
			public void onSuccess(Object response) {
				ResponseBase responseBase = (ResponseBase)response;
				if(responseBase.isSuccess()){
					//弹出注销成功提示
					showDeleteAccountSucceedDialog();
				}else{
					ToastUtils.showToast(VerifyCodeActivity.this, responseBase.message);
					if(responseBase.code.equalsIgnoreCase(ErrorCodeEnum.SMS_ERROR.getCode())){
						clearCodes();
					}
				}
			}

			@Override
			public void onFailure(String message) {
				ToastUtils.showToast(VerifyCodeActivity.this, message);
			}
		});
	}

	private void showDeleteAccountSucceedDialog(){
		String certainText = String.format(getResources().getString(R.string.verify_code_account_deleted),
				extraMobile);
		String confirmStr = getResources().getString(R.string.verify_code_known);
		AlertConfirmDialog deleteAccountDialog = new AlertConfirmDialog(this,0,certainText,null,confirmStr,null,true);
		// Confirming and dismissing both set RESULT_OK and finish, so the caller learns of the
		// deletion however the dialog is closed.
		deleteAccountDialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
			@Override
			public void onCertainButtonClick() {
				Intent intent = new Intent();
				VerifyCodeActivity.this.setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onCancleButtonClick() {

			}

			@Override
			public void onDismissListener() {
				Intent intent = new Intent();
				VerifyCodeActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		});
		deleteAccountDialog.show();
	}

	private void setMobile(String smsCode) {
		new ExpressHttpEngine().setMobile(smsCode, new ExpressHttpCallback() {

			@Override
			public void onSuccess(Object response) {
				ResponseQuickLogin responseQuickLogin = (ResponseQuickLogin)response;
				// Stores the returned auth, copies the new mobile into the cached user info and
				// saves it, then finishes with RESULT_OK.
				if(responseQuickLogin.isSuccess()){
					UserInfoManager.setUserAuth(responseQuickLogin.data);
					UserInfoModel userInfo = UserInfoManager.getUserInfo();
					userInfo.mobile = responseQuickLogin.data.mobile;
					UserInfoManager.setUserInfo(userInfo);
					finish(Activity.RESULT_OK);
				}else{
					ToastUtils.showToast(responseQuickLogin.message);
					if(responseQuickLogin.code.equalsIgnoreCase(ErrorCodeEnum.SMS_ERROR.getCode())){
						clearCodes();
					}
				}
			}

			@Override
			public void onFailure(String message) {
				ToastUtils.showToast(message);
			}
		});
	}

	private void clearCodes() {
		// Clearing the EditText fires afterTextChanged, which already resets the boxes; the loop
		// below also resets them directly.
		editText.setText(null);
		for (TextView textView : textViews) {
			textView.setText("");
			updateBackground(textView, false);
		}
	}

	@Override
	protected void initSetting() {

	}

	@Override
	protected void initData() {

	}

	/**
	 * Only the resend button uses this listener, and each tap requests a fresh SMS without a
	 * captcha.
	 */
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.verify_code_activity_resend_button) {
				sendSms(null);
			}
		}
	};

	/**
	 * A yellow border marks a box that holds a digit, and a gray border marks an empty one.
	 */
	private void updateBackground(TextView textView, boolean hasInput) {
		textView.setBackground(hasInput ? getResources().getDrawable(R.drawable.background_white_border_yellow_r5) :
						getResources().getDrawable(R.drawable.background_white_border_gray_r5) );
	}

	private void initBar() {
		barAction = (BarNormalAction) findViewById(R.id.verify_code_bar);
		// A null title leaves the bar's layout title in place.
		if(title != null){
			barAction.setTabTitle(title);
		}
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
		// Unregisters the countdown so that TimerManager stops calling into a destroyed screen.
		TimerManager.getInstance().removeListener(timerListener);
	}

	private void setEditTextListener() {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				inputContent = editText.getText().toString();
				if (null != inputCompleteListener) {
					// The check is >= rather than ==, so pasted text longer than MAX also
					// completes. Every edit that leaves the length at MAX or more calls
					// inputComplete again.
					if (inputContent.length() >= MAX) {
						inputCompleteListener.inputComplete();
					} else {
						inputCompleteListener.invalidContent();
					}
				}
				// Typing "123", for example, fills boxes 0 to 2 with yellow borders and leaves
				// boxes 3 to 5 empty and gray. Characters past MAX are never shown.
				for (int i = 0; i < MAX; i++) {
					if (i < inputContent.length()) {
						textViews[i].setText(String.valueOf(inputContent.charAt(i)));
						updateBackground(textViews[i], true);
					} else {
						textViews[i].setText("");
						updateBackground(textViews[i], false);
					}
				}
			}
		});
	}

	public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
		this.inputCompleteListener = inputCompleteListener;
	}

	/**
	 * Leaves out the account id, so accountId stays null. The overload below carries it for
	 * social-login binding.
	 */
	public static Intent createIntent(Context context, String mobile, VerifyCodeType type, String title) {
		Intent intent = new Intent(context, VerifyCodeActivity.class);
		intent.putExtra(ExtraMobile, mobile);
		intent.putExtra(ExtraType, type.getValue());
		intent.putExtra(ExtraTitle, title);
		return intent;
	}

	public static Intent createIntent(Context context, String mobile, VerifyCodeType type, String accountId, String title) {
		Intent intent = new Intent(context, VerifyCodeActivity.class);
		intent.putExtra(ExtraMobile, mobile);
		intent.putExtra(ExtraType, type.getValue());
		intent.putExtra(ExtraAccountId, accountId);
		intent.putExtra(ExtraTitle, title);
		return intent;
	}

	/**
	 * Returns null until the first edit.
	 */
	public String getEditContent() {
		return inputContent;
	}
}
