/*
 * Settings screen that routes taps on its rows to account, feedback, store rating, agreement,
 * about, cache-wiping and logout actions through one shared click listener, which picks the action
 * by view id. initView looks up the rows and attaches that listener. initSetting fills in the
 * disk-cache size label and shows the logout button only while a user is logged in; it runs again
 * after the cache is wiped so the label stays current. The account row is opened for a result, and
 * a RESULT_OK coming back from it closes this screen as well.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.welneto.commom.AlertConfirmDialog;
import com.welneto.commom.CacheEngine;
import com.welneto.commoncontrol.manager.PreferenceManager;
import com.welneto.commoncontrol.utils.FileManger;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.actionBar.SettingItemAction;
import com.welneto.logistics.bean.StorageBean;
import com.welneto.logistics.network.response.AgreementType;
import com.welneto.logistics.system.ComicsConfig;
import com.welneto.logistics.utils.ExpressUtils;
import com.welneto.logistics.utils.UserInfoManager;

import java.io.File;

public class AppSetting extends BaseActivity {

	/**
	 * Request code for the account screen; onActivityResult matches it so that a RESULT_OK from
	 * that screen also closes this one.
	 */
	private static final int RequestCodeAccountSecurity = 1;

	/**
	 * Rows looked up in initView; wipeCache also gets its size text from initSetting.
	 */
	SettingItemAction accountAndSecurity, settingPrivacy, wipeCache,
			shopPraise, feedbackSetting;
	BarNormalAction barAction;
	StorageBean storageBean;
	Button buttonLogout;

	private CompoundButton.OnCheckedChangeListener checkedRealTimeTrafficListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			PreferenceManager.saveBoolean("real_time_traffic", isChecked);
		}
	};

	/**
	 * One listener serves every row and the logout button, choosing the action by the clicked
	 * view's id.
	 */
	private View.OnClickListener settingItemListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CacheEngine.getInstance().getAppConfigData();
			switch (v.getId()) {
			case R.id.account_and_security:
				// Account settings need a signed-in user; without one the login screen opens
				// instead and the method returns without opening the account screen.
				if (UserInfoManager.isLogin()) {
					Intent intent = AppSettingAccount.createIntent(AppSetting.this);
					// Started for a result so that an account deletion confirmed further down can
					// close this screen through onActivityResult.
					startActivityForResult(intent, RequestCodeAccountSecurity);
				} else {
					startActivity(LoginActivity.createIntent(AppSetting.this));
                    return;
				}
				break;
			case R.id.settings_feedback:
				// Same login gate as the account row: a logged-out user is sent to the login
				// screen instead of feedback.
				if (UserInfoManager.isLogin()) {
					Intent intent = FeedbackActivity.createIntent(AppSetting.this);
					startActivity(intent);
				} else {
					startActivity(LoginActivity.createIntent(AppSetting.this));
                    return;
				}
				break;
			case R.id.change_shop_praise:
				// Opens the store page for this app's own package id through a market: URI;
				// starting it throws when no installed app handles that scheme, and the catch
				// turns that into a toast instead of a crash.
				try {
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("您的手机可能未安装应用市场!");
				}
				break;
			case R.id.change_setting_privacy: {
				ExpressUtils.showAgreement(AgreementType.custConfigLaw,
						getString(R.string.agreements_title), AppSetting.this);
			}
				break;
			case R.id.change_about_app:
				Intent intentAbout = AboutActivity.createIntent(AppSetting.this);
				AppSetting.this.startActivity(intentAbout);
				break;
			case R.id.change_wipe_cache:
				// Clears Fresco's memory and disk image caches, then the app cache directories and
				// the cacheFolder tree, and calls initSetting afterwards so the row's size label
				// is measured again.
				Fresco.getImagePipeline().clearCaches();
				FileManger.clearAllCache(getApplicationContext());
				FileManger.deleteDir(new File(ComicsConfig.cacheFolder));
				showToast(R.string.success_clear_cache);
				initSetting();
				break;
			case R.id.button_logout: {
				AlertConfirmDialog alertDialog = new AlertConfirmDialog(
						AppSetting.this, 0, "提示", "确定退出登陆吗？",
						"确定退出", "取消", false);
				// Logout happens only after the user confirms: the confirm callback logs out and
				// closes this screen, while the cancel and dismiss callbacks do nothing and leave
				// the user logged in.
				alertDialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
					@Override
					public void onCertainButtonClick() {
						UserInfoManager.logout(true);
						finish();
					}

					@Override
					public void onCancleButtonClick() {
					}

					@Override
					public void onDismissListener() {
					}

				});
				alertDialog.show();
			}
				break;
			}
		}
	};

	@Override
	protected void onNewCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_app_setting);
	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void initView() {
		initBar();
		accountAndSecurity = (SettingItemAction) findViewById(R.id.account_and_security);
		settingPrivacy = (SettingItemAction) findViewById(R.id.change_setting_privacy);
		wipeCache = (SettingItemAction) findViewById(R.id.change_wipe_cache);
		shopPraise = (SettingItemAction) findViewById(R.id.change_shop_praise);
		feedbackSetting = (SettingItemAction) findViewById(R.id.settings_feedback);
		// buttonLogout gets the shared listener like the rows; its visibility is set separately in
		// initSetting.
		buttonLogout = (Button) findViewById(R.id.button_logout);

		accountAndSecurity.setOnClickListener(settingItemListener);
		settingPrivacy.setOnClickListener(settingItemListener);
		wipeCache.setOnClickListener(settingItemListener);
		shopPraise.setOnClickListener(settingItemListener);
		feedbackSetting.setOnClickListener(settingItemListener);
		buttonLogout.setOnClickListener(settingItemListener);

		// The about row has no field and is wired directly by id.
		findViewById(R.id.change_about_app).setOnClickListener(settingItemListener);
		findViewById(R.id.change_setting_privacy).setOnClickListener(settingItemListener);

	}

	@Override
	protected void initData() {
	}

	private void initBar() {
		barAction = (BarNormalAction) findViewById(
				R.id.bar_normal_action);
		barAction.setLeftListener(new View.OnClickListener() {
            public void onClick(View v) {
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
		// Trims Fresco's main disk cache to its minimum before reading its size, so the label
		// shows what remains; getFormatSize turns the byte count into text for the row.
		ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
		FileCache fileCache = imagePipelineFactory.getMainFileCache();
		fileCache.trimToMinimum();
		long cacheSize = fileCache.getSize();
		String cache = FileManger.getFormatSize(cacheSize);
		wipeCache.setItemRightContent("点击清理缓存(" + cache + ")");
		// GONE, not INVISIBLE, so the logout button takes no space when nobody is logged in.
		buttonLogout.setVisibility(UserInfoManager.isLogin() ? View.VISIBLE : View.GONE);
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, AppSetting.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AppSettingAccount sets RESULT_OK only after DeleteAccountActivity reports RESULT_OK, so
		// this closes the settings screen after a deletion instead of leaving it open.
		if (requestCode == RequestCodeAccountSecurity && resultCode == RESULT_OK) {
			finish();
		}
	}

}
