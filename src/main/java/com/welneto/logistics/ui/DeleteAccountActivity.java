/*
 * Shows the signed-in user's formatted mobile number in a note and, when the delete button is
 * pressed, asks for confirmation in a dialog before opening VerifyCodeActivity for that number
 * with request code RequestCodeVerifyCode. Only a RESULT_OK reply to that request logs the user
 * out, reports RESULT_OK to the caller and closes the screen; any other reply leaves the screen
 * open. The mobile field is filled in initView and read later by the confirm callback, so the
 * verification step relies on initView having run.
 */
package com.welneto.logistics.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welneto.commom.AlertConfirmDialog;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.UserInfoManager;

public class DeleteAccountActivity extends BaseActivity {

	/**
	 * Request code checked in onActivityResult so that only the verification screen's reply can
	 * trigger the logout.
	 */
	private static final int RequestCodeVerifyCode = 1;
	BarNormalAction barAction;
	Button deleteButton;
	String mobile;
	
	@Override
	protected void onNewCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_delete_account);
	}

	@Override
	protected void initView() {
		initBar();
		
		TextView noteView = (TextView) findViewById(R.id.delete_account_note);
		String noteText = getResources().getString(R.string.delete_account_note);
		// Kept in a field because the dialog's confirm callback passes this same number to the
		// verification screen.
		mobile = UserInfoManager.getUserInfo().mobile;
		// The string resource is a format pattern, and the formatted mobile is substituted into
		// its placeholder.
		noteView.setText(String.format(noteText,StringUtils.formatMobile(mobile)));
		
		deleteButton = (Button) findViewById(R.id.delete_account_delete_button);
		deleteButton.setOnClickListener(buttonListener);
	}
	
	private void initBar() {
		barAction = (BarNormalAction) findViewById(R.id.delete_account_bar);
		barAction.setLeftListener(new  View.OnClickListener(){
            @Override
            public void onClick(View view) {
            	finish();
            }
        });
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initPresenter() {
		
	}
	
	private View.OnClickListener buttonListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
        	switch (view.getId()) {
			case R.id.button_back:
				finish();
				break;
			case R.id.delete_account_delete_button:
				deleteAccount();
				break;
			default:
				break;
			}
        }
    };
	
	private void deleteAccount(){
    	String bodyString = getResources().getString(R.string.delete_account_delete_dialog_title);
    	String cancelString = getResources().getString(R.string.delete_account_cancel);
    	String okString = getResources().getString(R.string.delete_account_delete);
    	// The dialog's title is a fixed literal, while the body and both button labels come from
    	// string resources.
    	AlertConfirmDialog dialog = new AlertConfirmDialog(DeleteAccountActivity.this, 0, "温馨提示", bodyString, okString, cancelString, false);
    	dialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
			
			@Override
			public void onDismissListener() {
			}
			
			@Override
			public void onCertainButtonClick() {
				String typeString = getResources().getString(R.string.delete_account_title);
				// Cancel and dismiss do nothing, so only confirming launches verification, whose
				// result comes back through onActivityResult.
				Intent intent = VerifyCodeActivity.createIntent(DeleteAccountActivity.this, mobile, VerifyCodeType.DeleteAccount, typeString);
				startActivityForResult(intent, RequestCodeVerifyCode);
			}
			
			@Override
			public void onCancleButtonClick() {
			}
		});
    	dialog.show();
    }
	
	public static Intent createIntent(Context context){
		Intent intent = new Intent(context, DeleteAccountActivity.class);
		return intent;
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RequestCodeVerifyCode && resultCode == Activity.RESULT_OK) {
			// Logout runs before the result is set and the screen finishes, so it has already
			// happened when the caller handles RESULT_OK.
			UserInfoManager.logout(false);
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
