/*
 * Shows either a web page or a local HTML fragment in a bridged WebView, set up by whichever
 * factory built the launching Intent. basicValue copies the Intent extras into fields, and
 * initView then uses them to set the bar titles and buttons and to configure the WebView. initData
 * loads the URL, with a token header when one is given, or else wraps the fragment in a fixed HTML
 * page. Back presses and the bar's back button walk the web history before they close the screen.
 * onDestroy deletes the WebView's database files.
 */
package com.welneto.logistics.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.DWebView;

/**
 * Each factory sets only the extras for its mode. Any extra left unset is read back as null or
 * false in basicValue.
 */
public class WebViewActivity extends BaseActivity {
	public final static String EXTRA_TOKEN = "extra_token";
	public final static String EXTRA_WEBHTML = "extra_webhtml";
	public final static String EXTRA_TITLE = "extra_title";
	public final static String EXTRA_WEBURL = "extra_weburl";
	public final static String EXTRA_REMEMBER = "extra_remember";
	public final static String EXTRA_REFRESH = "extra_refresh";
	public static final String EXTRA_IS_WEIXIN_PAY = "extra_is_weixin_pay";

	/**
	 * The bridge view. initView registers a WebViewJsApi object on it, so page scripts can call
	 * into that object.
	 */
	private DWebView mWebView;
	private String totitle;
	private String totoken;
	private String toHtml, toUrl, toRemember;
	private ProgressBar webProgress;
	private String currentUrl = "";
	private BarNormalAction barNormalAction;
	private Context mContext = this;
	private boolean isRefresh;
	private boolean isWeiXinPay=false;

	public static Intent createIntent(Context context, String url){
		// Passes a null title, so initView sets no title from the extras. In URL mode the page's
		// own title is put in the bar later by onReceivedTitle.
		return createIntent(context, null, url);
	}

