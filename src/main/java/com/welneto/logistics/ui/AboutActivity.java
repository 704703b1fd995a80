/*
 * Shows the about screen with the app version, the public-account label and the customer-service
 * phone, plus a back button. Tapping the version fetches the remote app config, caches it, then
 * compares versions to offer a forced or optional update. Ten taps on the account row or the logo
 * open debug settings. Tapping the phone row dials the configured number once the CALL_PHONE
 * runtime permission is granted. That permission flow runs through the generated
 * AboutActivityPermissionsDispatcher, which calls the annotated methods below and needs
 * onRequestPermissionsResult forwarded to it.
 */
package com.welneto.logistics.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.welneto.commom.CacheEngine;
import com.welneto.commoncontrol.manager.PreferenceManager;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.actionBar.SettingItemAction;
import com.welneto.logistics.bean.AppConfigData;
import com.welneto.logistics.dialog.DialogPrompt;
import com.welneto.logistics.listner.OnResultListener;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseAppConfig;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * This annotation has the PermissionsDispatcher processor generate
 * AboutActivityPermissionsDispatcher from the annotated methods in this class.
 */
@RuntimePermissions
public class AboutActivity extends BaseActivity {

    BarNormalAction barAction;
    SettingItemAction settingAboutVersion;
    SettingItemAction settingAboutWechatNumber;
    SettingItemAction settingAboutKefuPhone;
    Switch realTimeTraffic; //是否显示实时路况

