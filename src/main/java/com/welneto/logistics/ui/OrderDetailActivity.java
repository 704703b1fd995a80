/*
 * Shows one delivery order to its sender. It fetches the order and the driver's live position,
 * fills the detail panel, draws the pickup-to-drop-off driving route and a car marker on an AMap
 * map, and shows the action buttons that fit the order's status. requestOrderDetail and
 * requestActualOrderInfo store their replies in shared fields, and both then call reloadData and
 * moveCar. A slow timer listener repeats both requests, a fast one only redraws the status
 * countdown, and both are removed in onDestroy. Phone calls pass through a runtime CALL_PHONE
 * check, and closing the screen hands the order id and status back to the caller.
 */
package com.welneto.logistics.ui;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.support.v4.app.ActivityCompat;
import android.taobao.windvane.config.GlobalConfig;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.commom.AlertConfirmDialog;
import com.welneto.commom.BusinessTypeEnum;
import com.welneto.commom.CacheEngine;
import com.welneto.commom.CommonListener;
import com.welneto.commom.ExpressLocationCallback;
import com.welneto.commom.ExpressLocationManager;
import com.welneto.commom.OrderStatus;
import com.welneto.commom.PickTypeEnum;
import com.welneto.commom.ReceiveTypeEnum;
import com.welneto.commom.TimerManager;
import com.welneto.commom.amap.overlay.DrivingRouteOverlay;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.bean.AppConfigData;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseOrderInfo;
import com.welneto.logistics.network.response.ResponseOrderInfoActual;
import com.welneto.logistics.network.response.ResponseOrderInfoData;
import com.welneto.logistics.system.ControllerBuilderFactory;
import com.welneto.logistics.utils.CommonUtils;
import com.welneto.logistics.utils.ExpressUtils;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.TimeUtil;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.view.FillAddressView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class OrderDetailActivity extends BaseActivity implements FillAddressView,LocationSource{


    /**
     * Intent extra holding only the order id as a long. It is read only when the info extra is
     * absent, and defaults to 0.
     */
    static final String EXTRA_PARAM_ORDER_ID = "order_id";
    /**
     * Intent extra holding the whole order as a fastjson string. When present it wins over the id
     * extra: the parsed object sits in orderInfoData and supplies orderId until the first reply
     * replaces it.
     */
    static final String EXTRA_PARAM_ORDER_INFO="order_info";
    Button buttonBack;

    TextView textViewAddressFrom;
    TextView textViewAddressFromName;
    TextView textViewAddressTo;
    TextView textViewAddressToName;
    @BindView(R.id.textView_order_create_time) TextView tvOrderCreateTime;
    @BindView(R.id.textView_order_type) TextView tvOrderType;
    @BindView(R.id.imageView_order_type) ImageView tvOrderTypeImage;
    @BindView(R.id.textView_order_number) TextView tvOrderNumber;
    @BindView(R.id.textView_order_take_code) TextView tvOrderTakeCode;
    @BindView(R.id.textView_order_goods) TextView tvOrderGoods;
    @BindView(R.id.textView_order_remark) TextView tvOrderRemark;
    @BindView(R.id.textView_order_get_time) TextView tvOrderGetTime;
    @BindView(R.id.layout_get_time) LinearLayout layoutGetTime;
    @BindView(R.id.textView_order_delivery_time)TextView tvOrderDeliverTime;
    @BindView(R.id.layout_deliver_time) LinearLayout layoutDeliverTime;
    @BindView(R.id.textView_pick_type) TextView tvOrderPickType;
    @BindView(R.id.textView_receive_type)TextView tvOrderReceiveType;

    @BindView(R.id.textView_order_baojia) TextView tvOrderBaojia;
    @BindView(R.id.textView_order_distance) TextView tvOrderDistance;
    @BindView(R.id.textView_order_price) TextView tvOrderPrice;
    @BindView(R.id.textView_driver_name) TextView textViewDriverName;
    @BindView(R.id.textView_driver_star) TextView textViewDriverStar;
    @BindView(R.id.textView_car_number) TextView textViewCarNumber;
    @BindView(R.id.layout_baojia_enables)LinearLayout layoutBaojiaEnable;
    @BindView(R.id.button_reorder) Button buttonReorder;
    LinearLayout layoutDownUp;

    ImageView imageViewDownUp;

    View viewTop;
    @BindView(R.id.imageView_driver_head_image) SimpleDraweeView imageViewDriverHeadImage;
    @BindView(R.id.imageView_order_head_image) ImageView imageViewOrderHeadImage;
    @BindView(R.id.layout_head_image) LinearLayout layoutHeadImage;
    LinearLayout layoutContent;
    BarNormalAction barAction;

    ScrollView scrollViewInfo;
    LinearLayout layoutOrderProgress;

    @BindView(R.id.button_cancel_order) Button buttonCancelOrder;
    Button payButton;
    @BindView(R.id.button_service) Button buttonService;

    @BindView(R.id.button_contact_driver)Button buttonContactDriver;
    @BindView(R.id.button_notify_receiver)Button buttonNotifyReceiver;
    @BindView(R.id.button_pay)Button buttonPay;
    @BindView(R.id.textView_top_order_status)  TextView tvTopOrderStatus;
    @BindView(R.id.textView_top_order_status_tip) TextView tvTopOrderStatusTip;
    @BindView(R.id.textView_order_status) TextView tvOrderStatus;


    @BindView(R.id.layout_order_driver) LinearLayout layoutOrderDriver;
    @BindView(R.id.layout_order_status) LinearLayout layoutOrderStatus;

    /**
     * The MapView needs onCreate, onResume, onPause and onDestroy forwarded from this activity,
     * which the lifecycle overrides below do; aMap is taken from it once in onCreate.
     */
    MapView mMapView;
    AMap aMap;
    /**
     * Set by the map through activate(). locationCallback pushes each fix into it so the map draws
     * the own-position dot; while it is null, fixes are dropped.
     */
    private OnLocationChangedListener mListener;


    /**
     * Latest full order. It comes from the server, or from the launch intent until the first
     * reply. While it is null, reloadData and updateOrderStatusWithTime do nothing.
     */
    private ResponseOrderInfoData orderInfoData=null;

    /**
     * Newest and previous live-position replies. Each successful requestActualOrderInfo shifts the
     * newest into lastOrderActualInfo before storing the new one, and moveCar reads the previous
     * one. So the car marker first appears after the second successful reply.
     */
    private ResponseOrderInfoActual.OrderInfoActual orderActualInfo=null;
    private ResponseOrderInfoActual.OrderInfoActual lastOrderActualInfo=null;

    /**
     * Set only when a driving route has been drawn. Until then, every reloadData starts another
     * route search.
     */
    private boolean haveLoadRoute = false;

    /**
     * Id used by every request and returned to the caller; it is 0 when the launch intent carries
     * neither extra.
     */
    private Long orderId=0l;

    /**
     * Heights captured on the first down/up toggle and reused for every later one. A
     * layoutContentOriginalHeight of 0 means they have not been captured yet.
     */
    int viewTopOriginalHeight=0;

    int layoutContentOriginalHeight=0;

    int barActionOriginalHeight = 0;

    /**
     * Map container whose height is set once, to viewTop's height, in onWindowFocusChanged.
     */
    RelativeLayout layoutMap;


    /**
     * Four cargo photo slots. Server image types 1 to 4 go to indexes 0 to 3, and tapping slot n
     * opens the viewer for type n+1.
     */
    SimpleDraweeView[] imageViewGoodsList = new SimpleDraweeView[4];

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
        //绑定控件
        ButterKnife.bind(this);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After the base setup, the map is created with the saved state and the screen subscribes
        // to the shared location manager. The map is then set to take positions from this
        // LocationSource, the route search is prepared, and the two timer listeners are
        // registered.
        super.onCreate(savedInstanceState);
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before getMap is used on the next
        // line.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();

        locationManager = ExpressLocationManager.getInstance();
        // The subscription is removed in onDestroy; fixes reach the map only through this
        // callback.
        locationManager.addCallback(locationCallback);

        UiSettings uiSettings = aMap.getUiSettings();


        uiSettings.setZoomControlsEnabled(false);

        aMap.setLocationSource(this);// 设置定位监听

        uiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示

        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位

        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();


        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，单位为毫秒。
        myLocationStyle.showMyLocation(true);//设置显示定位蓝点
        // The own-position marker rotates with the device, but the camera does not recentre on
        // each fix. The one-time centring is done in locationCallback using followMove.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // Both colours have alpha 0, so the accuracy circle is invisible and only the dot shows.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色

        aMap.setMyLocationStyle(myLocationStyle);
        initRouteSearch();
        // The listener registered with 10 repeats both network requests; the one registered with 1
        // only redraws the status line. Both are removed in onDestroy.
        TimerManager.getInstance().addListener(10,timerListener);
        TimerManager.getInstance().addListener(1,fastTimerListener);
    }

    @Override
    protected void initView() {

        initBar();

        Intent intent = getIntent();
        String orderInfo = intent.getStringExtra(EXTRA_PARAM_ORDER_INFO);
        // A JSON extra takes precedence, and its parsed object supplies the id. Without it, the
        // long id extra is used, and orderId is 0 if that is missing too.
        if(orderInfo!=null){
            orderInfoData = JSON.parseObject(orderInfo,ResponseOrderInfoData.class);
            orderId = orderInfoData.id;
        }else{
            orderId = intent.getLongExtra(EXTRA_PARAM_ORDER_ID,0l);
        }
        buttonBack = (Button) findViewById(R.id.button_back);
        buttonBack  .setOnClickListener(buttonListener);




        payButton = (Button) findViewById(R.id.button_pay);
        payButton.setOnClickListener(buttonListener);

        layoutOrderProgress = (LinearLayout) findViewById(R.id.layout_order_progress);
        layoutOrderProgress.setOnClickListener(buttonListener);

        textViewAddressFrom = (TextView) findViewById(R.id.textView_address_from);
        textViewAddressFromName = (TextView)findViewById(R.id.textView_address_from_name);
        textViewAddressTo = (TextView)findViewById(R.id.textView_address_to);
        textViewAddressToName = (TextView)findViewById(R.id.textView_address_to_name);
        imageViewDownUp = (ImageView)findViewById(R.id.imageView_down_up);

        viewTop = findViewById(R.id.view_top); //点击图片变动 高度变动
        layoutContent = (LinearLayout)findViewById(R.id.layout_content);
        scrollViewInfo = (ScrollView)findViewById(R.id.scollView_info);

        layoutDownUp = (LinearLayout)findViewById(R.id.layout_down_up);

        layoutDownUp.setOnClickListener(buttonListener);

        layoutMap = (RelativeLayout)findViewById(R.id.layout_map);

        imageViewGoodsList[0] = (SimpleDraweeView)findViewById(R.id.imageView_goods_0);
        imageViewGoodsList[1] = (SimpleDraweeView)findViewById(R.id.imageView_goods_1);
        imageViewGoodsList[2] = (SimpleDraweeView)findViewById(R.id.imageView_goods_2);
        imageViewGoodsList[3] = (SimpleDraweeView)findViewById(R.id.imageView_goods_3);

        imageViewGoodsList[0].setOnClickListener(buttonListener);
        imageViewGoodsList[1].setOnClickListener(buttonListener);
        imageViewGoodsList[2].setOnClickListener(buttonListener);
        imageViewGoodsList[3].setOnClickListener(buttonListener);

        buttonCancelOrder.setOnClickListener(buttonListener);
        buttonPay.setOnClickListener(buttonListener);
        buttonContactDriver.setOnClickListener(buttonListener);
        buttonNotifyReceiver.setOnClickListener(buttonListener);
        buttonService.setOnClickListener(buttonListener);
        buttonReorder.setOnClickListener(buttonListener);

        // The driver avatar, price row and copy control only get the listener and are not kept as
        // fields.
        findViewById(R.id.imageView_driver_head_image).setOnClickListener(buttonListener);
        findViewById(R.id.layout_order_price).setOnClickListener(buttonListener);
        findViewById(R.id.order_detail_copy).setOnClickListener(buttonListener);

        // The buttons stay hidden until a successful order reply runs reloadData and, through it,
        // updateButtonStatus.
        hideAllButtons();
        requestOrderDetail();
        requestActualOrderInfo();
    }

    /**
     * Redraws the whole panel from orderInfoData after every successful order or position reply,
     * so it has to be repeatable. Each view is set on both branches, and updateButtonStatus hides
     * all buttons before showing any. It ends by starting the route search if no route has been
     * drawn yet.
     */
    private void reloadData(){

        if(orderInfoData!=null) {
            textViewAddressFrom.setText(orderInfoData.startAddress.poi.name);
            // Each contact line joins the person's name and phone with one space.
            textViewAddressFromName.setText(orderInfoData.startAddress.personName+" "+orderInfoData.startAddress.personPhone);
            textViewAddressTo.setText(orderInfoData.endAddress.poi.name);
            textViewAddressToName.setText(orderInfoData.endAddress.personName+" "+orderInfoData.endAddress.personPhone);
            OrderStatus orderStatus = OrderStatus.codeToSelf(orderInfoData.status);
            String orderStatusString = ExpressUtils.orderStatusToString(orderInfoData);

            // The tip line is cleared on each reload; the top status line itself is written by
            // updateOrderStatusWithTime.
            tvTopOrderStatusTip.setText("");
            tvOrderStatus.setText(orderStatusString);

            updateOrderStatusWithTime();

            // A NEW order whose pay window has run out (remaining seconds at or below 0) counts as
            // expired, which limits the buttons to reorder only.
            boolean orderExpireFlag  =  false;
            if(orderStatus.equals(OrderStatus.NEW)) {
                long payRemainSeconds = ExpressUtils.remainSecondForPay(orderInfoData);
                if (payRemainSeconds <= 0) {
                    orderExpireFlag = true;
                }
            }
            BusinessTypeEnum businessType = BusinessTypeEnum.codeToSelf(orderInfoData.bussinesType);
            // Each business type gets its own label and icon. SendLuxury sets only the label and
            // keeps whatever icon was there, and other types change neither.
            switch(businessType) {
                case SendEmergency:
                    tvOrderType.setText("紧急送");
                    tvOrderTypeImage.setImageResource(R.mipmap.exp_order_icon_emergency);
                    break;
                case SendConvenience:
                    tvOrderType.setText("顺风送");
                    tvOrderTypeImage.setImageResource(R.mipmap.exp_order_icon_on_the_way);
                    break;
                case SendAppointment:
                    tvOrderType.setText("预约送");
                    tvOrderTypeImage.setImageResource(R.mipmap.exp_order_icon_reservation);
                    break;
                case SendLuxury:
                    tvOrderType.setText("豪华送");
                    break;
                default:
                    break;
            }
            // compareTo returns 1 only when premiumAmount exceeds the BigDecimal built from the
            // double 0.01, which is slightly above 0.01. So a premium of 0.01 shows the no-premium
            // text, while 5 shows the premium row.
            if(orderInfoData.premiumAmount!=null && orderInfoData.premiumAmount.compareTo(new BigDecimal(0.01))==1){
                layoutBaojiaEnable.setVisibility(View.VISIBLE);
                tvOrderBaojia.setText("已保价"+orderInfoData.premiumAmount+"，"+orderInfoData.premium+"元保价");
            }else{
                layoutBaojiaEnable.setVisibility(View.GONE);
                tvOrderBaojia.setText("没有保价");
            }

            // The driver name is the first character of the username plus a fixed suffix; for
            // example, a username starting with W gives W followed by the suffix. The rating falls
            // back to a placeholder text when commentScore is not valid per StringUtils.
            if(orderInfoData.carInfo!=null) {
                String driverSurname = orderInfoData.carInfo.user.username.substring(0, 1);
                driverSurname += "师傅";
                textViewDriverName.setText(driverSurname);
                textViewCarNumber.setText(orderInfoData.carInfo.plateNum);
                if(StringUtils.valid(orderInfoData.carInfo.driverRecord.commentScore)){
                    textViewDriverStar.setText(orderInfoData.carInfo.driverRecord.commentScore);
                }else{
                    textViewDriverStar.setText("暂无评分");
                }
            }

            // Statuses whose code is below RECEIVE show the status row and a waiting icon, with
            // the avatar view hidden. From RECEIVE on, the avatar shows when the driver has a
            // valid avatar URL; otherwise the head image layout stays visible and the avatar view
            // is hidden.
            if(orderStatus.getCode()<OrderStatus.RECEIVE.getCode()){
                layoutOrderStatus.setVisibility(View.VISIBLE);
                layoutOrderDriver.setVisibility(View.VISIBLE);
                imageViewOrderHeadImage.setImageResource(R.mipmap.exp_icon_order_status_waitpay);
                layoutHeadImage.setVisibility(View.VISIBLE);
                imageViewDriverHeadImage.setVisibility(View.GONE);
            }else{
                layoutOrderStatus.setVisibility(View.GONE);
                layoutOrderDriver.setVisibility(View.VISIBLE);
                if(orderInfoData.carInfo !=null && StringUtils.valid(orderInfoData.carInfo.user.avatar)){
                    // Passing the old controller lets Fresco reuse the view's existing controller.
                    // The shared builder keeps its settings between uses, so every load sets the
                    // URI and retry flag again.
                    imageViewDriverHeadImage.setController(controllerBuilder.setOldController(imageViewDriverHeadImage.getController()).setUri(orderInfoData.carInfo.user.avatar).setTapToRetryEnabled(false).build());

                    layoutHeadImage.setVisibility(View.GONE);
                    imageViewDriverHeadImage.setVisibility(View.VISIBLE);

                }else {
                    imageViewDriverHeadImage.setImageResource(R.mipmap.exp_icon_order_status_driver);
                    layoutHeadImage.setVisibility(View.VISIBLE);
                    imageViewDriverHeadImage.setVisibility(View.GONE);
                }
            }
            tvOrderCreateTime.setText(TimeUtil.DateToShortString(orderInfoData.createTime));
            // The booking time row shows only for SendAppointment orders, and the planned-hours
            // row only for SendConvenience orders. A missing value shows an error text instead of
            // leaving old text in place.
            if(businessType.equals(BusinessTypeEnum.SendAppointment)) {
                layoutGetTime.setVisibility(View.VISIBLE);
                if( orderInfoData.subscribeTime!=null)
                    tvOrderGetTime.setText(TimeUtil.DateToShortString(orderInfoData.subscribeTime));
                else
                    tvOrderGetTime.setText("预约时间出错");
            }
            else
                layoutGetTime.setVisibility(View.GONE);

            if(businessType.equals(BusinessTypeEnum.SendConvenience)) {
                layoutDeliverTime.setVisibility(View.VISIBLE);
                if( orderInfoData.planHour!=null)
                    tvOrderDeliverTime.setText(orderInfoData.planHour+"小时内送达");
                else
                    tvOrderDeliverTime.setText("送达时间出错");
            }
            else
                layoutDeliverTime .setVisibility(View.GONE);


            String cargoName = "";
            if(orderInfoData.cargo.cargoType!=null && orderInfoData.cargo.cargoType.name!=null){
                cargoName = orderInfoData.cargo.cargoType.name;
            }

            // The price text takes one of three forms: a fixed no-price text when loanRange is
            // null, a max-only resource format when min is null, and a min-max resource format
            // otherwise.
            String cargoPriceShow = "";
            if(orderInfoData.loanRange==null){
                cargoPriceShow = "无价格信息";
            }else if(orderInfoData.loanRange.min==null){
                cargoPriceShow =  String.format( getResources().getString(R.string.choose_goods_money_min_format), orderInfoData.loanRange.max);
            }else{
                cargoPriceShow = String.format( getResources().getString(R.string.choose_goods_money_format), orderInfoData.loanRange.min,orderInfoData.loanRange.max);
            }
            // The cargo line joins name/price/weight and appends Kg. For example, name Docs, price
            // text 100-200 and weight 3 give Docs/100-200/3Kg; the name part is empty when the
            // cargo type or its name is null.
            tvOrderGoods.setText(String.format("%s/%s/%sKg", cargoName,cargoPriceShow,orderInfoData.cargo.weight ));
            tvOrderPrice.setText(orderInfoData.amount.toPlainString());
            tvOrderDistance.setText(CommonUtils.getDistanceString(orderInfoData.distance.doubleValue()));
            tvOrderTakeCode.setText(orderInfoData.takeCode);
            tvOrderNumber.setText(orderInfoData.serialNumber);

            if(StringUtils.valid(orderInfoData.remark)){
                tvOrderRemark.setText(orderInfoData.remark);
            }else{
                tvOrderRemark.setText("");
            }

            // Pick and receive types are turned from codes into enums, and each enum's name is
            // shown.
            PickTypeEnum pickType =PickTypeEnum.codeToSelf(orderInfoData.pickType);
            tvOrderPickType.setText(pickType.getName());

            ReceiveTypeEnum receiveType = ReceiveTypeEnum.codeToSelf(orderInfoData.receiveType);
            tvOrderReceiveType.setText(receiveType.getName());
            // The buttons are rebuilt after the text fields, using the expiry flag computed above.
            updateButtonStatus(orderExpireFlag);


            // Each cargo image goes to the slot for its type (1 to 4 become slots 0 to 3) and
            // loads through Fresco. Slots are not cleared first, so a slot keeps its last loaded
            // image when a later reply omits that type.
            if(orderInfoData.cargo.cargoImages!=null){
                for(ResponseOrderInfoData.CargoImage image :orderInfoData.cargo.cargoImages){
                    SimpleDraweeView view = null;
                    switch(image.type){
                        case  1:
                            view = imageViewGoodsList[0];
                            break;
                        case  2:
                            view = imageViewGoodsList[1];
                            break;
                        case  3:
                            view = imageViewGoodsList[2];
                            break;
                        case  4:
                            view = imageViewGoodsList[3];
                            break;
                    }
                    DraweeController controller = controllerBuilder.setOldController(view.getController()).setUri(image.url).setTapToRetryEnabled(false).setOldController(view.getController()).build();
                    view.setController(controller);
                }
            }



            // Runs on each reload until onDriveRouteSearched draws a path and sets haveLoadRoute.
            // An empty or failed search leaves the flag false, so the next refresh tries again.
            if(haveLoadRoute==false) {
                startRouteSearch();
            }

        }
    }

    /**
     * Used at start-up and as the first step of updateButtonStatus, so every status case starts
     * from no visible buttons.
     */
    private void  hideAllButtons(){
        buttonCancelOrder.setVisibility(View.GONE);
        buttonPay.setVisibility(View.GONE);
        buttonContactDriver.setVisibility(View.GONE);
        buttonNotifyReceiver.setVisibility(View.GONE);
        buttonService.setVisibility(View.GONE);
        buttonReorder.setVisibility(View.GONE);
    }

    /**
     * Maps the order status to the visible buttons. NEW with time left shows cancel and pay, while
     * an expired NEW shows only reorder. RECEIVE, ARRIVE_TOTAKE and DRIVER_VERIFY show cancel,
     * contact driver, notify receiver and service. Statuses not listed keep all six buttons
     * hidden.
     */
    private void updateButtonStatus(boolean orderExpireFlag){
        hideAllButtons();
        if(orderInfoData!=null){
            OrderStatus orderStatus = OrderStatus.codeToSelf(orderInfoData.status);
            switch(orderStatus){
                case SECOND_DRIVER_VERIFY:
                case RECEIVER_VERIFY:
                    buttonContactDriver.setVisibility(View.VISIBLE);
                    buttonService.setVisibility(View.VISIBLE);
                    buttonReorder.setVisibility(View.VISIBLE);
                    break;
                case CANCEL:
                case CANCEL_BY_DRIVER:
                    buttonContactDriver.setVisibility(View.VISIBLE);
                    buttonNotifyReceiver.setVisibility(View.VISIBLE);
                    buttonService.setVisibility(View.VISIBLE);
                    buttonReorder.setVisibility(View.VISIBLE);
                    break;
                case NEW:

                    if(orderExpireFlag){
                        buttonReorder.setVisibility(View.VISIBLE);
                    }else{
                        buttonCancelOrder.setVisibility(View.VISIBLE);
                        buttonPay.setVisibility(View.VISIBLE);
                    }

                    break;
                // These five statuses offer only the cancel button.
                case NO_ROB:
                case PAID:
                case SENT:
                case SECOND_SENT:
                case THIRD_SENT:
                    buttonCancelOrder.setVisibility(View.VISIBLE);
                    break;
                case RECEIVE:
                case ARRIVE_TOTAKE:
                case DRIVER_VERIFY:
                    buttonCancelOrder.setVisibility(View.VISIBLE);
                    buttonContactDriver.setVisibility(View.VISIBLE);
                    buttonNotifyReceiver.setVisibility(View.VISIBLE);
                    buttonService.setVisibility(View.VISIBLE);
                    break;
                case DRIVER_VERIFY_FAIL:
                    buttonContactDriver.setVisibility(View.VISIBLE);
                    buttonNotifyReceiver.setVisibility(View.VISIBLE);
                    buttonService.setVisibility(View.VISIBLE);
                    break;
                case IN_DELIVERY:
                case ARRIVE:
                    buttonContactDriver.setVisibility(View.VISIBLE);
                    buttonNotifyReceiver.setVisibility(View.VISIBLE);
                    buttonService.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Rebuilds the top status line; it is called from reloadData and on every fast-timer tick. For
     * NEW it appends the remaining pay time, and once that reaches 0 it switches the buttons to
     * the expired layout instead. For PAID and the three SENT states it appends the time from
     * ExpressUtils.orderSentSeconds, but only when that is above 0.
     */
    private void updateOrderStatusWithTime(){
        if(orderInfoData!=null){
            OrderStatus orderStatus = OrderStatus.codeToSelf(orderInfoData.status);
            String orderStatusString = ExpressUtils.orderStatusToString(orderInfoData);


            if(orderStatus.equals(OrderStatus.NEW)) {
                long payRemainSeconds = ExpressUtils.remainSecondForPay(orderInfoData);

                if (payRemainSeconds <= 0) {
                    // This runs on every tick after expiry, so the buttons keep the expired layout
                    // even between order replies.
                    updateButtonStatus(true);
                }else {
                    String timeText = TimeUtil.timeString(payRemainSeconds);
                    orderStatusString+="剩余："+timeText;
                }
            }else if(orderStatus.equals(OrderStatus.PAID) || orderStatus.equals(OrderStatus.SENT)
                    ||orderStatus.equals(OrderStatus.SECOND_SENT) || orderStatus.equals(OrderStatus.THIRD_SENT)){
                // A value of 0 or less appends nothing, leaving only the plain status text.
                long seconds = ExpressUtils.orderSentSeconds(orderInfoData);
                if(seconds>0) {
                    String timeText = TimeUtil.timeString(seconds);
                    orderStatusString += " " + timeText;
                }
            }
            tvTopOrderStatus.setText(orderStatusString);
        }
    }


    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void deactivate() {

    }

    /**
     * Guards the one-time map sizing, so later focus changes do not set the height again.
     */
    boolean isMapHeightSet = false;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // viewTop's height is read at focus time because getHeight returns 0 before the first
        // layout pass.
        if(hasFocus && isMapHeightSet==false){

            int topHeight = viewTop.getHeight();
            ((FrameLayout.LayoutParams)layoutMap.getLayoutParams()).height = topHeight;
            isMapHeightSet = true;

        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initSetting() {

    }

    /**
     * Toggles the detail panel between its original height and an expanded height that also covers
     * viewTop minus the action bar, animating between them. For example, original content 600, top
     * 800 and bar 100 give an expanded height of 1300; the next press animates back to 600.
     */
    private void onSwitchDownUp(){
        // The original heights are captured on the first toggle only; later toggles compare
        // against them to tell which state the panel is in.
        if(layoutContentOriginalHeight==0) {
            viewTopOriginalHeight = viewTop.getHeight();
            layoutContentOriginalHeight = layoutContent.getHeight();
            barActionOriginalHeight = barAction.getHeight();
        }


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

        int screenHeight = metrics.heightPixels;



        // Content at its original height means collapsed. In that case the panel expands, the
        // arrow points down and the action bar shows. Otherwise the panel collapses, the arrow
        // points up, and the bar is hidden while keeping its space (INVISIBLE).
        if(layoutContent.getHeight() == layoutContentOriginalHeight){


            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) layoutContent.getLayoutParams();
            int startHeight = layoutParams.height ;

            // The target is written into the params before the animation starts. The view only
            // changes on screen when each animation frame calls setLayoutParams.
            layoutParams.height = (layoutContentOriginalHeight+viewTopOriginalHeight-barActionOriginalHeight );
            startAnimate(startHeight,layoutParams.height);

            imageViewDownUp.setImageResource(R.mipmap.icon_down);
            barAction.setVisibility(View.VISIBLE);
        }else{

            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) layoutContent.getLayoutParams();
            int startHeight = layoutParams.height ;
            layoutParams.height = (layoutContentOriginalHeight);

            startAnimate(startHeight,layoutParams.height);
            imageViewDownUp.setImageResource(R.mipmap.icon_up);
            barAction.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Animates layoutContent's height from start to end over 100 ms with no repeat. Each frame
     * sets the layout params, so the view lays out again as it grows or shrinks.
     */
    public void startAnimate(int startHeight, int endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(100);
        animator.setStartDelay(0);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                System.out.println(height);

                LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams) layoutContent.getLayoutParams();
                layoutParams.height = height ;
                layoutContent.setLayoutParams(layoutParams);

            }
        });

        animator.start();
    }

    /**
     * Opens the full-screen viewer over all cargo image URLs, starting at the image of the tapped
     * type. The start index is the position of the last image with that type, or 0 when none
     * matches; for example, types 2, 1, 4 and a tap on type 4 start at position 2. With no images,
     * a toast is shown and nothing opens.
     */
    private void  showBigImage(int type){

        List<String> imageList = new ArrayList<String>();
        int index = 0;
        if(orderInfoData.cargo.cargoImages!=null){
            int i = 0;
            for(ResponseOrderInfoData.CargoImage  image: orderInfoData.cargo.cargoImages){
                // image.type is an Integer and type is boxed by equals, so the match is by value.
                if(image.type.equals(type)){
                    index = i;
                }
                imageList.add(image.url);
                i++;
            }
        }
        if(imageList.size()==0){
            ToastUtils.showToast("暂无图片");
            return;
        }else{
            if(index>imageList.size()-1){
                index = imageList.size()-1;
            }
        }
        ExpressUtils.showBigImageView(this,imageList,index);

    }

    /**
     * The bar's left button returns the same result as the back key: the order id and the latest
     * status, or a null status when no order has loaded.
     */
    private void initBar() {
        barAction = (BarNormalAction) findViewById(R.id.bar_normal_action);
        barAction.setTabTitle("订单详情");
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent data = new Intent();
                data.putExtra(EXTRA_PARAM_RESULT_ORDER_ID, orderId);
                data.putExtra(EXTRA_PARAM_RESULT_ORDER_STATUS, orderInfoData == null ? null : orderInfoData.status);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        data.putExtra(EXTRA_PARAM_RESULT_ORDER_ID, orderId);
        data.putExtra(EXTRA_PARAM_RESULT_ORDER_STATUS, orderInfoData == null ? null : orderInfoData.status);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both timer listeners and the location callback are removed so no refresh or fix reaches
        // the activity after it is gone.
        TimerManager.getInstance().removeListener(timerListener);
        // fastTimerListener is set to null after removal, and this check skips the removal when it
        // is already null.
        if(fastTimerListener!=null) {
            TimerManager.getInstance().removeListener(fastTimerListener);
            fastTimerListener = null;
        }
        locationManager.removeCallback(locationCallback);
        // The map is destroyed last, after the timer and location callbacks that draw on it are
        // gone.
        mMapView.onDestroy();
    }

    /**
     * Fresco controller builder created in initService and reused for every avatar and cargo image
     * load in reloadData.
     */
    PipelineDraweeControllerBuilder controllerBuilder = null;
    @Override
    protected void initService() {
        super.initService();
        controllerBuilder = ControllerBuilderFactory.getControllerBuilder(this);
    }


    /**
     * Shared location source, assigned in onCreate and used in onDestroy to unsubscribe.
     */
    ExpressLocationManager locationManager = null;

    /**
     * Looks for the car marker by its Integer tag 9999, set by moveCar, among the markers the map
     * reports for the current screen. Returns null when none carries the tag, for example after
     * aMap.clear when a route is drawn; moveCar then adds a new marker.
     */
    private Marker getDriverMarker(){

        List<Marker> markers = aMap.getMapScreenMarkers();
        for(int i=0;i<markers.size();i++ ) {
            Marker marker = markers.get(i);
            Integer tag = (Integer) marker.getObject();
            if (tag!=null && tag.equals(9999)) {
                return marker;
            }
        }
        return  null;
    }

    /**
     * Places the car at the previous live position, where y is latitude and x is longitude. An
     * existing tagged marker is just moved. Otherwise a new marker is added with the car icon, the
     * driver's short name as title and tag 9999, and the map's click listeners are installed.
     */
    public void moveCar(){
        // The car is drawn only when the order, its driver and an earlier actual-position response
        // are present.
        if(lastOrderActualInfo==null || orderInfoData==null || orderInfoData.carInfo==null){
            return;
        }
        double latitude =  lastOrderActualInfo.y;
        double longitude =  lastOrderActualInfo.x;
        String title = orderInfoData.carInfo.user.username.substring(0,1)+"师傅";
        LatLng latLng = new LatLng(latitude, longitude);

        Marker marker = getDriverMarker();

        if(marker!=null){
            marker.setPosition(latLng);
        }else{
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.title(title);

            // The car icon is decoded from resources each time a new marker is created.
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.icon_car)));

            Marker carMarker = aMap.addMarker(markerOption);
            carMarker.setObject(new Integer(9999));
            // Returning false leaves the map's default marker click handling in place.
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return false;
                }
            });

            // Tapping an info window hides it if it is shown. Only for the tagged car marker, when
            // driver info exists, is the driver's detail screen opened.
            aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener(){
                @Override
                public void onInfoWindowClick(Marker marker){
                    if(marker.isInfoWindowShown()){
                        marker.hideInfoWindow();
                    }
                    Object tag = marker.getObject();
                    if(tag!=null && tag instanceof Integer && ((Integer)tag).equals(9999) && orderInfoData.carInfo!=null){

                        startActivity( DriverDetailActivity.createIntent(OrderDetailActivity.this,orderInfoData.carInfo.user.id));
                    }
                }

            });
        }



    }


    /**
     * Slow timer tick that refetches both the order and the live position; each reply redraws the
     * panel and the car.
     */
    CommonListener timerListener = new CommonListener() {
        @Override
        public void callBack() {
            requestOrderDetail();
            requestActualOrderInfo();
        }
    };

    /**
     * Forwards every fix to the map's listener so the own-position dot updates, and moves the
     * camera to the first successful fix once. Failed fixes are logged with their code and text.
     * Fixes are ignored until the map has activated its listener.
     */
    ExpressLocationCallback locationCallback = new ExpressLocationCallback() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (mListener != null && aMapLocation != null) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    if (followMove) {
                        double latitude = aMapLocation.getLatitude();
                        double longitude = aMapLocation.getLongitude();

                        LatLng PosMe = new LatLng(latitude, longitude);
                        aMap.animateCamera(CameraUpdateFactory.newLatLng(PosMe));//将地图移动到定位点
                        followMove = false;
                    }

                } else {
                    Log.e("express", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    private boolean followMove = true;//设置一个标识，第一次定位图标移动到地图中心店

    /**
     * Fast timer tick that only rebuilds the status line with its countdown or elapsed time; it
     * makes no network request.
     */
    private CommonListener fastTimerListener = new CommonListener() {
        @Override
        public void callBack() {
            updateOrderStatusWithTime();
        }
    };

    /**
     * Delegates to ExpressUtils, passing the current order and this activity.
     */
    private void reOrderOnce(){
        ExpressUtils.reOrderOnce(orderInfoData,this);
    }

    /**
     * Fetches the full order by orderId. On success it replaces orderInfoData and redraws the
     * panel and the car. A server-side failure shows the message as an error toast, and a
     * transport failure is ignored until the next timer tick.
     */
    private void requestOrderDetail() {

        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestOrderInfo(orderId, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseOrderInfo response = (ResponseOrderInfo) result;

                if (response.isSuccess() == true) {
                    orderInfoData = response.data;
                    reloadData();
                    moveCar();
                } else {
                    ToastUtils.showToastError(response.message);
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
    }
    /**
     * Fetches the driver's live position for the order. On success the current position is kept as
     * the previous one before the new one is stored, then the panel and car are redrawn. Failures
     * behave as in requestOrderDetail.
     */
    private void requestActualOrderInfo() {

        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestActualOrderInfo(orderId, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseOrderInfoActual response = (ResponseOrderInfoActual) result;

                if (response.isSuccess() == true) {
                    // The order of these two lines matters: moveCar reads lastOrderActualInfo, so
                    // swapping them would leave both fields holding the newest reply.
                    lastOrderActualInfo = orderActualInfo;
                    orderActualInfo = response.data;
                    reloadData();
                    moveCar();
                } else {
                    ToastUtils.showToastError(response.message);
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
    }


    /**
     * Requests the order info for orderId and, on success, stores and redraws it without moving
     * the car. A server-side failure shows the message as an error toast.
     */
    private void requestCancelOrder() {
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestOrderInfo(orderId, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object result) {
                ResponseOrderInfo response = (ResponseOrderInfo) result;

                if (response.isSuccess() == true) {
                    orderInfoData = response.data;
                    reloadData();
                } else {

                    ToastUtils.showToastError(response.message);
                }
            }

            @Override
            public void onFailure(String reason) {

            }
        });
    }
    /**
     * Result extras returned to the caller on a back or bar-left press.
     */
    static final String EXTRA_PARAM_RESULT_ORDER_ID = "result_order_id";
    static final String EXTRA_PARAM_RESULT_ORDER_STATUS = "result_order_status";
    /**
     * Request codes for the pay and cancel-reason screens; onActivityResult compares them through
     * intValue.
     */
    private static final Integer RequestCode_Pay = 1;
    private static final Integer RequestCode_Cancel_Order = 2;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==RequestCode_Pay.intValue()){
            if(resultCode== Activity.RESULT_OK){
                requestOrderDetail();
            }
        }else if(requestCode == RequestCode_Cancel_Order.intValue()){
            if(resultCode== Activity.RESULT_OK){
                requestOrderDetail();
            }
        }
    }

    private void showNoticeDialog(){
        AlertConfirmDialog dialog = new AlertConfirmDialog(this,R.drawable.icon_info, "提示", "根据相关法律法规，配送员将对您所寄物品的品类进行核实，请暂时不要将物品外包装封口，感谢您的配合", "", "",true);
        dialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
           @Override
           public void onCancleButtonClick() {

           }

           @Override
           public void onDismissListener() {
           }

           @Override
           public void onCertainButtonClick() {
           }
       });
        dialog.show();
    }

    /**
     * One click handler for every wired view, dispatched by view id.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_back:
                    //返回
                    onBackPressed();
                    break;
                case R.id.button_pay:
                    // Pay is allowed only within 900 seconds (15 minutes) of createTime. An order
                    // created 10 minutes ago opens the pay screen; one created 16 minutes ago only
                    // shows a toast asking for a new order.
                    Date now = new Date();
                    Date createTime = orderInfoData.createTime;
                    Date validateDate = TimeUtil.dateAfterSeconds(createTime,900);
                    if(now.after(validateDate)){
                        ToastUtils.showToast("订单支付已超时,请创建新的订单");
                        break;
                    }
                    Intent orderPayIntent = OrderPayActivity.createIntent(OrderDetailActivity.this,orderInfoData);

                    // Started for a result so onActivityResult can refetch the order after
                    // payment.
                    startActivityForResult(orderPayIntent,RequestCode_Pay.intValue());
                    break;
                case R.id.button_cancel_order:

                    // The cancel-reason screen gets only the id; a RESULT_OK from it triggers a
                    // refetch.
                    Intent intent = OrderCancelReasonListActivity.createIntent(OrderDetailActivity.this,orderId);
                    startActivityForResult(intent,RequestCode_Cancel_Order.intValue());
                    break;
                case R.id.button_contact_driver:
                    // Without driver info, only a toast is shown. Otherwise a confirm dialog leads
                    // to a permission-checked call to the driver's mobile number.
                    if(orderInfoData.carInfo==null){
                        ToastUtils.showToast("没有派送员信息");
                    }else {
                        AlertConfirmDialog dialog = new AlertConfirmDialog(OrderDetailActivity.this,0, "提示", "是否拨打电话给派送员？", "确定拨打", "取消",false);
                        dialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
                            @Override
                            public void onCertainButtonClick() {
                                String phone =orderInfoData.carInfo.user.mobile;
                                // Goes through the dispatcher, so callPhone runs only with
                                // CALL_PHONE granted; otherwise the rationale, denied or never-ask
                                // handlers run.
                                OrderDetailActivityPermissionsDispatcher.callPhoneWithCheck(OrderDetailActivity.this,phone);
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
                    break;
                case R.id.button_notify_receiver:
                {
                    AlertConfirmDialog dialog = new AlertConfirmDialog(OrderDetailActivity.this, 0,"提示", "是否拨打电话给收货人？","确定拨打", "取消",false);
                    dialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
                        @Override
                        public void onCertainButtonClick() {
                            String phone =orderInfoData.endAddress.personPhone;
                            OrderDetailActivityPermissionsDispatcher.callPhoneWithCheck(OrderDetailActivity.this,phone);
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
                    break;
                case R.id.button_service:
                {
                    AppConfigData appconfig = CacheEngine.getInstance().getAppConfigData();

                    // The service number comes from the cached app config. When the config is
                    // missing or its service_phone is not valid, a toast is shown and no dialog
                    // opens.
                    if(appconfig==null || StringUtils.valid(appconfig.service_phone)==false){
                        ToastUtils.showToast("服务器没有配置service_phone");
                        break;
                    }
                    // Declared final so the dialog's anonymous listener can capture it.
                    final String phone= appconfig.service_phone;


                    AlertConfirmDialog dialog = new AlertConfirmDialog(OrderDetailActivity.this,0,"提示", "是否拨打电话给客服"+phone+"？","确定拨打", "取消",false);
                    dialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
                        @Override
                        public void onCertainButtonClick() {

                            OrderDetailActivityPermissionsDispatcher.callPhoneWithCheck(OrderDetailActivity.this,phone);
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
                    break;
                case R.id.button_reorder:
                    reOrderOnce();
                    break;
                case R.id.imageView_driver_head_image:
                    if(orderInfoData.carInfo!=null) {
                        startActivity( DriverDetailActivity.createIntent(OrderDetailActivity.this,orderInfoData.carInfo.user.id));
                    }
                    break;
                case R.id.layout_order_progress:
                    startActivity(OrderProgressActivity.createIntent(OrderDetailActivity.this,orderId));
                    break;
                case R.id.layout_down_up:
                    onSwitchDownUp();
                    break;

                // The four photo slots open the viewer at image types 1 to 4 respectively.
                case R.id.imageView_goods_0:
                    showBigImage(1);
                    break;
                case R.id.imageView_goods_1:
                    showBigImage(2);
                    break;
                case R.id.imageView_goods_2:
                    showBigImage(3);
                    break;
                case R.id.imageView_goods_3:
                    showBigImage(4);
                    break;
                case R.id.layout_order_price:
                    // The points are built as LatLng(y, x), so poi.y is latitude and poi.x is
                    // longitude. A null premiumAmount is passed as the string 0.
                    LatLng latLngStart = new LatLng(orderInfoData.startAddress.poi.y,orderInfoData.startAddress.poi.x);
                    LatLng latLngEnd = new LatLng(orderInfoData.endAddress.poi.y,orderInfoData.endAddress.poi.x);
                    startActivity(OrderPriceDetailActivity.createIntent(OrderDetailActivity.this,
                            orderInfoData.amount.toString(),
                            orderInfoData.distance,
                            orderInfoData.transportAmount.toString(),
                            orderInfoData.premiumAmount == null ? "0" : orderInfoData.premiumAmount.toString(),
                            latLngStart,latLngEnd
                    ));
                    break;
                case R.id.order_detail_copy:
                    copyOrderSerialNumber();
                    break;
            }
        }
    };

    /**
     * Serializes the whole order with fastjson into the info extra; initView parses it back and
     * takes the id from it.
     */
    public static Intent createIntent(Context context, ResponseOrderInfoData data) {
        String dataString = JSON.toJSONString(data);
        Intent intent = new Intent(context,
                OrderDetailActivity.class);
        intent.putExtra(OrderDetailActivity.EXTRA_PARAM_ORDER_INFO,dataString);
        return intent;
    }
    /**
     * Carries only the id, so the order's details are known only after requestOrderDetail replies.
     */
    public static Intent createIntent(Context context, Long orderId) {
        Intent intent = new Intent(context,
                OrderDetailActivity.class);
        intent.putExtra(OrderDetailActivity.EXTRA_PARAM_ORDER_ID,orderId);
        return intent;
    }

    private void call_phone(String phone){

        ToastUtils.showToast("请打电话到:"+phone);
    }


    /**
     * Dials the number directly with ACTION_CALL and a tel: URI. The permission is checked again
     * before startActivity, and if it is not granted a toast is shown instead.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:"+phone);
        intent.setData(data);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showToast("授权后才能拨打电话");
            return;
        }
        startActivity(intent);

    }

    /**
     * Shown when a rationale is due. The dialog's buttons continue or cancel the pending request,
     * and it cannot be dismissed without choosing one.
     */
    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationaleForCallPhone(PermissionRequest request) {
        showRationaleDialog("使用此功能需要拨打电话的权限", request);
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void onCallPhoneDenied() {
        ToastUtils.showToast("你拒绝了权限，该功能不可用");
    }

    /**
     * After never-ask-again, only the app's settings page is left, and AskForPermission offers it.
     */
    @OnNeverAskAgain(Manifest.permission.CALL_PHONE)
    void onCallPhoneNeverAskAgain() {
        AskForPermission();
    }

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
     * The settings button opens this app's details page through a package: URI; cancel does
     * nothing.
     */
    private void AskForPermission() {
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
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });

        builder.create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OrderDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }







    /**
     * Creates the route search and its listener; only driving results are handled. On success with
     * at least one path, haveLoadRoute is set, the map is cleared, and the first path is drawn
     * without traffic colours or station markers before the camera zooms to fit. Other outcomes
     * show a toast and leave haveLoadRoute false, so a later reload searches again.
     */
    private void initRouteSearch() {


        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int errorCode) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {

                // Both 0 and the library's success code count as success.
                if (errorCode == 0 || errorCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result != null && result.getPaths() != null) {
                        if (result.getPaths().size() > 0) {
                            haveLoadRoute = true;

                            final DrivePath drivePath = result.getPaths()
                                    .get(0);
                            // clear removes every overlay, including the car marker.
                            // getDriverMarker then returns null, and moveCar adds a fresh marker
                            // on its next run.
                            aMap.clear();// 清理地图上的所有覆盖物
                            DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                                    OrderDetailActivity.this, aMap, drivePath,
                                    result.getStartPos(),
                                    result.getTargetPos(), null);
                            drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                            drivingRouteOverlay.setIsAddDrivingStationMarkers(false);
                            drivingRouteOverlay.removeFromMap();
                            drivingRouteOverlay.addToMap();
                            drivingRouteOverlay.zoomToSpan();
                        } else {
                            Toast.makeText(GlobalConfig.context, "对不起，没查询到结果", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(GlobalConfig.context, "对不起，没查询到结果", Toast.LENGTH_SHORT).show();
                    }
                } else if (errorCode == 27) {
                    // Two specific codes get their own toast texts; any other code gets a general
                    // route error text.
                    Toast.makeText(GlobalConfig.context,
                            "查询路径网络出错", Toast.LENGTH_SHORT)
                            .show();
                } else if (errorCode == 32) {
                    Toast.makeText(GlobalConfig.context,
                            "查询路径key出错，无法显示路径信息", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(GlobalConfig.context,
                            "查询路径出错，无法显示路径信息", Toast.LENGTH_SHORT)
                            .show();
                }
                System.out.println("========onDriveRouteSearched()=========");

            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int errorCode) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

            }
        });

    }

    /**
     * Created in initRouteSearch during onCreate and used by startRouteSearch.
     */
    RouteSearch routeSearch = null;

    /**
     * Builds a driving query from the pickup point to the drop-off point and starts it
     * asynchronously; the result arrives in onDriveRouteSearched. If either point fails
     * ExpressUtils.isValidGps, a toast says which side is wrong and no search is made.
     */
    private void startRouteSearch(){
        double lngStart = orderInfoData.startAddress.poi.x;
        double latStart = orderInfoData.startAddress.poi.y;
        double lngEnd = orderInfoData.endAddress.poi.x;
        double latEnd = orderInfoData.endAddress.poi.y;

        if(ExpressUtils.isValidGps(latStart,lngStart)==false){
            ToastUtils.showToast("寄件人定位信息不正确，无法显示路径");
            return;
        }
        if(ExpressUtils.isValidGps(latEnd,lngEnd)==false){
            ToastUtils.showToast("收件人定位信息不正确，无法显示路径");
            return;
        }

        LatLonPoint fromPoint = new LatLonPoint(latStart,lngStart);
        LatLonPoint toPoint = new LatLonPoint(latEnd,lngEnd);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(fromPoint,toPoint);
        RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 2, null, null, "");
        routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
    }

    /**
     * Copies the order's serial number to the clipboard as plain text and confirms with a toast;
     * nothing happens before an order has loaded.
     */
    private void copyOrderSerialNumber(){
        if(orderInfoData!=null){
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("示例订单号", orderInfoData.serialNumber);
            cm.setPrimaryClip(mClipData);
            showToast("订单编号复制成功");
        }

    }

}
