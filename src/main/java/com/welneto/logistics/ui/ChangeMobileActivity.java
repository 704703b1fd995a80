/*
 * Shows the user's current mobile number and, on confirm, opens SetMobileActivity to enter a new
 * one. If that screen returns RESULT_OK, this one shows a success toast and closes with the same
 * result; otherwise it stays open.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.view.FillAddressView;

public class ChangeMobileActivity extends BaseActivity implements FillAddressView {
    private final static int RequestCodeSetMobile = 100;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ChangeMobileActivity.class);
        return intent;
    }

    Button buttonConfirm;

    BarNormalAction barAction;
    TextView mobileText;

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_mobile);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        initBar();

        mobileText = findViewById(R.id.change_mobile_current);
        // Reads the number straight from the stored user info without a null check, so that info
        // must already be set when this screen opens.
        mobileText.setText(UserInfoManager.getUserInfo().mobile);

        buttonConfirm = findViewById(R.id.change_mobile_confirm_button);
        buttonConfirm.setOnClickListener(buttonListener);
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void initData() {

    }

    private void initBar() {
        barAction = (BarNormalAction)findViewById(R.id.change_mobile_bar);
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeMobileActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result under this code with RESULT_OK counts; cancelling the set-mobile screen
        // changes nothing here.
        if (requestCode == RequestCodeSetMobile) {
            if (resultCode == RESULT_OK) {
                ToastUtils.showToast(this, R.string.change_mobile_succeed);
                // The result code is passed on, so the caller also sees RESULT_OK.
                finish(resultCode);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.change_mobile_confirm_button:
                    Intent intent = SetMobileActivity.createIntent(ChangeMobileActivity.this);
                    ChangeMobileActivity.this.startActivityForResult(intent, RequestCodeSetMobile);
                    break;
            }
        }
    };
}
