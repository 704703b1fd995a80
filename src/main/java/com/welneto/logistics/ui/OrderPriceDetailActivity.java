/*
 * Shows an order's price breakdown and draws the driving route between the sender and the receiver
 * on an AMap map. createIntent packs the total, distance, base freight, premium and both LatLng
 * points into extras, and onCreate reads them back, fills the text views and collapses the detail
 * panel. It then builds the RouteSearch and its listener before starting the asynchronous drive
 * query, so the callback is in place when the result arrives. The title row shows or hides the
 * detail panel, and the price-rule link opens OrderPriceRuleActivity.
 */
package com.welneto.logistics.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.taobao.windvane.config.GlobalConfig;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.welneto.commom.amap.overlay.DrivingRouteOverlay;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.utils.ExpressUtils;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.view.FillAddressView;

public class OrderPriceDetailActivity extends BaseActivity implements FillAddressView {

    TextView textViewAmount; // 总价
    TextView textViewDistance; // 距离
    TextView textViewBasePrice; // 基础运费
    TextView textViewPremiumAmount;
    String amount;
    /**
     * Boxed, but always assigned from getDoubleExtra, so it holds 0.0 rather than null when the
     * extra is missing.
     */
    Double distance;
    String basePrice;
    String premiumAmount;
    /**
     * Sender and receiver points. Both must be present in the intent, because startRouteSearch
     * reads their fields without a null check.
     */
    LatLng fromPos;
    LatLng toPos;

    LinearLayout layoutTitle;
    LinearLayout layoutDetail;
    ImageView imageViewIndicator;

