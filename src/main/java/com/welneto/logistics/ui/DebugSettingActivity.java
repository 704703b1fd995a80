/*
 * Debug screen for choosing the HTTP server URL and an optional proxy host, port and on/off flag.
 * initView fills the fields from the stored DebugSettingManager setting and shows the base URL
 * currently in effect. Two shortcut buttons only put a preset URL into the server field. On
 * confirm, every field is saved as a new model, and the base URL after saving is compared with the
 * one before. A changed server logs the user out, while an unchanged one only suggests a restart,
 * and the screen then closes.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.DebugSettingModel;
import com.welneto.logistics.utils.DebugSettingManager;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.view.FillAddressView;

public class DebugSettingActivity extends BaseActivity implements FillAddressView {

    BarNormalAction barAction;

    Button buttonBack;
    Button buttonConfirm;
    EditText editTextHttpServer;
    EditText editTextProxyIp;
    EditText editTextProxyPort;
    CheckBox checkBoxProxyEnabled;
    TextView textViewCurrentServer;

    public final int REQ_CODE_PERMISSION_READ_CONTACTS = 0x1;
    public final int REQ_CODE_READ_CONTACTS = REQ_CODE_PERMISSION_READ_CONTACTS + 1;

    String telMobile;
    String telPhone;
    Boolean isModeMobile = true;

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_back:
                    finish();
                    break;
                case R.id.button_confirm:
                    onConfirmClicked();
                    break;
                case R.id.button_use_offical:
                    // Only fills the field; nothing is stored until confirm is pressed.
                    editTextHttpServer.setText(ExpressHttpEngine.official_server_url);
                    break;
                case R.id.button_use_test:
                    editTextHttpServer.setText("http://203.0.113.10:8080");
                    break;
            }
        }
    };
    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_debug_setting);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView() {
        initBar();
        buttonBack = (Button) findViewById(R.id.button_back);
        buttonBack.setOnClickListener(buttonListener);
        buttonConfirm = (Button) findViewById(R.id.button_confirm);
        buttonConfirm.setBackgroundResource(R.color.blue_c);
        buttonConfirm.setOnClickListener(buttonListener);
        findViewById(R.id.button_use_test).setOnClickListener(buttonListener);
        findViewById(R.id.button_use_offical).setOnClickListener(buttonListener);
        editTextHttpServer = (EditText) findViewById(R.id.editText_http_server);
        editTextProxyIp = (EditText) findViewById(R.id.editText_proxy_ip);
        editTextProxyPort = (EditText) findViewById(R.id.editText_proxy_port);
        checkBoxProxyEnabled = (CheckBox) findViewById(R.id.checkbox_proxy_enabled);
        textViewCurrentServer = (TextView) findViewById(R.id.textView_current_server);
        // Shows the base URL the engine reports now, which can differ from the stored server field
        // filled in just below.
        textViewCurrentServer.setText(ExpressHttpEngine.getBaseUrl());
        DebugSettingModel debugSetting = DebugSettingManager.getDebugSetting();
        // With no stored setting the fields keep their layout defaults. Otherwise each field is
        // filled only when its stored value is present, and a null proxy_enabled counts as
        // unchecked.
        if (debugSetting != null) {
            if (StringUtils.valid(debugSetting.http_server)) {
                editTextHttpServer.setText(debugSetting.http_server);
            }
            if (StringUtils.valid(debugSetting.proxy_ip)) {
                editTextProxyIp.setText(debugSetting.proxy_ip);
            }
            if (debugSetting.proxy_port != null) {
                editTextProxyPort.setText(debugSetting.proxy_port.toString());
            }
            checkBoxProxyEnabled.setChecked(debugSetting.proxy_enabled == null ? false : debugSetting.proxy_enabled);
        }
    }

    @Override
    protected void initSetting() {

    }

    private void initBar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onConfirmClicked() {
        // Read before the new setting is saved so the comparison below can detect whether saving
        // changed the server.
        String oldServer = ExpressHttpEngine.getBaseUrl();
        String http_server = editTextHttpServer.getText().toString();
        String proxy_ip = editTextProxyIp.getText().toString();
        String proxy_port = editTextProxyPort.getText().toString();
        Boolean proxy_enabled = checkBoxProxyEnabled.isChecked();
        // Text fields are stored exactly as typed, including empty strings.
        DebugSettingModel debugSettingModel = new DebugSettingModel();
        debugSettingModel.http_server = http_server;
        debugSettingModel.proxy_ip = proxy_ip;
        debugSettingModel.proxy_enabled = proxy_enabled;
        // Only the port is parsed. "8888" becomes 8888, while an empty field, non-digits or a
        // value beyond the int range throw and are stored as null.
        try {
            debugSettingModel.proxy_port = Integer.parseInt(proxy_port);
        } catch (Exception e) {
            debugSettingModel.proxy_port = null;
        }
        DebugSettingManager.setDebugSetting(debugSettingModel);
        // Compares the base URL the stored setting now gives with the one before. Any difference,
        // even a trailing slash, counts as a server change and logs the user out.
        if (!oldServer.equals(ExpressHttpEngine.getBaseUrl())) {
            ToastUtils.showToast("修改server自动注销，请一定要请重启app");
            UserInfoManager.logout(true);
        }
        else {
            // The proxy or other fields may still have changed here, so a restart is only
            // suggested and the session is kept.
            ToastUtils.showToast("修改代理建议重启app");
        }
        // Closes in both branches, after the setting has been saved.
        finish();
    }

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DebugSettingActivity.class);
        return intent;
    }
}