	public static Intent createIntentWithToken(Context context, String url, String token){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_TOKEN, token);
		intent.putExtra(EXTRA_WEBURL, url);
		return intent;
	}

	public static Intent createIntent(Context context, String title, String url){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_WEBURL, url);
		return intent;
	}

	/**
	 * The weiXinPay flag makes the activity close itself when the page navigates to a weixin:
	 * scheme link.
	 */
	public static Intent createIntent(Context context, String title, String url, boolean weiXinPay){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_WEBURL, url);
		intent.putExtra(EXTRA_IS_WEIXIN_PAY,weiXinPay);
		return intent;
	}


	public static Intent createIntentRemember(Context context, String remember, String url){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_REMEMBER, remember);
		intent.putExtra(EXTRA_WEBURL, url);
		return intent;
	}

	public static Intent createIntentHtml(Context context, String title, String html){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_WEBHTML, html);
		return intent;
	}

	public static Intent createRefreshIntent(Context context, String url, boolean refresh){
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(EXTRA_REFRESH, refresh);
		intent.putExtra(EXTRA_WEBURL, url);
		return intent;
	}

	@Override
	protected void onNewCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web_view);
	}

	@Override
	protected void onDestroy() {
		//删除WebView相关的数据库
		getBaseActivity().deleteDatabase("webview.db");
		getBaseActivity().deleteDatabase("webviewCache.db");
		super.onDestroy();
	}

	@Override
	protected void basicValue() {
		super.basicValue();
		// initView and initData read these fields, so this copy has to happen before either of
		// them runs.
		totoken = getIntent().getStringExtra(EXTRA_TOKEN);
		totitle = getIntent().getStringExtra(EXTRA_TITLE);
		toUrl = getIntent().getStringExtra(EXTRA_WEBURL);
		toHtml = getIntent().getStringExtra(EXTRA_WEBHTML);
		toRemember = getIntent().getStringExtra(EXTRA_REMEMBER);
		isRefresh = getIntent().getBooleanExtra(EXTRA_REFRESH, false);
		isWeiXinPay = getIntent().getBooleanExtra(EXTRA_IS_WEIXIN_PAY, false);
	}

	@Override
	protected void onPause() {
		// The version check guards the WebView pause call. clearCache(true) also deletes the
		// cached files on disk each time the screen is paused.
		if (Build.VERSION.SDK_INT >= 11) {
			mWebView.onPause();
        }
		mWebView.clearCache(true);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	protected void initPresenter() {
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView() {
		barNormalAction = (BarNormalAction) findViewById(R.id.bar_webview);
		webProgress = (ProgressBar) findViewById(R.id.web_progress);
		// A title shown with a URL goes in the tab title. Without a URL the screen is in HTML mode
		// and gets a fixed notice-detail title instead.
		if (!TextUtils.isEmpty(totitle)) {
			if (toUrl != null && toUrl.length() > 0) {
				barNormalAction.setTabTitle(totitle);
			} else {
				barNormalAction.setNormalTitle("公告详情");
			}
		}

		// With a remember extra and a URL, the right title shows the remember text. Without a URL
		// it falls back to the same fixed notice title.
		if (!TextUtils.isEmpty(toRemember)) {
			if (toUrl != null && toUrl.length() > 0) {
				barNormalAction.setRightTitle(getResources().getString(
						R.string.web_comic_remember));;
			} else {
				barNormalAction.setNormalTitle("公告详情");
			}
		}

		// Only intents built with createRefreshIntent and true get the refresh button, which
		// reloads the current page and shows a toast.
		if(isRefresh) {
			barNormalAction.setCacheRightTitle(R.string.refresh);
			barNormalAction.setCacheRightListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mWebView.reload();
					showToast("已刷新");
				}
			});
		}

		mWebView = (DWebView) findViewById(R.id.base_webview);
		mWebView.addJavascriptObject(new WebViewJsApi(mWebView, this), null);

		WebSettings mSettings = mWebView.getSettings();
		mSettings.setAppCacheMaxSize(1024*1024*8);//缓存大小 8MB
		mSettings.setJavaScriptEnabled(true);
		mSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		mSettings.setUseWideViewPort(true);
		mSettings.setAllowFileAccess(true);
		mSettings.setLoadWithOverviewMode(true);
		//关闭server缓存
		mSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//默认不支持HTML5的数据存储机制，我们要开启这个属性，让web页面能存储相关的数据。
		mSettings.setDomStorageEnabled(true);
		mSettings.setDefaultTextEncodingName("UTF-8");
		//只在可调试的构建中启用Chrome DevTools 用于远程调试
		WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

		mWebView.getSettings().setJavaScriptEnabled(true);
		String ua = mWebView.getSettings().getUserAgentString();
		// A marker is appended to the default user agent, so served pages can tell this client
		// from a normal browser.
		mWebView.getSettings().setUserAgentString(ua + ";origin=WelneToClient");

		mWebView.setHorizontalScrollBarEnabled(false);    //水平不显示
		mWebView.setVerticalScrollBarEnabled(false);    //垂直不显示
		// The bar's back arrow works like the system back key: it goes back one page if there is
		// history and otherwise closes the screen.
		barNormalAction.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Any non-empty URL selects URL mode, and the HTML extra is ignored. When there is no URL,
		// the HTML extra is used.
		if (!StringUtils.isEmpty(toUrl)) {
			mWebView.getSettings().setJavaScriptEnabled(true);
			// The token is sent as a token request header only on this first load. Later
			// navigations inside the page do not add it.
			if(StringUtils.valid(totoken)) {
				Map<String, String> extraHeaders = new HashMap<>();
				extraHeaders.put("token", totoken);
				mWebView.loadUrl(toUrl, extraHeaders);
			}else {
				mWebView.loadUrl(toUrl);
			}
			mWebView.setWebChromeClient(new WebChromeClient(){
				@Override
				public void onProgressChanged(WebView webView, int newProgress) {
					Log.e("progress","=="+newProgress);
					// The bar is hidden only when progress hits 100. Any lower value shows it and
					// sets it, so a new load shows it again.
					if (newProgress==100){
						webProgress.setVisibility(View.GONE);
					}else {
						webProgress.setVisibility(View.VISIBLE);
						webProgress.setProgress(newProgress);
					}
					super.onProgressChanged(webView, newProgress);
				}

				@Override
				public void onReceivedTitle(WebView webView, String title) {
					super.onReceivedTitle(webView, title);
					barNormalAction.setTabTitle(title);
				}
			});
			mWebView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageFinished(final WebView view, String url) {
					getUrl(url);
					super.onPageFinished(view, url);
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {

					super.onPageStarted(view, url, favicon);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.e("url",url);
					// Takes the text after the last dot. For a URL ending in app.apk this gives
					// apk, and the link is handed to the system viewer instead of loading in
					// place. With no dot at all, lastIndexOf gives -1, so the whole URL is
					// compared.
					String extension = url.substring(url.lastIndexOf(".")+1);
					if (extension.equals("apk")){
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(intent);
						return true;
					}else if(url.startsWith("weixin://")) { //如果是微信Scheme协议
						// In pay mode the screen is closed first, and the weixin link is still
						// handed to the system. Returning true stops the WebView from loading the
						// scheme itself.
						if (isWeiXinPay){
							//关闭webview
							finish();
						}
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						return true;
					}
					return super.shouldOverrideUrlLoading(view, url);
				}

				private void getUrl(String url) {
					barNormalAction.setRightListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				}
			});
		}else {
			StringBuffer buffer = new StringBuffer();
			// The fragment is wrapped in a page that declares UTF-8 and locks the viewport to
			// device width at scale 1. A null fragment is appended as the text null.
			buffer.append("<html>\n" +
					"<head>\n" +
					"    <title></title>\n" +
					"    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n" +
					"    <meta name=\"apple-mobile-web-app-capable\" content=\"yes\">\n" +
					"    <meta name=\"apple-touch-fullscreen\" content=\"yes\">\n" +
					"    <meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\">\n" +
					"    <meta id=\"viewport\" name=\"viewport\"\n" +
					"          content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0\">\n" +
					"     \n" +
					"</head>\n" +
					"<body>");
			buffer.append(toHtml);
			buffer.append("</body>\n" +
					"</html>");
			mWebView.loadDataWithBaseURL("",buffer.toString(), "text/html", "UTF-8","");
		}
	}

	@Override
	public void onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When there is history, the back key is consumed here. Otherwise super runs, which leads
		// to onBackPressed, where canGoBack is false and the screen closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