    /**
     * Sets the bar title and makes the left bar button close this screen; it is called from
     * initView.
     */
    private void initBar() {
        barAction = (BarNormalAction) findViewById(R.id.bar_normal_action);
        barAction.setTabTitle("价格明细");
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderPriceDetailActivity.this.finish();
            }
        });
    }

    /**
     * Extra keys shared by createIntent and onCreate; a key changed in one place must change in
     * the other.
     */
    public static final String EXTRA_PARAM_AMOUNT = "extra_param_amount";
    public static final String EXTRA_PARAM_DISTANCE = "extra_param_distance";
    public static final String EXTRA_PARAM_BASE_PRICE = "extra_param_base_price";
    public static final String EXTRA_PARAM_PREMIUM_AMOUNT = "extra_param_premium_amount";
    public static final String EXTRA_PARAM_FROM_POS = "extra_param_from_pos";
    public static final String EXTRA_PARAM_TO_POS = "extra_param_to_pos";

    /**
     * 创建Intent
     */
    public static Intent createIntent(Context context, String amount, Double distance, String basePrice, String premiumAmount, LatLng fromPos, LatLng toPos) {
        // putExtra unboxes distance to a double, so passing null throws NullPointerException; the
        // two LatLng points travel as Parcelable extras.
        Intent intent = new Intent(context, OrderPriceDetailActivity.class);
        intent.putExtra(EXTRA_PARAM_AMOUNT, amount);
        intent.putExtra(EXTRA_PARAM_DISTANCE, distance);
        intent.putExtra(EXTRA_PARAM_BASE_PRICE, basePrice);
        intent.putExtra(EXTRA_PARAM_PREMIUM_AMOUNT, premiumAmount);
        intent.putExtra(EXTRA_PARAM_FROM_POS, fromPos);
        intent.putExtra(EXTRA_PARAM_TO_POS, toPos);
        return intent;
    }

    BarNormalAction barAction;

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        // Installs the layout that every findViewById call in onCreate depends on.
        setContentView(R.layout.activity_order_price_detail);
    }


    /**
     * Overrides Activity.onCreate without the annotation. The lookups below need the layout from
     * onNewCreate to be in place once super.onCreate returns.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取传入的数据
        Intent intent = getIntent();
        amount = intent.getStringExtra(EXTRA_PARAM_AMOUNT);
        // A missing distance falls back to 0.0, which is later shown as "0.0米".
        distance = intent.getDoubleExtra(EXTRA_PARAM_DISTANCE, 0.00);
        basePrice = intent.getStringExtra(EXTRA_PARAM_BASE_PRICE);
        premiumAmount = intent.getStringExtra(EXTRA_PARAM_PREMIUM_AMOUNT);
        // getParcelableExtra yields null when the key is absent.
        fromPos = intent.getParcelableExtra(EXTRA_PARAM_FROM_POS);
        toPos = intent.getParcelableExtra(EXTRA_PARAM_TO_POS);

        // 初始化AMap
        mMapView = (MapView) findViewById(R.id.map);
        // The AMap SDK requires MapView to receive onCreate with the saved state before getMap is
        // used.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        mMapView.getMap().getUiSettings().setZoomPosition(1);

        // ui控件
        layoutTitle = (LinearLayout) findViewById(R.id.layout_title);
        layoutDetail = (LinearLayout) findViewById(R.id.layout_detail);
        imageViewIndicator = (ImageView) findViewById(R.id.imageView_indicator);

        // ui设置
        findViewById(R.id.textView_price_rule).setOnClickListener(buttonListener);
        layoutTitle.setOnClickListener(buttonListener);
        // Starts collapsed, with the detail panel gone, the indicator at 90 and isShowDetail
        // false. switchShowDetail relies on these three staying in step.
        layoutDetail.setVisibility(View.GONE);
        imageViewIndicator.setRotation(90);
        isShowDetail = false;
        textViewAmount = (TextView) findViewById(R.id.textView_amount);
        textViewDistance = (TextView) findViewById(R.id.textView_distance);
        textViewBasePrice = (TextView) findViewById(R.id.textView_base_price);
        textViewPremiumAmount = (TextView) findViewById(R.id.textView_premium_amount);
        // Values are shown as they are with a unit suffix. A missing string extra prints as
        // "null元" through string concatenation, and a distance of 1523.0 prints as "1523.0米".
        textViewAmount.setText(amount + "元");
        textViewDistance.setText(distance + "米");
        textViewBasePrice.setText(basePrice + "元");
        textViewPremiumAmount.setText(premiumAmount + "元");

        // 绘制路线
        initRouteSearch();
        startRouteSearch();
    }

    protected void initView() {
        initBar();
    }

    protected void initData() {

    }

    /**
     * Created during field initialisation, before onCreate, so it is non-null when it is attached
     * to the views. The title row toggles the detail panel and the price-rule text opens the rule
     * screen.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.layout_title:
                    switchShowDetail();
                    break;
                case R.id.textView_price_rule: {
                    startActivity(OrderPriceRuleActivity.createIntent(OrderPriceDetailActivity.this));
                    break;
                }
            }
        }
    };

    boolean isShowDetail;

    /**
     * Flips isShowDetail and keeps the panel and the arrow in step. Expanded means visible with
     * rotation 0; collapsed means gone with rotation 90.
     */
    private void switchShowDetail() {
        if (!isShowDetail) {
            isShowDetail = true;
            layoutDetail.setVisibility(View.VISIBLE);
            imageViewIndicator.setRotation(0);
        } else {
            isShowDetail = false;
            layoutDetail.setVisibility(View.GONE);
            imageViewIndicator.setRotation(90);
        }
    }

    public final int REQ_CODE_PERMISSION_READ_CONTACTS = 1;
    public final int REQ_CODE_READ_CONTACTS = 2;

    protected void initSetting() {

    }

    protected void initPresenter() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    MapView mMapView = null;

    AMap aMap = null;

    /**
     * Creates the RouteSearch and registers one listener. Only the driving callback does any work,
     * since only drive queries are sent.
     */
    private void initRouteSearch() {
//初始化路径规划监听器
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                // 0 和 1000 均视为查询成功
                if (errorCode == 0 || errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    // A success code can still come with no result or no path list; both cases end
                    // in the same no-result toast.
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            // Only the first returned path is drawn.
                            final DrivePath drivePath = result.getPaths().get(0);
                            // Clears every overlay and marker on the map, so a repeated search
                            // does not stack routes.
                            aMap.clear();
                            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                    OrderPriceDetailActivity.this,
                                    aMap, drivePath,
                                    result.getStartPos(),
                                    result.getTargetPos(), null);
                            drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                            // Both flags are set before addToMap so that they apply to the drawn
                            // route; station markers along the path are turned off.
                            drivingRouteOverlay.setIsAddDrivingStationMarkers(false);
                            // removeFromMap before addToMap clears whatever this overlay object
                            // had drawn. zoomToSpan then moves the camera to fit the whole route.
                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.addToMap();
                            drivingRouteOverlay.zoomToSpan();

                        } else {
                            // Toasts here use the global context from GlobalConfig instead of this
                            // activity.
                            Toast.makeText(GlobalConfig.context, "对不起，没查询到结果", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(GlobalConfig.context, "对不起，没查询到结果", Toast.LENGTH_SHORT).show();
                    }
                } else if (errorCode == 27) {
                    Toast.makeText(GlobalConfig.context, "查询路径网络出错", Toast.LENGTH_SHORT).show();

                } else if (errorCode == 32) {
                    Toast.makeText(GlobalConfig.context, "查询路径key出错，无法显示路径信息", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(GlobalConfig.context, "查询路径出错，无法显示路径信息", Toast.LENGTH_SHORT).show();
                }
                System.out.println("========onDriveRouteSearched()=========");
            }

            @Override
            public void onBusRouteSearched(BusRouteResult result, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int i) {

            }
        });
    }

    RouteSearch routeSearch ;

    /**
     * Checks both points before sending a query. If ExpressUtils.isValidGps rejects either one, a
     * toast names the bad side (the sender is checked first) and no route is requested.
     */
    private void startRouteSearch() {
        double fromLong = fromPos.longitude;
        double fromLat = fromPos.latitude;


        double toLong = toPos.longitude;
        double toLat = toPos.latitude;

        if (!ExpressUtils.isValidGps(fromLat, fromLong)) {
            ToastUtils.showToast("寄件人定位信息不正确，无法显示路径");
            return;
        }
        if (!ExpressUtils.isValidGps(toLat, toLong)) {
            ToastUtils.showToast("收件人定位信息不正确，无法显示路径");
            return;
        }

        // LatLonPoint takes latitude first and then longitude, the same order passed to
        // isValidGps.
        LatLonPoint fromPoint = new LatLonPoint(fromLat, fromLong);
        LatLonPoint toPoint = new LatLonPoint(toLat, toLong);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint, toPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        // The result arrives later in onDriveRouteSearched, set up in initRouteSearch.
        routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

}
