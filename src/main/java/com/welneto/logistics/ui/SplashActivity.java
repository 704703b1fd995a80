/*
 * Startup screen that loads the app configuration before opening the app. A valid response is
 * cached. A logged-in user then goes through a token refresh before MainActivity opens; anyone
 * else goes to the user guide or straight to MainActivity. Any failure shows a message and a
 * reload button that repeats the config request. Taps elsewhere on the screen are counted, and a
 * quick run of them opens the debug settings.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welneto.commom.CacheEngine;
import com.welneto.logistics.R;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.UserAuthModel;
import com.welneto.logistics.network.response.ResponseAppConfig;
import com.welneto.logistics.network.response.ResponseQuickLogin;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.TimeUtil;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.logistics.utils.UserSettingManager;

public class SplashActivity extends BaseActivity {
    Button buttonLoadError;
    TextView textViewLoadError;

    /**
     * Tap-counting state for checkTicket; both fields are reset to zero together after a long gap
     * or after the debug screen opens.
     */
    long _lastTapTicket = 0;
    long _tapCount = 0;

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_load_error) {
                requestInitConfig(false);
            } else {
                checkTicket();
            }
        }
    };

    // Counts quick successive taps; more than nine opens the debug settings
    private void checkTicket() {
        long currentTicket = TimeUtil.getTimestamp();
        // A gap above 3 timestamp units after an earlier tap resets the counter, and that tap
        // itself is not counted. Otherwise the count goes up: starting from zero, the tenth tap
        // within the allowed gaps makes _tapCount 10 and opens the debug screen.
        if (currentTicket - _lastTapTicket > 3 && _tapCount != 0) {
            _lastTapTicket = 0;
            _tapCount = 0;
        } else {
            _tapCount++;
            _lastTapTicket = currentTicket;
        }

        if (_tapCount > 9) {
            startActivity(DebugSettingActivity.createIntent(SplashActivity.this));
            _lastTapTicket = 0;
            _tapCount = 0;
        }
    }

    /**
     * Shows the failure text and reveals the reload button, whose click calls
     * requestInitConfig(false).
     */
    private void setLoadError(String message) {
        textViewLoadError.setText(message);
        buttonLoadError.setVisibility(View.VISIBLE);
    }


    /**
     * The init flag is true only on the first load from initView. On that load, the notice appears
     * only when the base URL equals the fixed address compared here; otherwise the text is
     * cleared. Retries show a loading message instead. The reload button is hidden while a request
     * is in flight and returns only through setLoadError.
     */
    private void requestInitConfig(boolean init) {
        if (init) {
            String debugMessages = "";
            if(ExpressHttpEngine.getBaseUrl().equals("http://203.0.113.10:8080")){
                debugMessages = "请注意, 正在使用测试服,正式服不提示此文字";
                ToastUtils.showToast(debugMessages);
            }
            textViewLoadError.setText(debugMessages);
        } else {
            textViewLoadError.setText("加载中，请稍后...");
        }

        buttonLoadError.setVisibility(View.INVISIBLE);

        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.requestAppConfig(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                ResponseAppConfig response = (ResponseAppConfig) obj;
                // The config is accepted only with non-null data and a non-empty ossEndpoint.
                // buildActiveCityBean runs on it before it is cached.
                if (response.data != null &&
                        StringUtils.valid(response.data.ossEndpoint) &&
                        StringUtils.valid(response.data.ossEndpoint)) {
                    response.data.buildActiveCityBean();
                    CacheEngine.getInstance().setAppConfigData(response.data);
                    // A logged-in user stays on this screen until renewToken gets its refresh
                    // response, and renewToken then opens MainActivity (or offers a retry when
                    // the request fails).
                    if (UserInfoManager.isLogin()) {
                        renewToken();
                    } else {
                        // The guide is shown until the user has dismissed it for the current guide
                        // version.
                        if (UserGuideActivity.shouldShowUserGuide()) {
                            startActivity(UserGuideActivity.createIntent(SplashActivity.this));
                        } else {
                            startActivity(MainActivity.createIntent(SplashActivity.this, false));
                        }
                        finish();
                    }
                } else {
                    ToastUtils.showToast(response.message);
                    setLoadError("加载初始化数据失败，请联系客服\r\n\r\n点击重新加载");
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast(error);
                setLoadError("网络通信失败，点击重新加载");
            }
        });
    }

    /**
     * Returns with no request and no navigation when the user is not logged in or has no stored
     * auth. Otherwise it sends the stored refresh_token.
     */
    public void renewToken() {
        if (!UserInfoManager.isLogin()) {
            return;
        }

        UserAuthModel authModel = UserInfoManager.getUserAuth();
        if (authModel == null) {
            return;
        }

        String token = authModel.refresh_token;
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.requestRefreshToken(token, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object obj) {
                ResponseQuickLogin responseRefreshToken = (ResponseQuickLogin) obj;
                if (responseRefreshToken.isSuccess()) {
                    // The time is taken before the new auth is saved and is recorded as the last
                    // refresh moment. expires_in is parsed as an int, so a non-numeric value
                    // throws NumberFormatException here.
                    long currentTime = TimeUtil.getTimestamp();
                    UserInfoManager.setUserAuth(responseRefreshToken.data);
                    Integer expireAt = Integer.parseInt(responseRefreshToken.data.expires_in);
                    UserSettingManager.getInstance().updateExpireAt(expireAt);
                    UserSettingManager.getInstance().setLastRefreshTokenTicket(currentTime);
                } else {
                    ToastUtils.showToast(responseRefreshToken.message);
                    // A refused refresh logs the user out (with false as the argument) but still
                    // continues to MainActivity below.
                    UserInfoManager.logout(false);
                }
                finish();
                startActivity(MainActivity.createIntent(SplashActivity.this, false));
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast(error);
                // The reload button re-runs requestInitConfig, so a retry fetches the config again
                // before refreshing the token.
                setLoadError("网络通信失败，点击重新加载");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    protected void initSetting() {
    }

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initView() {
        initBar();
        textViewLoadError = (TextView) findViewById(R.id.textView_load_error);
        buttonLoadError = findViewById(R.id.button_load_error);
        buttonLoadError.setOnClickListener(buttonListener);
        // Taps anywhere else on the screen count towards the debug settings entry.
        findViewById(android.R.id.content).setOnClickListener(buttonListener);
        // Starts the first config load as soon as the views exist.
        requestInitConfig(true);
    }

    private void initBar() {

    }

    @Override
    protected void initData() {

    }
}