    /**
     * Writes the switch state to preferences under real_time_traffic on every change.
     */
    private CompoundButton.OnCheckedChangeListener checkedRealTimeTrafficListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            PreferenceManager.saveBoolean("real_time_traffic", isChecked);
        }
    };

    /**
     * One listener serves all three rows and the logo, choosing the action by view id.
     */
    private View.OnClickListener settingItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.setting_about_version:
                    requestInitConfig();
                    break;
                case R.id.setting_about_wechat_number:
                    onWechatNumberClicked();
                    break;
                case R.id.setting_about_kefu_phone:
                    // Reads the cached config at tap time rather than reusing the text set in
                    // initView, so a config fetched through the version row is picked up.
                    AppConfigData configData = CacheEngine.getInstance().getAppConfigData();
                    if (configData != null && StringUtils.valid(configData.service_phone)) {
                        // The dispatcher runs callPhone at once if CALL_PHONE is already granted;
                        // otherwise it requests the permission, possibly showing the rationale
                        // first.
                        AboutActivityPermissionsDispatcher.callPhoneWithCheck(AboutActivity.this, configData.service_phone);
                    } else {
                        ToastUtils.showToast("服务器没有配置service_phone");
                    }
                    break;
                // The logo shares the tap counter with the account row, so taps on either count
                // toward the same ten.
                case R.id.imageView_logo:
                    onWechatNumberClicked();
                    break;
            }
        }
    };

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        initBar();
        settingAboutVersion = ((SettingItemAction) findViewById(R.id.setting_about_version));
        settingAboutWechatNumber = ((SettingItemAction) findViewById(R.id.setting_about_wechat_number));
        settingAboutKefuPhone = ((SettingItemAction) findViewById(R.id.setting_about_kefu_phone));

        settingAboutVersion.setOnClickListener(settingItemListener);
        settingAboutWechatNumber.setOnClickListener(settingItemListener);
        settingAboutKefuPhone.setOnClickListener(settingItemListener);
        findViewById(R.id.imageView_logo).setOnClickListener(settingItemListener);

        String versionName = CommonUtils.getVersionName();
        settingAboutVersion.setItemRightContent(versionName);
        settingAboutWechatNumber.setItemRightContent("公众号：\"示例快运\"");
        // With no cached config or an empty service_phone, the row shows a placeholder message
        // instead of a number.
        AppConfigData configData = CacheEngine.getInstance().getAppConfigData();
        if (configData != null && StringUtils.valid(configData.service_phone)) {
            settingAboutKefuPhone.setItemRightContent(configData.service_phone);
        } else {
            settingAboutKefuPhone.setItemRightContent("服务器没有配置service_phone");
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initSetting() {

    }

    private void initBar() {
        barAction = ((BarNormalAction) findViewById(R.id.bar_normal_action));
        // The back arrow only closes this activity.
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * No time window applies: any ten taps during this activity instance's life open debug
     * settings.
     */
    int clickedCount = 0;

    // 连续点击10次打开调试设置
    private void onWechatNumberClicked() {
        clickedCount++;
        // Resetting to 0 before starting the activity means a further ten taps open it again.
        if (clickedCount == 10) {
            clickedCount = 0;
            startActivity(DebugSettingActivity.createIntent(this));
        }
    }

    /**
     * Held so the dialog's result and cancel callbacks can clear it after it closes.
     */
    DialogPrompt updateDialog = null;

    private void checkUpdate() {
        // Returns quietly without cached config; requestInitConfig stores the config before
        // calling here.
        AppConfigData appConfigData = CacheEngine.getInstance().getAppConfigData();
        if (appConfigData == null) {
            return;
        }
        boolean force;
        boolean optional;
        String currentVersion = CommonUtils.getVersionName();
        // Below the minimum version means a forced update, otherwise below the latest means an
        // optional one. For example, current 1.2 with minimum 1.3 gives force; current 1.3 with
        // minimum 1.0 and latest 1.4 gives optional; current 1.4 with both lower or equal shows
        // the up-to-date toast. An empty version string skips its check.
        if (StringUtils.valid(appConfigData.android_min_version) && CommonUtils.compareVersion(currentVersion, appConfigData.android_min_version) < 0) {
            force = true;
            optional = false;
        } else if (StringUtils.valid(appConfigData.android_latest_version) && CommonUtils.compareVersion(currentVersion, appConfigData.android_latest_version) < 0) {
            force = false;
            optional = true;
        } else {
            ToastUtils.showToast("已经是最新版本了.");
            return;
        }
        // Falls back to a generic prompt when the server sent no update tip.
        String msg = appConfigData.android_latest_update_tip;
        if (msg == null) {
            msg = "请更新到最新版本";
        }
        updateDialog = new DialogPrompt<>(getBaseActivity(), getString(R.string.update_version_tips), msg,
                force, optional, true, new OnResultListener() {
            @Override
            public void onResult(Object response) {
                //打开升级链接
                if (StringUtils.valid(appConfigData.android_latest_update_url)) {
                    // Hands the update URL to whichever app handles ACTION_VIEW for it.
                    Uri uri = Uri.parse(appConfigData.android_latest_update_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast("升级失败，服务器没有配置升级连接");
                }
                // Cleared on both outcomes, so a later check builds a fresh dialog.
                updateDialog = null;
            }

            @Override
            public void onCancel() {
                updateDialog = null;
            }
        });
        updateDialog.show();
    }

    private void requestInitConfig() {
        // A new engine for each request; its callback reports success or failure for this one
        // call.
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestAppConfig(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object response) {
                ResponseAppConfig config = (ResponseAppConfig) response;
                // The config is accepted only when the call succeeded, data is present and
                // ossEndpoint is non-empty; otherwise the server's message is shown.
                if (config.isSuccess() && config.data != null && StringUtils.valid(config.data.ossEndpoint)) {
                    if (StringUtils.valid(config.data.ossEndpoint)) {
                        // Derives the active-city data before caching. The cache must be filled
                        // before checkUpdate runs, because checkUpdate reads the config back from
                        // the cache rather than from this response.
                        config.data.buildActiveCityBean();
                        CacheEngine.getInstance().setAppConfigData(config.data);
                        checkUpdate();
                    }
                } else {
                    ToastUtils.showToast(config.message);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Puts a generic network-error prefix before the engine's error text.
                ToastUtils.showToast("网络通信错误. " + errorMessage);
            }
        });

    }

    /**
     * Factory for starting this screen, the same pattern this class uses for DebugSettingActivity.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AboutActivity.class);
    }

    /**
     * Reached through the dispatcher once CALL_PHONE is granted.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        // Checked again because ACTION_CALL places the call directly and the platform refuses it
        // without CALL_PHONE.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showToast("授权后才能拨打电话");
            return;
        }
        startActivity(intent);
    }

    //当第一次请求权限被拒绝时会调用
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(PermissionRequest request) {
        // Proceeding re-issues the permission request, while cancelling ends in onCallPhoneDenied.
        showRationaleDialog("使用此功能需要拨打电话的权限", request);
    }

    //在权限被拒绝后会被调用
    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onCallPhoneDenied() {
        ToastUtils.showToast("你拒绝了权限，该功能不可用");
    }

    //权限申请时选择了不再询问时会被调用
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onCallPhoneNeverAskAgain() {
        // The system will no longer prompt, so the user is sent toward the app's settings page
        // instead.
        AskForPermission();
    }

    /**
     * 显示解释的dialog
     */
    private void showRationaleDialog(String message, final PermissionRequest request) {
        // Not cancelable, so the pending request is always resolved by one of the two buttons.
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(message)
                .show();

    }

    /**
     * 当权限被拒绝时显示dialog
     */
    private void AskForPermission() {
        // Shows a dialog explaining how to return after granting the permission; the negative
        // button just closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("当前应用缺少拨打电话权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI selects this app's own details page in system settings.
                String pkg = "package:" + getPackageName();
                intent.setData(Uri.parse(pkg));
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Must be forwarded so the dispatcher can route the grant result to callPhone or to the
        // denial handlers.
        AboutActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

}
