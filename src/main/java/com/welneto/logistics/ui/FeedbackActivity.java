/*
 * Collects a feedback type from two check boxes and free text, then submits both through
 * ExpressHttpEngine while a loading dialog is shown. checkListener keeps the boxes mutually
 * exclusive and, once one is checked, stops the user from unchecking both; submitFeedback() still
 * rejects the case where neither was ever chosen, and rejects empty text. A successful response
 * shows a toast and closes the screen, a server error toasts its message, and a transport failure
 * toasts a network-error string. textWatcher updates a character counter after each edit.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.utils.StringUtils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Type codes sent to the server; getFeedbackType chooses one from the check-box state.
	 */
	private static final int FeedbackTypeAdvise = 1;
	private static final int FeedbackTypeBug = 2;
	
	private BarNormalAction mBarAction;
	private CheckBox mAdviseCheckBox;
	private CheckBox mBugCheckBox;
	private EditText mTextEdit;
	private TextView mCountTextView;
	private Button mSubmitButton;
	
	@Override
	protected void onNewCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void initView() {
		initBar();
		mAdviseCheckBox = (CheckBox) findViewById(R.id.feedback_advise_checkbox);
		mAdviseCheckBox.setOnCheckedChangeListener(checkListener);
		mBugCheckBox = (CheckBox) findViewById(R.id.feedback_bug_checkbox);
		mBugCheckBox.setOnCheckedChangeListener(checkListener);
		mTextEdit = (EditText) findViewById(R.id.feedback_edit);
		mTextEdit.addTextChangedListener(textWatcher);
		mCountTextView = (TextView) findViewById(R.id.feedback_count);
		mSubmitButton = (Button) findViewById(R.id.feedback_submit_button);
		mSubmitButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initPresenter() {

	}
	
	public static Intent createIntent(Context context){
		Intent intent = new Intent(context, FeedbackActivity.class);
		return intent;
	}
	
	private void initBar() {
		mBarAction = (BarNormalAction) findViewById(R.id.feedback_bar);
		mBarAction.setLeftListener(new  View.OnClickListener(){
            @Override
            public void onClick(View view) {
            	finish();
            }
        });
	}
	
	private void submitFeedback() {
		// checkListener prevents returning to a state with neither box checked, but nothing forces
		// a first choice, so this guards that case.
		if (!mAdviseCheckBox.isChecked() && !mBugCheckBox.isChecked()) {
			showToast(R.string.feedback_not_select_type);
			return;
		}
		String content = mTextEdit.getText().toString();
		if (!StringUtils.valid(content)) {
			showToast(R.string.feedback_feedback_empty);
			return;
		}
		
		// Delegates to the two-argument overload, which performs the network request.
		submitFeedback(getFeedbackType(), content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_submit_button:
			submitFeedback();
			break;
		default:
			break;
		}
	}
	
	private void submitFeedback(int feedbackType, String content) {
		ExpressHttpEngine engine = new ExpressHttpEngine();
		showLoadingDialog(R.string.uploading);
		engine.submitFeedback(feedbackType, content, new ExpressHttpCallback() {
			
			@Override
			public void onSuccess(Object responseBody) {
				// Both callbacks dismiss the loading dialog first, so it is gone whichever way the
				// request ends.
				dismissLoadingDialog();
				ResponseBase response = (ResponseBase) responseBody;
				if (response.isSuccess()) {
					showToast(R.string.feedback_succeed);
					finish();
				}
				else{
					showToast(response.message);
				}
			}
			
			@Override
			public void onFailure(String error) {
				dismissLoadingDialog();
				showToast(R.string.login_error_network);
			}
		});
	}
	
	private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton change,
				boolean isChecked) {
			// Acts only when both boxes now hold the same state; the setChecked calls below
			// re-enter this listener, but by then the states differ, so the re-entry does nothing.
			if (mAdviseCheckBox.isChecked() == mBugCheckBox.isChecked()) {
				// Both checked: clear the other box. For example, with advise checked, checking
				// bug clears advise and leaves bug checked.
				if (isChecked) {
					if (change == mAdviseCheckBox) {
						mBugCheckBox.setChecked(false);
					}
					else {
						mAdviseCheckBox.setChecked(false);
					}
				}
				else {
					// Both unchecked: re-check the box just cleared, so the only chosen type
					// cannot be deselected.
					change.setChecked(!isChecked);
				}
			}
		}
	};
	
	private int getFeedbackType() {
		// Any state with bug unchecked maps to advise, which relies on submitFeedback() having
		// checked that at least one box is selected.
		return mBugCheckBox.isChecked()?FeedbackTypeBug:FeedbackTypeAdvise;
	}
	
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The counter shows the current length over a fixed 100; for example, 42 characters
			// gives "42/100".
			int count = s.toString().length();
			mCountTextView.setText(count + "/100");
		}
	};

}
