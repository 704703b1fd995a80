/*
 * Runs the home screen of a delivery ordering app: a map that follows the device position, a
 * reverse-geocode lookup that turns the map centre into a sender address, three tab fragments that
 * show and edit that sender and receiver state, a side drawer menu, advertising banners and a QR
 * scanner. Location fixes and camera moves feed startGeoSearch, whose result is written into
 * mainState.fromLocation and pushed to every tab through notifyFromLocationChanged. Address forms
 * run as sub-activities whose results return through onActivityResult, keyed by request code. Once
 * both ends of the route are complete, onAllAddressFilled opens the order preview for the selected
 * tab. A repeating timer polls ongoing orders and nearby drivers.
 */
package com.welneto.logistics.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.acker.simplezxing.activity.CaptureActivity;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.commom.AlertConfirmDialog;
import com.welneto.commom.BannerPositionEnum;
import com.welneto.commom.BusinessTypeEnum;
import com.welneto.commom.CacheEngine;
import com.welneto.commom.CommonListener;
import com.welneto.commom.ExpressLocationCallback;
import com.welneto.commom.ExpressLocationManager;
import com.welneto.commom.MainState;
import com.welneto.commom.TimerManager;
import com.welneto.commom.TouchScrollView;
import com.welneto.commom.rxbus.RxEvent;
import com.welneto.commoncontrol.manager.PreferenceManager;
import com.welneto.commoncontrol.utils.FileUtils;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarHomeAction;
import com.welneto.logistics.adapter.BasicsFragmentPagerAdapter;
import com.welneto.logistics.adapter.HomeNavigationAdapter;
import com.welneto.logistics.bean.AdvertisementBean;
import com.welneto.logistics.bean.AppConfigData;
import com.welneto.logistics.bean.ExpressCity;
import com.welneto.logistics.bean.HomeMenuItem;
import com.welneto.logistics.bean.HomePageFragmentItem;
import com.welneto.logistics.dialog.DialogPrompt;
import com.welneto.logistics.dialog.EventView;
import com.welneto.logistics.dialog.IssuedEvent;
import com.welneto.logistics.fragment.BasicsUseFragment;
import com.welneto.logistics.fragment.HomeTabExpressUrgencyFragment;
import com.welneto.logistics.handerpager.ViewPagerHelper;
import com.welneto.logistics.listner.OnNetworkListener;
import com.welneto.logistics.listner.OnResultListener;
import com.welneto.logistics.listner.OnResultSimplyListener;
import com.welneto.logistics.menuItem.LoginCategory;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.MainLocationModel;
import com.welneto.logistics.network.model.MainLocationPoi;
import com.welneto.logistics.network.model.QueryStatusEnum;
import com.welneto.logistics.network.model.UserAuthModel;
import com.welneto.logistics.network.model.UserInfoModel;
import com.welneto.logistics.network.response.AgreementType;
import com.welneto.logistics.network.response.ResponseAdvertisementList;
import com.welneto.logistics.network.response.ResponseAppConfig;
import com.welneto.logistics.network.response.ResponseNearbyDriverInfo;
import com.welneto.logistics.network.response.ResponseOrderInfoData;
import com.welneto.logistics.network.response.ResponseOrderInfoList;
import com.welneto.logistics.system.ComicsConfig;
import com.welneto.logistics.system.ControllerBuilderFactory;
import com.welneto.logistics.system.Foreground;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.ExpressUtils;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.utils.UserInfoManager;
import com.welneto.pagerindicator.MagicIndicator;
import com.welneto.pagerindicator.buildins.UIUtil;
import com.welneto.pagerindicator.buildins.commonnavigator.CommonNavigator;
import com.welneto.pagerindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.welneto.pagerindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.welneto.pagerindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.welneto.pagerindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.welneto.pagerindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.welneto.pagerindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.welneto.pagerindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.welneto.pagerindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MainActivity extends BaseActivity implements LocationSource, Foreground.Listener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Log tag used by requestDriverInfo when it logs the coordinates it queries and any failure
     * message.
     */
    private final String TAG = "MainActivity";
    /**
     * Request codes for startActivityForResult, matched in one switch in onActivityResult. They
     * must stay distinct from PERMISSON_REQUESTCODE (0), SETTING_REQUESTCODE (1),
     * RequestCodeAuthentication (3) and the scanner code, or results would reach the wrong branch.
     */
    private static final int RequestCode_FetchAddress_From = 100;
    private static final int RequestCode_FillAddress_From = 101;
    private static final int RequestCode_FetchAddress_To = 102;
    private static final int RequestCode_FillAddress_To = 103;
    private static final int RequestCode_SelectCity = 120;
    /**
     * Boolean extra written by createIntent and read in initView; when true, initView shows the
     * kick warning dialog right after building the screen.
     */
    public static final String EXTRA_PARAM_IS_LOGIN_KICK = "extra_param_is_login_kick";
    Boolean isLoginKick = false;
    Button buttonBannerTopClose;
    ImageView buttonLocateSelf;
    Button buttonLocationSimulate;
    TextView textViewHeaderCurrentCity;
    ImageView badgeImageView;
    BadgePagerTitleView badgePagerTitleView;
    MapView mMapView;
    AMap aMap;
    CameraUpdate cameraUpdate;
    ExpressLocationManager locationManager;
    /**
     * Only the first location fix after creation moves the camera and sets the header city. The
     * callback clears this flag, so later fixes just update the blue dot.
     */
    boolean needUseNewLocation = true;
    /**
     * Set by moveToLocation just before a programmatic camera animation. onCameraChangeFinish then
     * skips one geocode search and resets the flag, because moveToLocation has already started its
     * own search.
     */
    boolean isSelfCameraMove = false;
    LinearLayout layoutContent;
    TouchScrollView touchScrollView;
    View scrollEmptyView;
    ImageView imageViewSelfPin;
    LinearLayout bannerLayout;
    LinearLayout layoutSelfStatus;
    TextView textViewSelfStatus;
    LinearLayout layoutHeaderLocation;
    /**
     * Shared order-entry state: the current city, the sender (fromLocation) and receiver
     * (toLocation) models and get_time. It is passed by reference to each tab fragment and to the
     * order preview.
     */
    MainState mainState = null;
    private LinearLayout layoutOrder1;
    /**
     * Replaced wholesale by reloadDoingOrder. Its size decides what tapping the order strip does:
     * one order opens its detail, more than one opens the list, none does nothing.
     */
    List<ResponseOrderInfoData> currentDoingOrderInfoList = new ArrayList<>();
    private TextView textViewOrderTitle1;
    AdvertisementBean topAdData = null;
    SimpleDraweeView imageViewBannerTop;
    List<AdvertisementBean> bottomAdDataList = null;
    /**
     * Two fixed bottom banner slots. reloadBanners fills them from the start of the bottom ad list
     * and hides the slots it cannot fill.
     */
    SimpleDraweeView[] imageViewBannerBottom_list = new SimpleDraweeView[2];
    FrameLayout layoutBannerTop;
    private boolean isFirstLoc = true;
    /**
     * Guard for closeActivity, so the action-bar avatar is reset only on the first call.
     */
    private boolean outAccount;
    public final int RequestCodeAuthentication = 0x03;
    /**
     * Permissions checked on every onResume while isNeedCheck is set, and again before starting
     * the QR scanner. If any of them is missing, only that missing subset is requested.
     */
    protected String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
    };
    /**
     * Handle returned by Foreground when this activity registers itself as a listener in
     * initForeground.
     */
    protected Foreground.Binding listenerBinding;
    private static final int PERMISSON_REQUESTCODE = 0;
    private static final int SETTING_REQUESTCODE = 1;
    /**
     * The first back press with both drawers closed sets this flag and shows a hint. Any later
     * press with both drawers closed sends the task to the background instead of finishing the
     * activity.
     */
    private boolean outApp;
    boolean testingService = false;
    /**
     * Written by the network listener: true for status 1 or 2, false otherwise.
     */
    boolean networkStatus = false;
    private BarHomeAction homeActionBar;
    /**
     * Listener handed over by the map in activate. The location callback in onCreate forwards each
     * non-null fix to it so the map draws the position dot.
     */
    private LocationSource.OnLocationChangedListener mListener;
    /**
     * Drawer callbacks. Only opening the view with id nav_right_view has an effect: it closes the
     * start-side drawer, so the two drawers are never open together through this path.
     */
    private DrawerLayout.DrawerListener mainDrawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerSlide(View view, float v) {
            switch (view.getId()) {
                case R.id.nav_right_view:
                    break;
            }
        }

        @Override
        public void onDrawerOpened(View view) {
            switch (view.getId()) {
                case R.id.nav_right_view:
                    if (null != mainDrawer) {
                        mainDrawer.closeDrawer(Gravity.START);
                    }
                    break;
            }

        }

        @Override
        public void onDrawerClosed(View view) {
            switch (view.getId()) {
                case R.id.nav_right_view:
                    break;
            }
        }

        @Override
        public void onDrawerStateChanged(int i) {

        }
    };

    /**
     * Holds the three tab fragments. notifyFromLocationChanged reads items 0 to 2 from it, so it
     * must exist before any location or address result arrives.
     */
    private ViewPager mViewPager;
    private BasicsFragmentPagerAdapter pagerAdapter;
    /**
     * Shared Fresco controller builder used for the avatar and every banner image. Each load
     * passes the view's old controller so the view reuses it.
     */
    PipelineDraweeControllerBuilder controllerBuilder;
    private SimpleDraweeView avatarView;
    private TextView textViewUserName;
    private TextView textViewVerifyState;
    private HomePageFragmentItem changeHomeTabBefore;
    private HomeNavigationAdapter leftNavigationAdapter;


    /**
     * Runs its body only once, then clears the action-bar avatar by passing a null URL.
     */
    @Override
    protected void closeActivity() {
        if (outAccount) return;
        outAccount = true;
        homeActionBar.initUserAvatar(this.getApplicationContext(), controllerBuilder, null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTheme() {
        super.initTheme();
        initBaiduService();
    }

    @Override
    protected void initGlobal() {
        super.initGlobal();
    }

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.express_main);
    }

    @Override
    protected void basicValue() {
        super.basicValue();
    }


    /**
     * Handles VIEW intents delivered through onNewIntent whose scheme is "kuman" and host is
     * "command". It reads the query parameters for the /search_comic and /show_comic paths.
     */
    private void initWebTo(Intent intent) {
        if (null == intent) return;
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri.getScheme().equals("kuman") && uri.getHost().equals("command")) {
                // 处理网页端的跳转
                String path = uri.getPath();
                if (path.equals("/search_comic")) {
                    String comicName = uri.getQueryParameter("comic_name");
                } else if (path.equals("/show_comic")) {
                    String comicId = uri.getQueryParameter("comic_id");
                    String sourceId = uri.getQueryParameter("default_source_id");
                }
            }
        }
    }

    private void initBaiduService() {
    }


    @Override
    protected void initPresenter() {

    }


    /**
     * Creates the controllerBuilder that updateUserInfo and reloadBanners dereference, so this
     * must run before either of them.
     */
    @Override
    protected void initService() {
        super.initService();
        controllerBuilder = ControllerBuilderFactory.getControllerBuilder(this);
    }

    /**
     * Makes sure the file "reflex.text" exists in ComicsConfig.userDownloadDir.
     */
    @Override
    protected void onCreateFile() {
        super.onCreateFile();
        FileUtils.createFile(ComicsConfig.userDownloadDir, "reflex.text");
    }

    /**
     * Called by the map after aMap.setLocationSource(this). The stored listener is how location
     * fixes from ExpressLocationManager reach the map's own position display.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void deactivate() {
    }


    /**
     * Wires the whole screen in order: click handlers, scroll sizing, banner views, the map and
     * its location callback, the camera listener, the location-dot style, the permission check
     * that decides whether location starts now, the polling timer, and finally a banner reset.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainState = new MainState();
        findViewById(R.id.layout_privacy_rule).setOnClickListener(buttonListener);
        //
        buttonLocateSelf = (ImageView) findViewById(R.id.imageView_location_self);
        buttonLocateSelf.setOnClickListener(buttonListener);
        findViewById(R.id.button_location_simulate).setOnClickListener(buttonListener);
        // The simulate button stays clickable only when the engine is not using the official
        // server; otherwise it is made invisible.
        if (ExpressHttpEngine.isUseOfficialServer()) {
            findViewById(R.id.button_location_simulate).setVisibility(View.INVISIBLE);
        }
        //
        layoutContent = (LinearLayout) findViewById(R.id.layout_content);
        bannerLayout = (LinearLayout) findViewById(R.id.banner_layout);
        scrollEmptyView = findViewById(R.id.scorll_empty_view);
        touchScrollView = (TouchScrollView) findViewById(R.id.touch_scroll_view);
        // Posted so the heights are read after layout. The empty view fills the space left in the
        // scroll view after the content, less 20 px. For example, a 1200 px scroll view with 500
        // px of content gives an empty view of 680 px.
        touchScrollView.post(new Runnable() {
            @Override
            public void run() {
                float height = touchScrollView.getHeight() - layoutContent.getHeight() - 20f;
                scrollEmptyView.getLayoutParams().height = (int) height;
            }
        });
        touchScrollView.setEmptyView(scrollEmptyView);

        layoutSelfStatus = (LinearLayout) findViewById(R.id.layout_self_status);
        textViewSelfStatus = (TextView) findViewById(R.id.textView_self_status);

        //
        layoutHeaderLocation = (LinearLayout) findViewById(R.id.layout_header_location);
        textViewHeaderCurrentCity = (TextView) findViewById(R.id.textView_header_current_city);
        layoutHeaderLocation.setOnClickListener(buttonListener);
        textViewHeaderCurrentCity.setText("");
        //
        layoutBannerTop = (FrameLayout) findViewById(R.id.layout_banner_top);
        imageViewBannerTop = (SimpleDraweeView) findViewById(R.id.imageView_banner_top);
        buttonBannerTopClose = (Button) findViewById(R.id.button_banner_top_close);
        buttonBannerTopClose.setOnClickListener(buttonListener);
        imageViewBannerBottom_list[0] = (SimpleDraweeView) findViewById(R.id.imageView_banner_bottom_0);
        imageViewBannerBottom_list[1] = (SimpleDraweeView) findViewById(R.id.imageView_banner_bottom_1);
        imageViewBannerTop.setOnClickListener(buttonListener);
        imageViewBannerBottom_list[0].setOnClickListener(buttonListener);
        imageViewBannerBottom_list[1].setOnClickListener(buttonListener);

        //
        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        imageViewSelfPin = (ImageView) findViewById(R.id.imageView_self_pin);
        locationManager = ExpressLocationManager.getInstance();
        locationManager.init(this);
        // Every fix is forwarded to the map's dot listener. Only the first fix, gated by
        // needUseNewLocation, sets the header city and recentres the camera, which in turn starts
        // the geocode search.
        locationManager.addCallback(new ExpressLocationCallback() {
            @Override
            public void onLocationChanged(AMapLocation aLocation) {
                if (mListener != null && aLocation != null) {
                    mListener.onLocationChanged(aLocation);// 显示系统小蓝点
                }

                if (!needUseNewLocation) return;
                needUseNewLocation = false;
                whenLocationChanged(aLocation.getCity(), aLocation.getLatitude(), aLocation.getLongitude());
            }
        });
        // While the camera moves, the centre pin switches to the lifted icon, and it drops back
        // when the move ends. Both swaps apply only while the pin is visible, meaning no address
        // with a mobile number has been pinned.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (imageViewSelfPin.getVisibility() == View.VISIBLE) {
                    imageViewSelfPin.setImageResource(R.mipmap.icon_location_pin_up);
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                MainActivity.this.onCameraChangeFinish(cameraPosition);
                if (imageViewSelfPin.getVisibility() == View.VISIBLE) {
                    imageViewSelfPin.setImageResource(R.mipmap.icon_location_pin);
                }
            }
        });
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        aMap.setLocationSource(this);
        uiSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
        //
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        //初始化定位蓝点样式类
        myLocationStyle.interval(2000);
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);

        //
        List<String> pList = findDeniedPermissions(needPermissions);
        if (null != pList && pList.size() > 0) {
            isNeedCheck = true;
        } else {
            isNeedCheck = false;
            locationManager.startLocation();
        }
        // The timer listener calls onScheduleTimer on every tick of the 10-interval schedule. The
        // direct call that follows runs the first poll immediately instead of waiting a full
        // interval.
        CacheEngine.getInstance().startTimer();
        TimerManager.getInstance().addListener(10, new CommonListener() {
            @Override
            public void callBack() {
                onScheduleTimer();
            }
        });
        onScheduleTimer();
        // Passing null hides the top banner and both bottom slots until requestAdvertisement
        // brings real data.
        reloadBanners(null);
    }

    /**
     * An empty or invalid message hides the status strip. Any other text shows it, for example
     * "搜索附近..." while a geocode search runs.
     */
    private void setSelfStatus(String statusMessage) {
        if (StringUtils.valid(statusMessage)) {
            layoutSelfStatus.setVisibility(View.VISIBLE);
            textViewSelfStatus.setText(statusMessage);
        } else {
            layoutSelfStatus.setVisibility(View.GONE);
            textViewSelfStatus.setText("");
        }
    }

    /**
     * Scrolls the sheet back to the top and spins the locate button once for 500 ms. It recentres
     * on the last fix only when neither address is pinned and a fix exists; otherwise only the
     * scroll and the animation happen.
     */
    private void turnToMyLocation() {
        touchScrollView.post(new Runnable() {
            @Override
            public void run() {
                touchScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        buttonLocateSelf.clearAnimation();
        Animation rotateAnimation = new RotateAnimation(0f, +360f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(500);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        buttonLocateSelf.startAnimation(rotateAnimation);

        if (!isFromOrToLocationHaveSet()) {
            if (null == locationManager.getLastLocation()) return;
            moveToLocation(locationManager.getLastLocation().getLatitude(), locationManager.getLastLocation().getLongitude());
        }
    }


    /**
     * 定位或选择城市后回调函数
     */

    private void whenLocationChanged(String cityName, double latitude, double longitude) {

        textViewHeaderCurrentCity.setText(cityName);
        moveToLocation(latitude, longitude);

    }

    /**
     * Animates to zoom 16 and starts the reverse geocode directly, unless an address is pinned.
     * isSelfCameraMove stops the camera-finish callback from running a second search for the same
     * move.
     */
    private void moveToLocation(double latitude, double longitude) {
        setSelfStatus("");
        isSelfCameraMove = true;
        LatLng latLng = new LatLng(latitude, longitude);

        cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
        aMap.animateCamera(cameraUpdate);
        Log.e("Shunxu", "调用getadress");
        if (!isFromOrToLocationHaveSet()) {
            startGeoSearch(true, latLng);
        }
    }

    /**
     * Profile updates refresh the drawer header. An order that is created or cancelled resets both
     * addresses and recentres on the user.
     */
    @Override
    protected void onEvent(RxEvent event) {
        switch (event.getCode()) {
            case RxEvent.EVENT_UserInfoUpdate:
                updateUserInfo();
                break;
            case RxEvent.ORDER_CREATE_DONE:
                onOrderCancelOrDone();
                break;
            case RxEvent.ORDER_CREATE_CANCEL:
                onOrderCancelOrDone();
                break;
            default:
                break;
        }
    }

    /**
     * 逆地理编码查询当前位置附近的地址
     */
    public void startGeoSearch(boolean isNeedStartLocate, LatLng latLng) {
        setSelfStatus("搜索附近...");
        Log.e("Shunxu", "调用getadress");
        GeocodeSearch geocoderSearch;
        geocoderSearch = new GeocodeSearch(this);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        //经纬度转换地址，逆地理编码,autonavi: 根据经纬度坐标参数返回相应的地理描述
        geocoderSearch.setOnGeocodeSearchListener(

                new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        if (result == null || result.getRegeocodeAddress() == null) {
                            ToastUtils.showToast("附近没有找到地址");
                            setSelfStatus("");
                            return;
                        }
                        result.getRegeocodeAddress().getFormatAddress();
                        Log.e("express", "获得请求结果:" + result.getRegeocodeAddress().getFormatAddress());
                        RegeocodeAddress address = result.getRegeocodeAddress();
                        String formatAddress = address.getFormatAddress();
                        List<PoiItem> poiList = address.getPois();
                        if (poiList.size() > 0) {
                            PoiItem poiItem = poiList.get(0);
                            // 判断所在城市是否已开通业务
                            if (CacheEngine.getInstance().isActiveCity(address.getCityCode())) {
                                MainLocationPoi poi = new MainLocationPoi();
                                poi.setFromPoiItem(poiItem.getLatLonPoint().getLatitude(), poiItem.getLatLonPoint().getLongitude(), poiItem);
                                poi.city_name = address.getCity();
                                poi.city_code = address.getCityCode();
                                poi.province_name = address.getProvince();
                                poi.ad_code = address.getAdCode();
                                String locatedCityName = address.getCity();
                                String locatedCityCode = address.getCityCode();
                                String locatedAdCode = address.getAdCode();

                                // 更新当前城市信息
                                ExpressCity currentCity = new ExpressCity();
                                currentCity.city_name = address.getCity();
                                currentCity.province_name = address.getProvince();
                                currentCity.ad_code = address.getAdCode();
                                currentCity.city_code = address.getCityCode();
                                currentCity.latitude = latLng.latitude;
                                currentCity.longitude = latLng.longitude;
                                // currentCity is set before onSearchedPoi notifies the tabs, so
                                // they see the new city. It is also the precondition checked by
                                // onFragmentAddressToClicked.
                                mainState.currentCity = currentCity;
                                textViewHeaderCurrentCity.setText(mainState.currentCity.city_name);
                                onSearchedPoi(isNeedStartLocate, latLng, poi, formatAddress);
                                setSelfStatus("");
                                // Ads are requested for the located area code.
                                // requestAdvertisement reduces it to a city-level code and skips
                                // codes it has already loaded.
                                requestAdvertisement(locatedAdCode);
                            } else {
                                ToastUtils.showToast("所选择城市尚未开通业务");
                                setSelfStatus("所选择城市尚未开通业务");
                                return;
                            }
                        } else {
                            ToastUtils.showToast("附近没有找到地址");
                            setSelfStatus("");
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }

                });
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Replaces the sender POI, leaving name, door and mobile untouched, after removing pinned
     * markers. notifyFromLocationChanged then pushes the state to every tab.
     */
    public void onSearchedPoi(boolean isNeedStartLocate, LatLng latLng, MainLocationPoi poi, String formatAddress) {
        clearMarkers();
        mainState.fromLocation.poi = poi;
        notifyFromLocationChanged();
    }

    //  其它业务
    private boolean isFromOrToLocationHaveSet() {
        if (StringUtils.valid(mainState.fromLocation.mobile) || StringUtils.valid(mainState.toLocation.mobile)) {
            return true;
        }
        return false;
    }

    /**
     * The sender takes precedence when both ends have a mobile number. The chosen address hides
     * the centre pin, gets the only tagged marker and moves the camera without animation. Each tab
     * is then told about the state; the casts rely on homeFragmentItems creating exactly three
     * HomeTabExpressUrgencyFragment pages. When both ends report isLocationFull, the order flow
     * starts.
     */
    public void notifyFromLocationChanged() {
        if (StringUtils.valid(mainState.fromLocation.mobile)) {
            imageViewSelfPin.setVisibility(View.INVISIBLE);
            LatLng latLng = new LatLng(mainState.fromLocation.poi.latitude, mainState.fromLocation.poi.longitude);
            clearMarkers();
            makePoint(latLng, mainState.fromLocation.poi, mainState.fromLocation.poi.address);
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
            aMap.moveCamera(cameraUpdate);
        } else if (StringUtils.valid(mainState.toLocation.mobile)) {
            imageViewSelfPin.setVisibility(View.INVISIBLE);
            LatLng latLng = new LatLng(mainState.toLocation.poi.latitude, mainState.toLocation.poi.longitude);
            clearMarkers();
            makePoint(latLng, mainState.toLocation.poi, mainState.toLocation.poi.address);
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16);
            aMap.moveCamera(cameraUpdate);
        }
        ((HomeTabExpressUrgencyFragment) pagerAdapter.getItem(0)).onStateLocationChanged(mainState);
        ((HomeTabExpressUrgencyFragment) pagerAdapter.getItem(1)).onStateLocationChanged(mainState);
        ((HomeTabExpressUrgencyFragment) pagerAdapter.getItem(2)).onStateLocationChanged(mainState);
        if (mainState.fromLocation.isLocationFull() && mainState.toLocation.isLocationFull()) {
            onAllAddressFilled();
        }
    }

    /**
     * 在地图上添加位置标记
     *
     * @param latLng
     * @param poi
     * @param address
     */
    public void makePoint(LatLng latLng, MainLocationPoi poi, String address) {
        Log.e("Shunxu", "开始绘图");

        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(latLng.latitude, latLng.longitude)).title(poi.title);
        //
        BitmapDescriptor selfDescriptor = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_location_pin));
        markerOptions.icon(selfDescriptor);
        Marker marker = aMap.addMarker(markerOptions);
        marker.setObject(new Integer(9999));
        AMap.OnMarkerClickListener listener = new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        };
        aMap.setOnMarkerClickListener(listener);

        //监听infowindow的点击
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
            }
        });
    }

    /**
     * Removes only markers whose attached object equals 9999. Markers with no object or another
     * object stay on the map. The invalidate asks the map view to redraw after removal.
     */
    private void clearMarkers() {
        List<Marker> allListMarkers = aMap.getMapScreenMarkers();
        for (int i = 0; i < allListMarkers.size(); i++) {
            Marker marker = allListMarkers.get(i);
            Integer object = (Integer) marker.getObject();
            if (null != object && object.equals(9999)) {
                marker.remove();
            }
        }
        mMapView.invalidate();
    }

    /**
     * 移动地图触发
     *
     * @param cameraPosition
     */
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (isSelfCameraMove || isFromOrToLocationHaveSet()) {
            isSelfCameraMove = false;
            return;
        }
        startGeoSearch(false, cameraPosition.target);
    }

    /**
     * Requires login. It opens the sender form only after geocoding has supplied a sender
     * location; the flag true marks the form as the sender side, and its result returns under
     * RequestCode_FillAddress_From.
     */
    public void onFragmentAddressFromClicked() {
        if (!UserInfoManager.isLogin()) {
            startActivity(LoginActivity.createIntent(this));
            return;
        }


        if (mainState.fromLocation.isHaveLocation()) {
            startActivityForResult(FillAddressActivity.createIntent(this, mainState.fromLocation, true), RequestCode_FillAddress_From);
        } else {
            com.welneto.commom.T.showShort(this, "请先定位后再填写地址");
        }
    }

    public void onFrameAddressCancelClicked() {
        onOrderCancelOrDone();
    }

    /**
     * Requires login and a currentCity, which only a successful geocode in an active city sets.
     * The picker's result returns under RequestCode_FetchAddress_To.
     */
    public void onFragmentAddressToClicked() {
        if (!UserInfoManager.isLogin()) {
            startActivity(LoginActivity.createIntent(this));
            return;
        }
        if (null == mainState.currentCity) {
            showToast("请等待定位完成");
            return;
        }
        startActivityForResult(AddressActivity.createIntent(this, mainState.currentCity), RequestCode_FetchAddress_To);
    }

    /**
     * Requires login and real-name authentication. It builds fixed sender and receiver models in
     * one city and opens the order preview as SendEmergency with no pickup time, bypassing
     * mainState.
     */
    private void simulateLocationForOrder() {
        if (!UserInfoManager.isLogin()) {
            startActivity(LoginActivity.createIntent(this));
            return;
        }

        if (!UserInfoManager.getUserInfo().isAuthentication()) {
            ToastUtils.showToast(this, "认证后才能估价");
            return;
        }
        //
        MainLocationModel fromModel = new MainLocationModel();
        MainLocationPoi sendPoi = new MainLocationPoi();
        sendPoi.ad_code = "510104";
        sendPoi.ad_name = "锦江区";
        sendPoi.city_code = "028";
        sendPoi.city_name = "成都市";
        sendPoi.latitude = 30.588807;
        sendPoi.longitude = 104.140663;
        sendPoi.poi_id = "B0FFGXBYYT";
        sendPoi.post_code = "";
        sendPoi.province_code = "510000";
        sendPoi.province_name = "四川省";
        sendPoi.title = "跑山猪排骨王";
        sendPoi.address = "三圣乡白桦林路29号";
        sendPoi.type_code = "";
        fromModel.poi = sendPoi;
        fromModel.door = "15楼4号";
        fromModel.name = "小明";
        fromModel.mobile = "13800000001";
        //
        MainLocationModel toModel = new MainLocationModel();
        MainLocationPoi receivePoi = new MainLocationPoi();
        receivePoi.ad_code = "510108";
        receivePoi.ad_name = "成华区";
        receivePoi.city_code = "028";
        receivePoi.city_name = "成都市";
        receivePoi.latitude = 30.652984;
        receivePoi.longitude = 104.143143;
        receivePoi.poi_id = "B0FFH1GOS3";
        receivePoi.post_code = "";
        receivePoi.province_code = "510000";
        receivePoi.province_name = "四川省";
        receivePoi.title = "兄弟冒菜(长融街店)";
        receivePoi.address = "槐树店路40号院1-38号";
        receivePoi.type_code = "";
        toModel.poi = receivePoi;
        toModel.door = "3楼2号";
        toModel.name = "小王";
        toModel.mobile = "13800000002";

        if (!UserInfoManager.isLogin()) {
            ToastUtils.showToast("请先登陆");
            return;
        }
        startActivity(OrderPreviewActivity.createIntent(this,
                BusinessTypeEnum.SendEmergency,
                fromModel,
                toModel,
                null));
    }


    /**
     * Runs on each timer tick. Ongoing orders are fetched only when logged in; the nearby-driver
     * query runs regardless.
     */
    private void onScheduleTimer() {
        if (UserInfoManager.isLogin()) {
            requestDoingOrderList();
        }
        requestDriverInfo();
    }


    /**
     * A null list counts as empty. With three orders the strip shows "3个订单正在进行中"; with zero it is
     * hidden and its text cleared.
     */
    private void reloadDoingOrder(List<ResponseOrderInfoData> orderInfoData) {
        currentDoingOrderInfoList.clear();
        if (null != orderInfoData) {
            currentDoingOrderInfoList.addAll(orderInfoData);
        }
        if (currentDoingOrderInfoList.size() > 0) {
            layoutOrder1.setVisibility(View.VISIBLE);
            textViewOrderTitle1.setText(currentDoingOrderInfoList.size()+"个订单正在进行中");
        } else {
            layoutOrder1.setVisibility(View.GONE);
            textViewOrderTitle1.setText("");
        }
    }

    /**
     * 获取正在进行中的订单
     */
    private void requestDoingOrderList() {
        if (!UserInfoManager.isLogin()) {
            reloadDoingOrder(null);
            return;
        }
        if (!UserInfoManager.getUserInfo().isAuthentication()) {
            reloadDoingOrder(null);
            return;
        }
        ExpressHttpEngine engine = new ExpressHttpEngine();
        QueryStatusEnum queryStatusEnum = QueryStatusEnum.Doing;
        engine.requestOrderList(queryStatusEnum, null, 0, 100, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                ResponseOrderInfoList responseOrderInfo = (ResponseOrderInfoList) object;
                reloadDoingOrder(responseOrderInfo.data);

            }

            @Override
            public void onFailure(String strMsg) {

            }
        });
    }

    /**
     * 获取周边司机信息
     */
    private void requestDriverInfo() {
        AMapLocation lastLocation = ExpressLocationManager.getInstance().getLastLocation();

        if (null == lastLocation) {
            return;
        }
        Log.d(TAG, "Latitude: " + lastLocation.getLatitude() + " Longtitude：" + lastLocation.getLongitude());
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestDriverInfo(lastLocation.getLatitude(), lastLocation.getLongitude(), new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                ResponseNearbyDriverInfo driverInfo = (ResponseNearbyDriverInfo) object;


                boolean success = driverInfo.isSuccess();

            }

            @Override
            public void onFailure(String strMsg) {
                Log.d(TAG, strMsg + "lat:" + lastLocation.getLatitude() + " lng:" + lastLocation.getLongitude());

            }
        });
    }


    /**
     * Defines the three tabs in order. Their positions 0, 1 and 2 are the ViewPager indices that
     * onAllAddressFilled maps to SendEmergency, SendConvenience and SendAppointment.
     */
    public static ArrayList<HomePageFragmentItem> getHomePageFragmentItem(final Context context) {
        return new ArrayList<HomePageFragmentItem>() {{
            add(new HomePageFragmentItem(context.getString(R.string.action_express_fast), HomePageFragmentItem.HomeFragmentPage.express_fast));//
            add(new HomePageFragmentItem(context.getString(R.string.action_express_bytheway), HomePageFragmentItem.HomeFragmentPage.express_bytheway));//
            add(new HomePageFragmentItem(context.getString(R.string.action_express_appointment), HomePageFragmentItem.HomeFragmentPage.express_appointment));//

        }};
    }


    /**
     * Builds the order strip, the drawer, the action bar, the tabs and the indicator.
     * initNavigationView must run before initUserView and updateUserInfo, because they read views
     * from the drawer header it creates. It ends with the update check and, for a kicked login,
     * the warning dialog.
     */
    @Override
    protected void initView() {
        layoutOrder1 = (LinearLayout) findViewById(R.id.layout_order_1);
        layoutOrder1.setOnClickListener(buttonListener);
        layoutOrder1.setVisibility(View.GONE);
        textViewOrderTitle1 = (TextView) findViewById(R.id.textView_order_title_1);
        isLoginKick = getIntent().getBooleanExtra(EXTRA_PARAM_IS_LOGIN_KICK, false);
        setUseEventBus(true);
        initNavigationView();
        homeActionBar = (BarHomeAction) findViewById(R.id.top_action_bar);
        initTabListener();
        initUserView();
        updateUserInfo();

        if (null != mainDrawer) {
            // Unlocks the drawer that initNavigationView locked closed, and attaches the drawer
            // listener.
            mainDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mainDrawer.addDrawerListener(mainDrawerListener);
        }


        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // Horizontal padding is one twentieth of the screen width on each side; a 1080 px wide
        // screen gives 54 px.
        int wPading = initScreenW() / 20;
        magicIndicator.setPadding(wPading, 0, wPading, 0);
        mViewPager = (ViewPager) findViewById(R.id.home_viewpager);
        final ArrayList<HomePageFragmentItem> tabItems = getHomePageFragmentItem(getBaseActivity());
        initPagerView(tabItems);
        initMagicIndicator(tabItems);
        checkUpdate();
        if (isLoginKick) {
            ExpressUtils.showKickWarningDialog(this);
        }
    }

    /**
     * An offscreen limit of 4 is larger than the three tabs, so no tab's view is torn down when
     * the user switches tabs.
     */
    private void initPagerView(ArrayList<HomePageFragmentItem> mTabItems) {
        mViewPager.removeAllViews();
        pagerAdapter = new BasicsFragmentPagerAdapter(getSupportFragmentManager(),
                homeFragmentItems(mTabItems));
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(4);
    }

    @NonNull
    private ArrayList<BasicsUseFragment> homeFragmentItems(ArrayList<HomePageFragmentItem> mTabItems) {
        ArrayList<BasicsUseFragment> data = new ArrayList<>();
        for (int i = 0; i < mTabItems.size(); i++) {
            HomePageFragmentItem item = mTabItems.get(i);
            switch (item.getPage()) {
                case express_fast:
                    data.add(HomeTabExpressUrgencyFragment.newInstance("HomeTabExpressSendFragment", i, this));
                    break;
                case express_bytheway:
                    data.add(HomeTabExpressUrgencyFragment.newInstance("HomeTabExpressSendFragment", i, this));
                    break;
                case express_appointment:
                    data.add(HomeTabExpressUrgencyFragment.newInstance("HomeTabExpressUrgencyFragment", i, this));
                    break;
                default:
                    break;

            }

        }
        return data;
    }

    /**
     * 监听网络状态变化
     *
     * @return
     */
    @Override
    protected OnNetworkListener initNetworkListener() {
        return new OnNetworkListener() {

            @Override
            public void netStatus(int status) {
                switch (status) {
                    case 1:
                        networkStatus = true;
                        break;
                    case 2:
                        networkStatus = true;
                        break;
                    default:
                        networkStatus = false;
                        showToast(R.string.no_network_check_network);
                        break;
                }
            }

        };
    }

    /**
     * Locks the drawer closed until initView unlocks it. It inflates the header, which opens the
     * user detail page when logged in and the login page otherwise, and builds the menu from the
     * "isLogin" preference.
     */
    private void initNavigationView() {
        mainDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mainDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        //
        navigationLeftView = (ListView) findViewById(R.id.nav_left_list_view);
        navigationHeaderView = EventView.NavigationLeftHeaderView(getBaseActivity(), new OnResultSimplyListener<LoginCategory>() {
            @Override
            public void onResult(LoginCategory result) {
                switch (result) {
                    case user_login:
                        break;
                    case user_register:
                        break;
                    case share:
                        break;
                }
                if (UserInfoManager.isLogin()) {
                    Intent intent = UserInfoDetailActivity.createIntent(getBaseActivity());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        navigationLeftView.addHeaderView(navigationHeaderView);

        // if yes show personal Center is yes  or  show login
        boolean isLogins = PreferenceManager.readBoolean("isLogin", false);
        leftNavigationAdapter = new HomeNavigationAdapter(getBaseActivity(), IssuedEvent.homeMenuLeftEvent(isLogins));
        navigationLeftView.setAdapter(leftNavigationAdapter);
        //
        navigationLeftView.setOnItemClickListener(leftNavigationListener);


    }

    private void initUserView() {

        // These live in the drawer's header view, which the ListView only adds as a header.
        avatarView = (SimpleDraweeView) navigationHeaderView.findViewById(R.id.user_avatar);

        textViewUserName = (TextView) navigationHeaderView.findViewById(R.id.textView_user_name);
        textViewVerifyState = (TextView) navigationHeaderView.findViewById(R.id.textView_verify_state);
        textViewVerifyState.setOnClickListener(buttonListener);
    }

    /**
     * When logged in, it shows the avatar (if valid), the masked mobile number, and the
     * verification state in blue or red. When logged out, it shows the bundled default avatar and
     * "点击登录", hides the verification label and empties the order strip. In both cases the menu is
     * rebuilt afterwards.
     */
    private void updateUserInfo() {
        if (UserInfoManager.isLogin()) {
            UserInfoModel userInfo = UserInfoManager.getUserInfo();
            if (StringUtils.valid(userInfo.avatar)) {
                avatarView.setController(controllerBuilder.setOldController(avatarView.getController())
                        .setUri(userInfo.avatar).setTapToRetryEnabled(false)
                        .setOldController(avatarView.getController()).build());
            }
            //
            homeActionBar.initUserAvatar(this.getApplicationContext(), controllerBuilder, userInfo.avatar);
            //
            textViewUserName.setText(StringUtils.getStarMobile(userInfo.mobile));
            if (userInfo.isAuthentication()) {
                textViewVerifyState.setText("已实名认证");
                textViewVerifyState.setTextColor(getResources().getColor(R.color.exp_text_light_blue));
            } else {
                textViewVerifyState.setText("去实名认证");
                textViewVerifyState.setTextColor(getResources().getColor(R.color.exp_text_red));
            }
            textViewVerifyState.setVisibility(View.VISIBLE);
        } else {
            homeActionBar.initUserAvatar(this.getApplicationContext(), controllerBuilder, null);
            avatarView.setController(controllerBuilder.setOldController(avatarView.getController())
                    .setUri(Uri.parse("res:///2131558591")).setTapToRetryEnabled(false).build());
            textViewUserName.setText("点击登录");
            textViewVerifyState.setVisibility(View.INVISIBLE);
            reloadDoingOrder(null);
        }
        leftNavigationAdapter.setMenuItems(IssuedEvent.homeMenuLeftEvent(false));

    }

    /**
     * Hides the action-bar mark and routes the menu, message and QR buttons to actionBarListener.
     */
    private void initTabListener() {
        homeActionBar.setShowMark(false);
        homeActionBar.setLeftMenuClickListener(actionBarListener);
        homeActionBar.setMessageMenuClickListener(actionBarListener);
        homeActionBar.setQrcodeMenuClickListener(actionBarListener);
    }

    /**
     * Remembered so that getTitleView can reapply the badge state when a title view is rebuilt.
     */
    boolean redMark = false;

    /**
     * Acts on badgePagerTitleView, which is only assigned once the indicator has built its title
     * views, and which refers to the last title built.
     */
    public void setRedMark(boolean redMark) {
        this.redMark = redMark;
        if (redMark) {
            badgePagerTitleView.setBadgeView(badgeImageView);
        } else {
            badgePagerTitleView.setBadgeView(null);
        }
    }

    MagicIndicator magicIndicator;
    DrawerLayout mainDrawer;
    ListView navigationLeftView;
    View navigationHeaderView;
    /**
     * The menu button opens the start drawer. Messages and the QR scanner send logged-out users to
     * login and refuse unauthenticated users with a toast.
     */
    private View.OnClickListener actionBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bar_menu_left:
                    if (null != mainDrawer) {
                        mainDrawer.openDrawer(Gravity.START);
                    }
                    break;
                case R.id.bar_menu_message:
                    if (!UserInfoManager.isLogin()) {
                        startActivity(LoginActivity.createIntent(MainActivity.this));
                        return;
                    }
                    if (!UserInfoManager.getUserInfo().isAuthentication()) {
                        ToastUtils.showToast("请先实人认证");
                        return;
                    }
                    startActivity(MessageListActivity.createIntent(MainActivity.this));
                    break;
                case R.id.bar_menu_qrcode:
                    if (!UserInfoManager.isLogin()) {
                        startActivity(LoginActivity.createIntent(MainActivity.this));
                        return;
                    }
                    if (!UserInfoManager.getUserInfo().isAuthentication()) {
                        ToastUtils.showToast("请先实人认证");
                        return;
                    }
                    startQrcodeScan();
                    break;
            }
        }
    };

    /**
     * 页面按钮点击事件
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_banner_top_close:
                    layoutBannerTop.setVisibility(View.INVISIBLE);
                    isTopBannerClosed = true;
                    break;
                case R.id.button_location_simulate:
                    simulateLocationForOrder();
                    break;
                case R.id.imageView_banner_bottom_0:
                    onBottomBannerClicked(0);
                    break;
                case R.id.imageView_banner_bottom_1:
                    onBottomBannerClicked(1);
                    break;
                case R.id.imageView_banner_top:
                    onTopBannerClicked();
                    break;
                case R.id.imageView_location_self:
                    turnToMyLocation();
                    break;
                case R.id.layout_header_location:
                    startActivityForResult(CityActivity.createIntent(MainActivity.this), RequestCode_SelectCity);
                    break;
                case R.id.layout_order_1:
                    if (UserInfoManager.isLogin()) {
                        if (currentDoingOrderInfoList.size() == 1) {
                            ResponseOrderInfoData orderInfoData = currentDoingOrderInfoList.get(0);
                            startActivity(OrderDetailActivity.createIntent(MainActivity.this, orderInfoData));
                        } else if (currentDoingOrderInfoList.size() > 1) {
                            startActivity(OrderListActivity.createIntent(MainActivity.this));
                        }
                    }
                    break;
                case R.id.layout_privacy_rule:
                    ExpressUtils.showAgreement(AgreementType.custCenter, "软件使用协议", MainActivity.this);
                    break;
                case R.id.textView_verify_state:
                    Intent intent = AuthenticationActivity.createIntent(MainActivity.this);
                    startActivityForResult(intent, RequestCodeAuthentication);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds one badge-wrapped title per tab, laid out evenly by adjust mode. Tapping a title
     * selects its page, and ViewPagerHelper keeps the indicator and the pager in step. The
     * underline is 40 by 5 px with a Y offset of 25 px.
     */
    private void initMagicIndicator(final ArrayList<HomePageFragmentItem> items) {
        magicIndicator.removeAllViews();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.15f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                //buider模式来自定义角标布局
                badgePagerTitleView = new BadgePagerTitleView(context);


                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(items.get(index).getTabName());
                simplePagerTitleView.setTextSize(10);
                simplePagerTitleView.setNormalColor(Color.parseColor("#c3c3c3"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // Only a tab whose name equals R.string.found gets the red-dot view. setRedMark
                // then attaches or detaches it according to redMark.
                if ((items.get(index).getTabName()).equals(getString(R.string.found))) {
                    //设置红点角标view
                    badgeImageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.simple_red_dot_badge_layout, null);
                    setRedMark(redMark);

                    // 设置角标偏移规则
                    badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 0)));
                    badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, 0)));
                }
                // 切换页面时不自动取消角标
                badgePagerTitleView.setAutoCancelBadge(false);

                return badgePagerTitleView;

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(40f);
                indicator.setLineHeight(5f);
                indicator.setColors(Color.parseColor("#000000"));
                indicator.setYOffset(25f);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Open drawers are closed first. With both closed, the first press shows a hint and later
     * presses send the app to the background.
     */
    @Override
    public void onBackPressed() {
        if (null != mainDrawer && (mainDrawer.isDrawerOpen(Gravity.START) || mainDrawer.isDrawerOpen(Gravity.END))) {
            if (mainDrawer.isDrawerOpen(Gravity.START)) {
                mainDrawer.closeDrawer(Gravity.START);
            }
            if (mainDrawer.isDrawerOpen(Gravity.END)) {
                mainDrawer.closeDrawer(Gravity.END);
            }
        } else {
            if (!this.outApp) {
                this.outApp = true;
                showToast(R.string.main_double_click);
            } else {
                moveTaskToBack(true);
            }
        }
    }

    @Override
    public void onBecameForeground() {
    }

    @Override
    public void onBecameBackground() {
    }

    /**
     * Registers this activity with Foreground and keeps the returned binding.
     */
    @Override
    protected void initForeground() {
        super.initForeground();
        listenerBinding = Foreground.get(getApplication()).addListener(this);
    }

    /**
     * menu 事件监听
     */
    private AdapterView.OnItemClickListener leftNavigationListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) return;
            HomeMenuItem item = leftNavigationAdapter.getItem(position - 1);
            switch (item.getModel()) {

                case wallet:
                    if (!UserInfoManager.isLogin()) {
                        startActivity(LoginActivity.createIntent(MainActivity.this));
                        return;
                    }
                    if (!UserInfoManager.getUserInfo().isAuthentication()) {
                        ToastUtils.showToast("请先实人认证");
                        return;
                    }
                    startActivity(WalletActivity.createIntent(getBaseActivity()));
                    break;
                case settings:
                    startActivity(AppSetting.createIntent(getBaseActivity()));
                    break;
                case service:
                    makeServiceCall();
                    break;
                case order_list:
                    if (!UserInfoManager.isLogin()) {
                        startActivity(LoginActivity.createIntent(MainActivity.this));
                        return;
                    }
                    startActivity(OrderListActivity.createIntent(MainActivity.this));
                    break;
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    /**
     * Clears both addresses, shows the centre pin again and tells the tabs. turnToMyLocation then
     * recentres on the last fix, and because nothing is pinned any more that starts a fresh
     * geocode search.
     */
    public void onOrderCancelOrDone() {
        mainState.fromLocation.clear();
        mainState.toLocation.clear();
        imageViewSelfPin.setVisibility(View.VISIBLE);
        notifyFromLocationChanged();
        turnToMyLocation();
    }

    /**
     * Handles deep-link intents delivered to the running instance.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initWebTo(intent);
    }


    /**
     * The generated dispatcher handles the CALL_PHONE request. The activity's own
     * PERMISSON_REQUESTCODE request starts location only if every result is granted. Otherwise it
     * shows the settings prompt and clears isNeedCheck, so onResume stops asking again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
                isNeedCheck = false;
            } else {
                locationManager.startLocation();
            }
        }
    }

    /**
     * Opens the top ad's click URL, or does nothing when no top ad has been loaded.
     */
    private void onTopBannerClicked() {
        if (null == topAdData) return;
        startActivity(WebViewActivity.createIntent(this, topAdData.clickUrl));
    }

    /**
     * Ignores taps on a slot that has no ad behind it; for example, with one bottom ad, index 1 is
     * out of range.
     */
    private void onBottomBannerClicked(int index) {
        if (null == bottomAdDataList) return;
        if (bottomAdDataList.size() <= index) return;
        startActivity(WebViewActivity.createIntent(this, bottomAdDataList.get(index).clickUrl));
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("权限不足，无法使用");
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_REQUESTCODE);
    }


    /**
     * Sender and receiver form results replace the whole model, parsed from the
     * "extera_location_json" JSON, and then notify the tabs. The receiver picker either returns a
     * saved address, which fills every field at once, or a bare POI, which chains into the
     * receiver form. The scanner's request code passes the scanned text on to onScanBarcode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case RequestCode_FillAddress_From:
                if (resultCode == Activity.RESULT_OK) {
                    String json = intent.getStringExtra("extera_location_json");
                    MainLocationModel locationModel = JSON.parseObject(json, MainLocationModel.class);
                    mainState.fromLocation = locationModel;
                    notifyFromLocationChanged();
                }
                break;
            case SETTING_REQUESTCODE:
                // Returning from the system settings page asks again for any permission that is
                // still missing.
                checkPermissions(needPermissions);
                break;
            case PERMISSON_REQUESTCODE:
                break;
            case RequestCode_SelectCity:
                if (resultCode == Activity.RESULT_OK) {
                    ExpressCity city = intent.getParcelableExtra("selected_city");
                    whenLocationChanged(city.city_name, city.latitude, city.longitude);
                }
                break;
            case RequestCode_FetchAddress_To:
                if (resultCode == Activity.RESULT_OK) {
                    String type = intent.getStringExtra("extra_result_type");
                    // A saved address carries name, door and mobile, so this path can complete the
                    // receiver in one step and trigger the order flow.
                    if (type.equalsIgnoreCase("address_json")) {
                        String json = intent.getStringExtra("extra_result_address_json");
                        ResponseOrderInfoData.Address address = JSON.parseObject(json, ResponseOrderInfoData.Address.class);
                        mainState.toLocation.poi = new MainLocationPoi();
                        mainState.toLocation.poi.setFromPoi(address.poi);
                        mainState.toLocation.name = address.personName;
                        mainState.toLocation.door = address.houseNumber;
                        mainState.toLocation.mobile = address.personPhone;
                        mainState.toLocation.user_address_id = address.id;
                        notifyFromLocationChanged();
                    } else if (type.equalsIgnoreCase("poi_item")) {
                        PoiItem poiItem = intent.getParcelableExtra("extra_result_poi_item");
                        mainState.toLocation.poi = new MainLocationPoi();
                        LatLonPoint lp = poiItem.getLatLonPoint();
                        mainState.toLocation.poi.setFromPoiItem(lp.getLatitude(), lp.getLongitude(), poiItem);
                        // A bare POI has no contact details yet, so the receiver form (flag false)
                        // collects them and returns under RequestCode_FillAddress_To.
                        startActivityForResult(FillAddressActivity.createIntent(this, mainState.toLocation, false), RequestCode_FillAddress_To);
                    }
                }
                break;
            case RequestCode_FillAddress_To:
                if (resultCode == Activity.RESULT_OK) {
                    String json = intent.getStringExtra("extera_location_json");
                    MainLocationModel locationModel = JSON.parseObject(json, MainLocationModel.class);
                    mainState.toLocation = locationModel;
                    notifyFromLocationChanged();
                }
                break;
            case 61680:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        onScanBarcode(intent.getStringExtra("SCAN_RESULT"));
                        break;
                    case Activity.RESULT_CANCELED:
                        if (null != intent) {
                            Toast.makeText(this, "扫码取消" + intent.getStringExtra("SCAN_RESULT"), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
            case RequestCodeAuthentication:
                if (resultCode == Activity.RESULT_OK) {
                    updateUserInfo();
                }
                break;
        }
    }

    /**
     * Only http and https links pass, and only when their host matches the API base URL's host,
     * compared without regard to case. A missing host fails the check, as does any other scheme.
     */
    private boolean checkScanUrl(String scanUrl) {
        if (scanUrl.startsWith("http://") || scanUrl.startsWith("https://")) {
            Uri uri = Uri.parse(scanUrl);
            String host = uri.getHost();
            String query = uri.getQuery();
            String path = uri.getPath();
            String scheme = uri.getScheme();
            // The page gets the user's token, so only the app's own server host is accepted.
            return host != null && host.equalsIgnoreCase(Uri.parse(ExpressHttpEngine.getBaseUrl()).getHost());
        } else {
            return false;
        }

    }

    /**
     * 扫描处理
     *
     * @param result
     */
    private void onScanBarcode(String result) {
        if (checkScanUrl(result)) {
            String token = null;
            if (UserInfoManager.isLogin()) {
                UserAuthModel userAuth = UserInfoManager.getUserAuth();
                if (null != userAuth) {
                    token = userAuth.access_token;
                }
            }
            startActivity(WebViewActivity.createIntentWithToken(this, result, token));
        } else {
            ToastUtils.showToast("此二维码不支持，请扫的士帮司机车上的二维码，谢谢");
        }
    }

    /**
     * Requires login and authentication. The current tab picks the business type: 0 is
     * SendEmergency, 1 is SendConvenience, 2 is SendAppointment, and any other index keeps
     * SendEmergency. The preview receives both addresses and get_time.
     */
    private void onAllAddressFilled() {
        //进入订单估价等页面
        if (!UserInfoManager.isLogin()) {
            ToastUtils.showToast("请先登录");
            return;
        }

        if (!UserInfoManager.getUserInfo().isAuthentication()) {
            ToastUtils.showToast(this, "认证后才能估价");
            return;
        }
        BusinessTypeEnum businessTypeEnum = BusinessTypeEnum.SendEmergency;
        switch (mViewPager.getCurrentItem()) {
            case 0:
                businessTypeEnum = BusinessTypeEnum.SendEmergency;
                break;
            case 1:
                businessTypeEnum = BusinessTypeEnum.SendConvenience;
                break;
            case 2:
                businessTypeEnum = BusinessTypeEnum.SendAppointment;
                break;
        }
        startActivity(OrderPreviewActivity.createIntent(this,
                businessTypeEnum,
                mainState.fromLocation,
                mainState.toLocation,
                mainState.get_time));

    }

    /**
     * The whole needPermissions set, including the camera, must be granted before scanning. If
     * anything is missing, it is requested and the scanner does not open, so the user has to tap
     * again after granting.
     */
    private void startQrcodeScan() {
        List<String> pList = findDeniedPermissions(needPermissions);
        if (null != pList && pList.size() > 0) {
            isNeedCheck = true;
            checkPermissions(needPermissions);
        } else {
            isNeedCheck = false;
            startCaptureActivityForResult();
        }

    }

    /**
     * Passes the scanner's settings bundle under "SETTING_BUNDLE". The result returns under 61680,
     * which onActivityResult handles.
     */
    private void startCaptureActivityForResult() {
        Intent intent = new Intent(this, CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("NEED_BEEP", true);
        bundle.putBoolean("NEED_VIBRATION", true);
        bundle.putBoolean("NEED_EXPOSURE", false);
        bundle.putByte("FLASHLIGHT_MODE", (byte) 0);
        bundle.putByte("ORIENTATION_MODE", (byte) 2);
        bundle.putBoolean("SCAN_AREA_FULL_SCREEN", true);
        bundle.putBoolean("KEY_NEED_SCAN_HINT_TEXT", true);
        intent.putExtra("SETTING_BUNDLE", bundle);
        startActivityForResult(intent, 61680);
    }

    DialogPrompt updateDialog = null;
    /**
     * Once true, reloadBanners keeps the top banner hidden for the rest of this activity's life.
     */
    boolean isTopBannerClosed = false;
    /**
     * Starts empty and is updated only after a successful ad response, so a failed request for the
     * same city is retried on the next geocode.
     */
    private String lastRequestAdvertisementAdCode = "";

    /**
     * Does nothing without cached config. Being below the minimum version forces the update and
     * takes precedence over the optional update for being below the latest version. For example,
     * 1.2.0 against a minimum of 1.3.0 is forced, while 1.2.0 against a minimum of 1.0 and a
     * latest of 1.3 is optional. Confirming opens the trimmed update URL, or shows a toast when it
     * is empty.
     */
    private void checkUpdate() {
        final AppConfigData appConfigData = CacheEngine.getInstance().getAppConfigData();
        if (null == appConfigData) return;
        boolean isForceUpdate = false;
        boolean isOptionUpdate = false;
        String strCurrentVersionName = CommonUtils.getVersionName();
        if (StringUtils.valid(appConfigData.android_min_version)
                && CommonUtils.compareVersion(strCurrentVersionName, appConfigData.android_min_version) < 0) {
            isForceUpdate = true;
            isOptionUpdate = false;
        } else if (StringUtils.valid(appConfigData.android_latest_version)
                && CommonUtils.compareVersion(strCurrentVersionName, appConfigData.android_latest_version) < 0) {
            isForceUpdate = false;
            isOptionUpdate = true;
        }
        if (isForceUpdate || isOptionUpdate) {
            String android_latest_update_tip = appConfigData.android_latest_update_tip;
            if (null == android_latest_update_tip) {
                android_latest_update_tip = "请更新到最新版本";
            }
            updateDialog = new DialogPrompt(getBaseActivity(),
                    getString(R.string.update_version_tips),
                    android_latest_update_tip,
                    isForceUpdate,
                    isOptionUpdate,
                    true,
                    new OnResultListener() {
                        @Override
                        public void onCancel() {
                            updateDialog = null;
                        }

                        @Override
                        public void onResult(Object o) {
                            String androidUrl = null == appConfigData.android_latest_update_url ? null : appConfigData.android_latest_update_url.trim();
                            if (StringUtils.valid(androidUrl)) {
                                Uri uri = Uri.parse(androidUrl);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(intent);
                            } else {
                                ToastUtils.showToast("升级失败，服务器没有配置升级连接");
                            }
                            updateDialog = null;
                        }
                    });
            updateDialog.show();
        }
    }

    /**
     * Caches the config and re-runs the update check only when the call succeeds with data whose
     * ossEndpoint is valid. Any other response shows the server's message, and a network failure
     * shows the error text.
     */
    private void requestInitConfig() {
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestAppConfig(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                ResponseAppConfig appConfig = (ResponseAppConfig) object;
                boolean valided = false;
                if (appConfig.isSuccess()) {
                    if (null != appConfig.data) {
                        AppConfigData appConfigData = appConfig.data;
                        if (StringUtils.valid(appConfigData.ossEndpoint)
                                && StringUtils.valid(appConfigData.ossEndpoint)) {
                            valided = true;
                            CacheEngine.getInstance().setAppConfigData(appConfigData);
                            checkUpdate();
                        }
                    }
                }
                if (!valided) {
                    ToastUtils.showToast(appConfig.message);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                ToastUtils.showToast("网络通信错误. " + strMsg);
            }
        });
    }

    /**
     * Returns the first ad whose position code maps to Top, or null for a null list or when there
     * is no match.
     */
    private AdvertisementBean getAdDataTop(List<AdvertisementBean> intputList) {
        if (null == intputList) return null;
        for (AdvertisementBean item : intputList
                ) {
            if (BannerPositionEnum.codeToSelf(item.position).equals(BannerPositionEnum.Top)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Never returns null: a null input gives an empty list, so reloadBanners can call size() on
     * the result.
     */
    private List<AdvertisementBean> getAdDataListBottom(List<AdvertisementBean> intputList) {
        List<AdvertisementBean> outPutList = new ArrayList<>();
        if (null == intputList) return outPutList;
        for (AdvertisementBean item : intputList
                ) {
            if (BannerPositionEnum.codeToSelf(item.position).equals(BannerPositionEnum.Bottom)) {
                outPutList.add(item);
            }
        }
        return outPutList;
    }

    /**
     * The top banner uses INVISIBLE, which keeps its space, while unused bottom slots use GONE.
     * With three bottom ads, the first two fill the slots; with one, slot 0 shows it and slot 1 is
     * removed. A null list hides everything.
     */
    private void reloadBanners(final List<AdvertisementBean> intputListData) {
        topAdData = getAdDataTop(intputListData);
        // 显示横幅广告
        if (!isTopBannerClosed && null != topAdData) {
            String imageUrl = topAdData.pictureUrl;
            imageViewBannerTop.setController(controllerBuilder.setOldController(imageViewBannerTop.getController()).setUri(imageUrl).setTapToRetryEnabled(false).build());
            layoutBannerTop.setVisibility(View.VISIBLE);
        } else {
            layoutBannerTop.setVisibility(View.INVISIBLE);
        }
        // 显示底部广告
        bottomAdDataList = getAdDataListBottom(intputListData);
        int i = 0;
        for (i = 0; i < imageViewBannerBottom_list.length && i < bottomAdDataList.size(); i++) {
            String imageUrl = bottomAdDataList.get(i).pictureUrl;
            SimpleDraweeView view = imageViewBannerBottom_list[i];
            view.setController(controllerBuilder.setOldController(view.getController()).setUri(imageUrl).setTapToRetryEnabled(false).build());
            view.setVisibility(View.VISIBLE);
        }
        for (; i < imageViewBannerBottom_list.length; i++) {
            imageViewBannerBottom_list[i].setVisibility(View.GONE);
        }
    }

    /**
     * Reduces a district code to city level by keeping four digits and appending "00": "510104"
     * becomes "510100". Codes shorter than six characters are dropped, as is the city whose ads
     * are already loaded.
     */
    private void requestAdvertisement(String adcode) {
        if (!StringUtils.valid(adcode)) return;
        if (!(adcode.length() >= 6)) return;
        adcode = adcode.substring(0, 4) + "00";
        if (lastRequestAdvertisementAdCode.equals(adcode)) return;
        final String finalAdcode = adcode;
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestAdvertisement(adcode, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                ResponseAdvertisementList responseAdvertisement = (ResponseAdvertisementList) object;
                if (responseAdvertisement.isSuccess()) {
                    reloadBanners(responseAdvertisement.data);
                    lastRequestAdvertisementAdCode = finalAdcode;
                } else {
                    ToastUtils.showToast(responseAdvertisement.message);
                }
            }

            @Override
            public void onFailure(String strMsg) {
                ToastUtils.showToast("网络通信错误. " + strMsg);
            }
        });
    }

    /**
     * Builds the intent that starts this screen, marking whether the user arrived here after being
     * kicked from a login.
     */
    public static Intent createIntent(Context context, Boolean isLoginKick) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_PARAM_IS_LOGIN_KICK, isLoginKick);
        return intent;
    }

    /**
     * True while permissions still need asking. onCreate, startQrcodeScan and a denied permission
     * result update it, and onResume acts on it.
     */
    private boolean isNeedCheck = true;


    /**
     * Forwards the resume to the map view, then asks for any missing permissions while isNeedCheck
     * is set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * Requests only the missing subset, under PERMISSON_REQUESTCODE. When nothing is missing, no
     * request is made and no result callback follows.
     */
    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }


    /**
     * True only if every entry is PERMISSION_GRANTED; an empty array also gives true.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 拨打客服电话
     */
    private void makeServiceCall() {
        final AppConfigData appConfigData = CacheEngine.getInstance().getAppConfigData();
        if (null == appConfigData || !StringUtils.valid(appConfigData.service_phone)) {
            ToastUtils.showToast("没有配置service_phone");
            return;
        }
        final String service_phone = appConfigData.service_phone;

        AlertConfirmDialog dialog = new AlertConfirmDialog(this, 0, "提示", "是否拨打电话到客服:" + service_phone, "拨打电话", "取消", false);
        dialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
            @Override
            public void onCertainButtonClick() {
                MainActivityPermissionsDispatcher.callPhoneWithCheck(MainActivity.this, service_phone);
            }

            @Override
            public void onCancleButtonClick() {

            }

            @Override
            public void onDismissListener() {

            }
        });
        dialog.show();
    }

    /**
     * Invoked by the dispatcher once CALL_PHONE is available. It checks the grant again before
     * dialling the number directly.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone(String phoneNumber) {
        Intent pi = new Intent(Intent.ACTION_CALL);
        pi.setData(Uri.parse("tel:" + phoneNumber));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showToast("授权后才能拨打电话");
            return;
        }
        startActivity(pi);
    }

    /**
     * The dispatcher calls this when a rationale is due, and the dialog's buttons continue or
     * abort the request.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(PermissionRequest request) {
        showRationaleDialog("使用此功能需要拨打电话的权限", request);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onCallPhoneDenied() {
        ToastUtils.showToast("你拒绝了权限，该功能不可用");
    }

    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onCallPhoneNeverAskAgain() {
        AskForPermission();
    }

    /**
     * Non-cancelable, so the user must choose. "确定" calls proceed to repeat the request, and "取消"
     * calls cancel, which leads to the denied handler.
     */
    private void showRationaleDialog(String message, final PermissionRequest request) {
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
     * Shown when CALL_PHONE has been denied with "don't ask again". Only the app's system settings
     * page can grant it now, so "设置" opens that page.
     */
    private void AskForPermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("当前应用缺少拨打电话权限,请去设置界面打开\n打开之后按两次返回键可回到该应用哦");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }
}
