/*
 * Builds the order-confirmation screen: it shows the sender and receiver addresses, the goods, the
 * pick-up time and the handover method, gets a price estimate from the server, and then submits
 * the order. createIntent packs the business type, both locations as JSON and an optional pick-up
 * time into the Intent, and initView unpacks them. Every user change (address, goods, insured
 * price, time, strategy or pick/receive method) follows the same path: update the field, call
 * reloadData to redraw, then call checkAndStartRequestEvaluate to clear and re-request the
 * estimate. Confirming first uploads the local goods photos through UploadManager, then maps the
 * returned ids back onto their photo slots, then calls requestCreateOrder. State shared between
 * these steps lives in fields: goodsInfo, orderOtherInfo, the strategy list and selection, and
 * evaluateData, which is the gate for creating an order.
 */
package com.welneto.logistics.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welneto.commom.AlertConfirmDialog;
import com.welneto.commom.BusinessTypeEnum;
import com.welneto.commom.CacheEngine;
import com.welneto.commom.LoadingDialog;
import com.welneto.commom.PickTypeEnum;
import com.welneto.commom.PickUtils;
import com.welneto.commom.ReceiveTypeEnum;
import com.welneto.commom.UploadManager;
import com.welneto.commom.rxbus.RxBus;
import com.welneto.commom.rxbus.RxEvent;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.bean.AppConfigData;
import com.welneto.logistics.bean.EvaluateStrategy;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.model.MainLocationModel;
import com.welneto.logistics.network.model.request.RequestEvaluateModel;
import com.welneto.logistics.network.model.request.RequestOrderCreate;
import com.welneto.logistics.network.response.AgreementType;
import com.welneto.logistics.network.response.ResponseEvaluateStrategy;
import com.welneto.logistics.network.response.ResponseOrderCreate;
import com.welneto.logistics.network.response.ResponseOrderEvaluate;
import com.welneto.logistics.network.response.ResponseOssCredential;
import com.welneto.logistics.network.response.ResponseOssData;
import com.welneto.logistics.system.ControllerBuilderFactory;
import com.welneto.logistics.utils.ExpressUtils;
import com.welneto.logistics.utils.StringUtils;
import com.welneto.logistics.utils.TimeUtil;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.view.FillAddressView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The FillAddressView interface is declared here, but every address change in this class arrives
 * through onActivityResult from FillAddressActivity.
 */
public class OrderPreviewActivity extends BaseActivity implements FillAddressView {
    BarNormalAction barAction;

    /**
     * These address request codes, together with RequestCode_ChooseGoodsInfo (1) and
     * RequestCode_Baojia_Price (2) at the bottom of the class, must stay distinct, because
     * onActivityResult tells results apart by requestCode alone.
     */
    private static final int RequestCode_FillAddress_From = 101;
    private static final int RequestCode_FillAddress_To = 103;
    /**
     * Both locations are created in initView from JSON extras and replaced whenever
     * FillAddressActivity returns RESULT_OK; reloadData and the estimate read their poi fields
     * without null checks, so both must be set before either method runs.
     */
    private MainLocationModel fromLocation;
    private MainLocationModel toLocation;

    LinearLayout layoutHuoPin;
    LinearLayout layoutGetTime;
    LinearLayout layoutBaojia;
    LinearLayout layoutQuhuo;
    TextView textViewGetTime;
    TextView textViewMethod;

    TextView textViewAddressFromName;
    TextView textViewAddressFromDetail;
    TextView textViewAddressToName;
    TextView textViewAddressToDetail;
    TextView textViewBaojiaPrice;
    TextView textViewFinalPrice;
    TextView editTextRemark;

    Switch switchReceiveCode;
    Button buttonPriceDetail;
    Button buttonConfirm;

    LinearLayout layoutGoodsInfo;
    LinearLayout layoutGoodsChoose;
    /**
     * The four slots line up index by index with goodsInfo.upload_image_list and
     * oss_image_id_list, and the slot index also sets the image type sent with the order.
     */
    ImageView[] imageViewGoodsList = new ImageView[4];
    PipelineDraweeControllerBuilder controllerBuilder = null;

    SimpleDraweeView imageViewGoodsInfoType;
    ImageView imageViewGoodsInfoMoney;
    ImageView imageViewGoodsInfoWeight;
    TextView textViewGoodsInfoType;
    TextView textViewGoodsInfoMoney;
    TextView textViewGoodsInfoWeight;

    LinearLayout layoutAppointment;
    /**
     * There are three appointment frames, so at most the first three strategies returned by the
     * server can be shown or picked.
     */
    LinearLayout[] layoutAppointmentFrame = new LinearLayout[3];
    View[] viewAppointmentLine = new View[3];
    ImageView[] imageViewAppointmentClock = new ImageView[3];
    TextView[] textViewAppointmentStrategy = new TextView[3];

    ///////////////////////////////////////////////////////////
    List<EvaluateStrategy> evaluateStrategyList = null;
    /**
     * The list is filled by requestEvaluateStrategy, and its first entry becomes the current
     * strategy; the appointment frames change the selection, and its id is sent as strategyId in
     * each estimate request.
     */
    EvaluateStrategy currentEvaluateStrategy = null;
    ///////////////////////////////////////////////////////////

    ChooseGoodsInfoActivity.GoodsInfo goodsInfo = null;
    /**
     * Holds the pick-up time and the pick/receive methods the user chose; the defaults are the
     * Outside types with no time, and reloadData shows "send now" text unless the business type is
     * SendAppointment.
     */
    OrderOtherInfo orderOtherInfo = new OrderOtherInfo();
    /**
     * This field is overwritten in initView from the Intent's business-type code; it decides
     * whether the appointment frames are visible, whether a send time can be chosen and whether
     * that time is validated.
     */
    BusinessTypeEnum businessType = BusinessTypeEnum.SendEmergency;
    ResponseOssCredential.OssCredentialData ossCredential = null;
    /**
     * A null value means there is no valid estimate for the current inputs:
     * checkAndStartRequestEvaluate clears it before every new request, and startUpload and
     * requestCreateOrder refuse to continue while it is null.
     */
    ResponseOrderEvaluate.OrderEvaluateData evaluateData = null;

    ///////////////////////////////////////////////////////////
    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_preview);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initSetting() {

    }

    ////////////////////////////////////////////////////////////////////////
    // 取货方式第一列
    List<String> method1Items;
    // 取货方式第二列
    List<List<String>> method2Items;

    /**
     * Builds the two picker columns; both rows of the second column share the same list, so any
     * pick type can be combined with any receive type, e.g. picking column 1 index 1 and column 2
     * index 0 yields PickHome with ReceiveOutside.
     */
    void initMethodOptionItemList() {
        method1Items = new ArrayList<>();
        method2Items = new ArrayList<>();
        method1Items.add(PickTypeEnum.PickOutside.getName());
        method1Items.add(PickTypeEnum.PickHome.getName());

        // The item names are later turned back into enums with nameToSelf, so these strings must
        // match the enum names exactly.
        List<String> items = new ArrayList<>();
        items.add(ReceiveTypeEnum.ReceiveOutside.getName());
        items.add(ReceiveTypeEnum.RecieveHome.getName());
        method2Items.add(items);
        method2Items.add(items);
    }

    ////////////////////////////////////////////////////////////////////////
    @Override
    protected void initView() {

        // The title bar is set up first, so the back arrow goes through the same confirm dialog as
        // the hardware back key.
        initBar();

        // 业务类型
        int businessTypeCode = getIntent().getIntExtra(EXTRA_PARAM_BUSINESS_TYPE, 0);
        // A missing extra gives code 0, which is passed to codeToSelf like any other code.
        businessType = BusinessTypeEnum.codeToSelf(businessTypeCode);

        String keyFrom = getIntent().getStringExtra(EXTRA_PARAM_FROM_LOCATION);
        String keyTo = getIntent().getStringExtra(EXTRA_PARAM_TO_LOCATION);

        // The JSON was written by createIntent with JSON.toJSONString; reloadData reads poi.title
        // right after, so both extras must be present.
        fromLocation = JSON.parseObject(keyFrom, MainLocationModel.class);
        toLocation = JSON.parseObject(keyTo, MainLocationModel.class);

        String keyGetTime = getIntent().getStringExtra(EXTRA_PARAM_GET_TIME);
        // A time is only present when createIntent was called with SendAppointment and a valid
        // time; otherwise get_time stays null, and reloadData shows placeholder text instead.
        if (StringUtils.valid(keyGetTime)) {
            orderOtherInfo.get_time = keyGetTime;
        }

        layoutHuoPin = (LinearLayout)findViewById(R.id.layout_huopin);
        layoutHuoPin.setOnClickListener(buttonListener);

        layoutGetTime = findViewById(R.id.layout_get_time);
        layoutGetTime.setOnClickListener(buttonListener);

        layoutBaojia = findViewById(R.id.layout_baojia);
        layoutBaojia.setOnClickListener(buttonListener);
        // The insured-price row is hidden from the start, although its click handler and
        // RequestCode_Baojia_Price result handling remain wired.
        layoutBaojia.setVisibility(View.GONE);

        layoutQuhuo = findViewById(R.id.layout_quhuo);
        layoutQuhuo.setOnClickListener(buttonListener);

        textViewGetTime = findViewById(R.id.textView_get_time);

        textViewMethod = findViewById(R.id.textView_method);

        buttonPriceDetail = findViewById(R.id.button_price_detail);
        buttonPriceDetail.setOnClickListener(buttonListener);

        buttonConfirm = findViewById(R.id.button_confirm);
        buttonConfirm.setOnClickListener(buttonListener);

        ////////////////////////////////////////////////////////////


        textViewAddressFromName = findViewById(R.id.textView_address_from_name);
        textViewAddressFromDetail = findViewById(R.id.textView_address_from_detail);

        textViewAddressToName = findViewById(R.id.textView_address_to_name);
        textViewAddressToDetail = findViewById(R.id.textView_address_to_detail);

        textViewBaojiaPrice = findViewById(R.id.textView_baojia_price);
        textViewFinalPrice = findViewById(R.id.textView_final_price);

        editTextRemark = findViewById(R.id.editText_remark);


        findViewById(R.id.layout_address_from).setOnClickListener(buttonListener);
        findViewById(R.id.layout_address_to).setOnClickListener(buttonListener);

        ////////////////////////////////////////////////////////////

        layoutGoodsInfo = findViewById(R.id.layout_goods_info);
        layoutGoodsChoose = findViewById(R.id.layout_goods_choose);

        imageViewGoodsList[0] = findViewById(R.id.imageView_goods_0);
        imageViewGoodsList[1] = findViewById(R.id.imageView_goods_1);
        imageViewGoodsList[2] = findViewById(R.id.imageView_goods_2);
        imageViewGoodsList[3] = findViewById(R.id.imageView_goods_3);

        imageViewGoodsList[0].setOnClickListener(buttonListener);
        imageViewGoodsList[1].setOnClickListener(buttonListener);
        imageViewGoodsList[2].setOnClickListener(buttonListener);
        imageViewGoodsList[3].setOnClickListener(buttonListener);

        textViewGoodsInfoType = findViewById(R.id.textView_goods_info_type);
        textViewGoodsInfoMoney = findViewById(R.id.textView_goods_info_money);
        textViewGoodsInfoWeight = findViewById(R.id.textView_goods_info_weight);

        imageViewGoodsInfoType = findViewById(R.id.imageView_goods_info_type);
        imageViewGoodsInfoMoney = findViewById(R.id.imageView_goods_info_money);
        imageViewGoodsInfoWeight = findViewById(R.id.imageView_goods_info_weight);

        ////////////////////////////////////////////////////////////

        layoutAppointment = findViewById(R.id.layout_appointment);
        layoutAppointmentFrame[0] = findViewById(R.id.layout_appointment_frame_0);
        layoutAppointmentFrame[1] = findViewById(R.id.layout_appointment_frame_1);
        layoutAppointmentFrame[2] = findViewById(R.id.layout_appointment_frame_2);
        viewAppointmentLine[0] = findViewById(R.id.view_appointment_line_0);
        viewAppointmentLine[1] = findViewById(R.id.view_appointment_line_1);
        viewAppointmentLine[2] = findViewById(R.id.view_appointment_line_2);
        imageViewAppointmentClock[0] = findViewById(R.id.imageView_clock_0);
        imageViewAppointmentClock[1] = findViewById(R.id.imageView_clock_1);
        imageViewAppointmentClock[2] = findViewById(R.id.imageView_clock_2);
        textViewAppointmentStrategy[0] = findViewById(R.id.textView_appointment_strategy_0);
        textViewAppointmentStrategy[1] = findViewById(R.id.textView_appointment_strategy_1);
        textViewAppointmentStrategy[2] = findViewById(R.id.textView_appointment_strategy_2);

        layoutAppointmentFrame[0].setOnClickListener(buttonListener);
        layoutAppointmentFrame[1].setOnClickListener(buttonListener);
        layoutAppointmentFrame[2].setOnClickListener(buttonListener);

        ////////////////////////////////////////////////////////////

        if (businessType.equals(BusinessTypeEnum.SendConvenience)) {
            layoutAppointment.setVisibility(View.VISIBLE);
        } else {
            layoutAppointment.setVisibility(View.GONE);
        }

        findViewById(R.id.button_receive_code).setOnClickListener(buttonListener);
        switchReceiveCode = findViewById(R.id.switch_receive_code);
        // The switch gets a click listener as well as the text button, and that handler forces it
        // back to checked.
        switchReceiveCode.setOnClickListener(buttonListener);


        /////////////////////////
        goodsInfo = new ChooseGoodsInfoActivity.GoodsInfo();
        // Goods start with weight 1 and no type or loan range, so the first reloadData shows the
        // "choose goods" layout and no estimate is requested until goods are picked. The screen is
        // then drawn before the strategy list loads, and the strategy request fired next redraws
        // it on success.
        goodsInfo.weight = 1;


        /////////////////////////////////////
        reloadData();

        // 拉取列表
        requestEvaluateStrategy();
    }

    @Override
    protected void initData() {
        // The controller builder is fetched here, separate from the view setup in initView.
        controllerBuilder = ControllerBuilderFactory.getControllerBuilder(this);
    }

    ////////////////////////////////////////////////////
    private void showBigImage(int index) {
        // Collects the non-empty photo paths in slot order and converts the tapped slot into a
        // position in that compacted list. For example, slots [a, empty, c, d] and index 2 give
        // urlList [a, c, d] and currentIndex 1; tapping the empty slot 1 leaves currentIndex at 0.
        List<String> urlList = new ArrayList<>();
        int currentIndex = 0;
        if (goodsInfo.upload_image_list != null) {
            int start = 0;
            // This loop reads exactly four entries, so upload_image_list must hold at least four
            // elements whenever it is non-null.
            for (int i = 0; i < 4; i++) {
                String path = goodsInfo.upload_image_list[i];
                if (StringUtils.valid(path)) {
                    if (i == index) {
                        currentIndex = start;
                    }
                    start ++;
                    urlList.add(path);
                }
            }
        }

        // With no photos at all, a toast is shown instead of opening the viewer with an empty
        // list.
        if (urlList.size() == 0) {
            ToastUtils.showToast("暂无图片");
            return;
        }

        // Keeps the start index inside the list before it is handed to the image viewer.
        if (currentIndex > urlList.size() - 1) {
            currentIndex = urlList.size() - 1;
        }

        ExpressUtils.showBigImageView(OrderPreviewActivity.this, urlList, currentIndex);
    }

    /**
     * Redraws up to three strategy frames from evaluateStrategyList and marks the frame whose
     * strategy id equals the current strategy's id with the underline and the selected clock icon.
     */
    private void updateAppointmentSelectedItem() {
        // Before the list arrives, or when it is empty, all three frames become INVISIBLE, so they
        // keep their space; surplus frames later become GONE instead.
        if (evaluateStrategyList == null || evaluateStrategyList.size() == 0) {
            layoutAppointmentFrame[0].setVisibility(View.INVISIBLE);
            layoutAppointmentFrame[1].setVisibility(View.INVISIBLE);
            layoutAppointmentFrame[2].setVisibility(View.INVISIBLE);
            return;
        }

        int i = 0;
        // For example, with two strategies, frames 0 and 1 show "N hours" text from planHour, and
        // the trailing loop hides frame 2.
        for (; i < evaluateStrategyList.size() && i < 3; i++) {
            EvaluateStrategy strategy = evaluateStrategyList.get(i);
            layoutAppointmentFrame[i].setVisibility(View.VISIBLE);
            textViewAppointmentStrategy[i].setText(strategy.planHour.toString() + "小时内送达");
            // Matching is done by id rather than by object identity, so a strategy equal in id to
            // the current one is highlighted.
            if (strategy.id.equals(currentEvaluateStrategy.id)) {
                viewAppointmentLine[i].setVisibility(View.VISIBLE);
                imageViewAppointmentClock[i].setImageResource(R.mipmap.icon_clock_selected);
            } else {
                viewAppointmentLine[i].setVisibility(View.INVISIBLE);
                imageViewAppointmentClock[i].setImageResource(R.mipmap.icon_clock_normal);
            }
        }
        // Picks up where the first loop stopped, so only frames beyond the list size are removed
        // from the layout.
        for (; i < 3; i++) {
                layoutAppointmentFrame[i].setVisibility(View.GONE);
        }
    }

    /**
     * Redraws every field from the current state without sending any request; callers that change
     * pricing inputs follow it with checkAndStartRequestEvaluate.
     */
    private void reloadData() {
        if (businessType.equals(BusinessTypeEnum.SendConvenience)) {
            updateAppointmentSelectedItem();
        }

        // The title shows the POI name followed by the door number when one is set, e.g. a title
        // plus door "3-201" reads as the title, a space, then "3-201".
        String content = fromLocation.poi.title;
        if (fromLocation.door != null ) {
            content = content + " " + fromLocation.door;
        }
        textViewAddressFromName.setText(content);

        // The name/phone line is written only when a mobile number is valid; otherwise the view
        // keeps whatever text it already has.
        if (StringUtils.valid(fromLocation.mobile)) {
            String info = String.format("%s  %s", fromLocation.name, fromLocation.mobile);
            textViewAddressFromDetail.setText(info);
        }

        content = toLocation.poi.title;
        if (toLocation.door != null ) {
            content = content + " " + toLocation.door;
        }
        textViewAddressToName.setText(content);

        if (StringUtils.valid(toLocation.mobile)) {
            String info = String.format("%s  %s", toLocation.name, toLocation.mobile);
            textViewAddressToDetail.setText(info);
        }

        // Goods count as chosen when either a cargo type or a loan range is set; this is the same
        // test that checkAndStartRequestEvaluate uses to skip the estimate.
        if (goodsInfo.type_id == null && goodsInfo.loan_range_id == null) {
            layoutGoodsInfo.setVisibility(View.GONE);
            layoutGoodsChoose.setVisibility(View.VISIBLE);
        } else {
            layoutGoodsInfo.setVisibility(View.VISIBLE);
            layoutGoodsChoose.setVisibility(View.GONE);
            if (goodsInfo.type_id != null) {
                textViewGoodsInfoType.setText(goodsInfo.type_name);
            }
            if (goodsInfo.type_logo != null) {
                imageViewGoodsInfoType.setImageURI(goodsInfo.type_logo);
            }

            if (goodsInfo.loan_range_id != null) {
                String moneyContent;
                // Without a minimum, only the maximum is formatted with the "min" format string;
                // otherwise both bounds fill the two-value format.
                if (goodsInfo.loan_range_min == null) {
                    moneyContent = String.format(getResources().getString(R.string.choose_goods_money_min_format),goodsInfo.loan_range_max);
                } else {
                    moneyContent = String.format(getResources().getString(R.string.choose_goods_money_format),goodsInfo.loan_range_min, goodsInfo.loan_range_max);
                }
                textViewGoodsInfoMoney.setText(moneyContent);
            }

            if (goodsInfo.weight != null) {
                textViewGoodsInfoWeight.setText(goodsInfo.weight.toString() + "公斤");
            }

            // Local file paths are shown through file URIs, and empty slots are cleared so an
            // earlier photo does not linger after the goods change.
            if (goodsInfo.upload_image_list != null) {
                for (int i = 0; i < 4; i++) {
                    String path = goodsInfo.upload_image_list[i];
                    ImageView imageView = imageViewGoodsList[i];
                    if (StringUtils.valid(path)) {
                        imageView.setImageURI(Uri.fromFile(new File(path)));
                    } else {
                        imageView.setImageDrawable(null);
                    }
                }
            }
        }

        // A null or zero insured price shows the advice text instead of a number.
        if (goodsInfo.price == null || goodsInfo.price == 0) {
            textViewBaojiaPrice.setText("贵重物品建议保价");
        } else {
            textViewBaojiaPrice.setText(goodsInfo.price.toString());
        }


        // A chosen time always wins; without one, SendAppointment asks the user to pick a time and
        // other types show "send now".
        if (StringUtils.valid(orderOtherInfo.get_time)) {
            textViewGetTime.setText(orderOtherInfo.get_time);
        } else {
            if (businessType.equals(BusinessTypeEnum.SendAppointment)) {
                textViewGetTime.setText("请选择发件时间");
            } else {
                textViewGetTime.setText("立即发货");
            }
        }

        // The line shows the display names of both the pick-up and the delivery method stored in
        // orderOtherInfo.
        textViewMethod.setText("取货：" + orderOtherInfo.pickType.getName() + " | 送货：" + orderOtherInfo.receiveType.getName());
    }

    /**
     * Validates the current inputs and, when they pass, builds a RequestEvaluateModel from the
     * strategy, goods, methods and both addresses and sends it through requestEvaluateOrder.
     */
    private void checkAndStartRequestEvaluate() {
        // The old estimate is cleared and the price shows "0" before any check, so an early return
        // leaves no stale price and confirm stays blocked until a new estimate arrives.
        evaluateData = null;
        evaluateReload();

        // Without goods there is nothing to price. Because goods can only be chosen after the
        // strategy list loads (see the layout_huopin case), this return also keeps
        // currentEvaluateStrategy from being read while it is still null.
        if (goodsInfo.type_id == null && goodsInfo.loan_range_id == null) {
            return;
        }

        RequestEvaluateModel requestModel = new RequestEvaluateModel();
        String startPhone = null;
        if (StringUtils.valid(fromLocation.mobile)) {
            startPhone = fromLocation.mobile;
        }

        // A missing area code on either side stops the estimate with a toast asking the user to
        // choose another address.
        if (!StringUtils.valid(fromLocation.poi.ad_code)) {
            ToastUtils.showToast("发件地址没有获取到地址代码，无法估价，请重新选附近的一个地址");
            return;
        }
        if (!StringUtils.valid(toLocation.poi.ad_code)) {
            ToastUtils.showToast("收件地址没有获取到地址代码，无法估价，请重新选附近的一个地址");
            return;
        }
        ////////////////////////////////////////////////////
        if (Math.abs(fromLocation.poi.latitude) < 1.01 || Math.abs(fromLocation.poi.longitude) < 1.01) {
            ToastUtils.showToast("发件人定位错误，请换一个地址, " + fromLocation.poi.latitude + "," + fromLocation.poi.longitude);
            return;
        }

        if (Math.abs(toLocation.poi.latitude) < 1.01 || Math.abs(toLocation.poi.longitude) < 1.01) {
            ToastUtils.showToast("收件人定位错误，请换一个地址, " + toLocation.poi.latitude + "," + toLocation.poi.longitude);
            return;
        }
        ////////////////////////////////////////////////////

        requestModel.strategyId = currentEvaluateStrategy.id;
        // The cargo carries only weight and type; the loan range is not part of the estimate and
        // is sent later with the order.
        requestModel.cargo = new RequestEvaluateModel.Cargo();
        requestModel.cargo.weight = goodsInfo.weight;
        requestModel.cargo.cargoTypeId = goodsInfo.type_id;
        requestModel.bussinesType = businessType.getCode();
        requestModel.pickType = orderOtherInfo.pickType.getCode();
        requestModel.receiveType = orderOtherInfo.receiveType.getCode();

        // 发件人地址
        requestModel.startAddress = new RequestEvaluateModel.Address();
        // Phone numbers are passed as null rather than invalid strings, because startPhone and
        // endPhone are set only when StringUtils.valid accepts them.
        requestModel.startAddress.houseNumber = fromLocation.door;
        requestModel.startAddress.personName = fromLocation.name;
        requestModel.startAddress.personPhone = startPhone;

        requestModel.startAddress.poi = new RequestEvaluateModel.Poi();
        requestModel.startAddress.poi.id = fromLocation.poi.poi_id;
        requestModel.startAddress.poi.alias = fromLocation.poi.title;
        requestModel.startAddress.poi.adname = fromLocation.poi.ad_name;
        requestModel.startAddress.poi.adcode = fromLocation.poi.ad_code;
        requestModel.startAddress.poi.cityname = fromLocation.poi.city_name;
        requestModel.startAddress.poi.citycode = fromLocation.poi.city_code;
        requestModel.startAddress.poi.pname = fromLocation.poi.province_name;
        requestModel.startAddress.poi.pcode = fromLocation.poi.province_code;
        // The location string is longitude first, then latitude, separated by a comma.
        requestModel.startAddress.poi.location = fromLocation.poi.longitude + "," + fromLocation.poi.latitude;
        requestModel.startAddress.poi.address = fromLocation.poi.address;
        requestModel.startAddress.poi.typecode = fromLocation.poi.type_code;
        requestModel.startAddress.poi.type = "";
        requestModel.startAddress.poi.name = fromLocation.poi.title;
        // The saved-address id is passed alongside the full POI data, and the same is done for the
        // end address below.
        requestModel.startAddressInfoId = fromLocation.user_address_id;

        // 收件人地址
        String endPhone = null;
        if (StringUtils.valid(toLocation.mobile)) {
            endPhone = toLocation.mobile;
        }
        requestModel.endAddress = new RequestEvaluateModel.Address();
        requestModel.endAddress.houseNumber = toLocation.door;
        requestModel.endAddress.personName = toLocation.name;
        requestModel.endAddress.personPhone = endPhone;

        requestModel.endAddress.poi = new RequestEvaluateModel.Poi();
        requestModel.endAddress.poi.id = toLocation.poi.poi_id;
        requestModel.endAddress.poi.alias = toLocation.poi.title;
        requestModel.endAddress.poi.adname = toLocation.poi.ad_name;
        requestModel.endAddress.poi.adcode = toLocation.poi.ad_code;
        requestModel.endAddress.poi.cityname = toLocation.poi.city_name;
        requestModel.endAddress.poi.citycode = toLocation.poi.city_code;
        requestModel.endAddress.poi.pname = toLocation.poi.province_name;
        requestModel.endAddress.poi.pcode = toLocation.poi.province_code;
        requestModel.endAddress.poi.location = toLocation.poi.longitude + "," + toLocation.poi.latitude;
        requestModel.endAddress.poi.address = toLocation.poi.address;
        requestModel.endAddress.poi.typecode = toLocation.poi.type_code;
        requestModel.endAddress.poi.type = "";
        requestModel.endAddress.poi.name = toLocation.poi.title;
        requestModel.endAddressInfoId = toLocation.user_address_id;

        ///////////////////
        if (goodsInfo.price == null) {
            // A missing insured price is sent as premium 0.
            requestModel.premium = 0;
        } else {
            requestModel.premium = goodsInfo.price;
        }

        // The response arrives asynchronously; a successful one is the only place evaluateData is
        // set.
        requestEvaluateOrder(requestModel);
    }

    /**
     * Shows the estimate's amount, or "0" when there is none; it is called both when the estimate
     * is cleared and when a new one arrives.
     */
    private void evaluateReload() {
        if (evaluateData != null) {
            String priceStr = evaluateData.amount.toString();
            textViewFinalPrice.setText(priceStr);
        } else {
            textViewFinalPrice.setText("0");
        }
    }

    ////////////////////////////////////////////////////////////////////////
    public void requestEvaluateStrategy() {
        // Strategies are requested for the business type and the sender's area code, so they
        // depend on the starting address given at launch.
        String adCode = fromLocation.poi.ad_code;
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestEvaluateStrategy(businessType.getCode(), adCode, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseEvaluateStrategy strategyData = (ResponseEvaluateStrategy)data;
                if (strategyData.isSuccess()) {
                    evaluateStrategyList = strategyData.data;   // 数据可能是一个null
                    // A successful reply with no strategies, like a failed reply, finishes the
                    // screen, because no estimate can be made without a strategy.
                    if (evaluateStrategyList == null || evaluateStrategyList.size() <= 0) {
                        ToastUtils.showToast("当前城市暂未开通此业务，请联系客服");
                        OrderPreviewActivity.this.finish();
                    } else {
                        // The first strategy is preselected, and reloadData marks it in the
                        // appointment frames.
                        currentEvaluateStrategy = evaluateStrategyList.get(0);
                        reloadData();
                    }
                } else {
                    ToastUtils.showToastError(strategyData.message);
                    OrderPreviewActivity.this.finish();
                }
            }
            // A transport failure only shows the message; the screen stays open with a null
            // strategy list, so choosing goods keeps showing the "loading" toast.
            @Override
            public void onFailure(String msg) {
                ToastUtils.showToastError(msg);
            }
        });
    }

    /**
     * Sends the estimate request; a failed reply or a reply without data only shows a toast and
     * leaves evaluateData null, as it was cleared beforehand.
     */
    public void requestEvaluateOrder(RequestEvaluateModel requestEvaluateModel) {
        // request
        ExpressHttpEngine engine = new ExpressHttpEngine();
        engine.requestOrderEvaluate(requestEvaluateModel, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                ResponseOrderEvaluate responseEvaluate = (ResponseOrderEvaluate)data;
                // Server-side rejections show their own message, while a success without data gets
                // the generic "no estimate" error.
                if (!responseEvaluate.isSuccess()) {
                    ToastUtils.showToast(responseEvaluate.message);
                } else if (responseEvaluate.data == null) {
                    ToastUtils.showToastError("没有估价结果");
                } else {
                    // Storing the result enables price details, upload and order creation.
                    evaluateData = responseEvaluate.data;
                    evaluateReload();
                }
            }
            @Override
            public void onFailure(String msg) {
                ToastUtils.showToastError(msg);
            }
        });
    }

    /**
     * Re-checks the estimate and the appointment time, then builds a RequestOrderCreate that
     * references the estimate record by id and lists the uploaded photo ids; it runs from
     * onUploadSuccess once the photos are on the server.
     */
    public void requestCreateOrder() {
        if (evaluateData == null) {
            ToastUtils.showToast("请先选择货物类型，上传图片，估价后再发单.");
            return;
        }
        /////////////////////////////////////////
        int receiveCode = 0;
        // The switch handler keeps it checked after any click, so needCode is 1 unless the layout
        // starts it unchecked and it is never touched.
        if (switchReceiveCode.isChecked()) {
            receiveCode = 1;
        }

        String remark = editTextRemark.getText().toString();
        if (remark == null) {
            remark = "";
        }

        RequestOrderCreate orderCreate = new RequestOrderCreate();
        orderCreate.evaluateRecordId = evaluateData.id;
        orderCreate.needCode = receiveCode;
        orderCreate.remark = remark;
        // The loan range id chosen with the goods goes with the order directly, since the estimate
        // request did not carry it.
        orderCreate.loanRangeId = goodsInfo.loan_range_id;

        // For SendAppointment, a time is required, and the value returned by
        // TimeUtil.diffDateTicket from now to that time must be at least 300 (60 * 5), matching
        // the five-minute message; this repeats the check in startUpload because time passes
        // during the upload.
        if (businessType.equals(BusinessTypeEnum.SendAppointment)) {
            if (!StringUtils.valid(orderOtherInfo.get_time)) {
                ToastUtils.showToast("请先选择发件时间，如果不设置发件时间，请使用紧急送");
                return;
            }
            Date dateGet = TimeUtil.DateStringToDate(orderOtherInfo.get_time);
            Date dateNow = new Date();
            long diff = TimeUtil.diffDateTicket(dateNow, dateGet);
            if (diff < 60 * 5) {
                ToastUtils.showToast("发件时间需要在5分钟以后");
                return;
            }
            orderCreate.subscribeTime = orderOtherInfo.get_time;
        }

        // Only slots that received a server id become cargo images, each tied to the cargo id the
        // estimate returned.
        orderCreate.cargoImages = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            String imageInfo = goodsInfo.oss_image_id_list[i];
            if (StringUtils.valid(imageInfo)) {
                RequestOrderCreate.CargoImage image = new RequestOrderCreate.CargoImage();
                image.cargoId = evaluateData.cargoId;
                image.attachId = imageInfo;
                // The type is the slot index plus one, e.g. slot 0 is sent as type 1 and slot 3 as
                // type 4.
                image.type = i + 1;  // 注意：类型是从1 开始
                orderCreate.cargoImages.add(image);
            }
        }
        /////////////////////////////////////////////////////////////
        ExpressHttpEngine engine = new ExpressHttpEngine();
        // Both callbacks dismiss progressDialog if it is still set; on the usual path the upload
        // callback has already cleared it, so no dialog is shown during this request.
        engine.requestOrderCreate(orderCreate, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ResponseOrderCreate orderData = (ResponseOrderCreate)data;
                if (orderData.isSuccess()) {
                    // The returned data string is parsed as a long order id; Long.parseLong throws
                    // a NumberFormatException if the string is not a number.
                    Long orderId = Long.parseLong(orderData.data);
                    ToastUtils.showToast(OrderPreviewActivity.this, "订单创建成功!");
                    // After a successful order, an RxEvent with code 1000500 is posted, then the
                    // order detail screen opens and this screen closes.
                    RxBus.getDefault().post(new RxEvent<>(1000500));
                    startActivity(OrderDetailActivity.createIntent(OrderPreviewActivity.this, orderId));
                    OrderPreviewActivity.this.finish();
                } else {
                    ToastUtils.showToastError("通信错误. " + orderData.message);
                }
            }
            @Override
            public void onFailure(String msg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                ToastUtils.showToastError("通信错误. " + msg);
            }
        });
    }

    /**
     * Copies the uploaded file ids back to their photo slots. responseList must hold one entry per
     * non-null slot, in slot order; for example, slots [a, null, c, null] take responses 0 and 1
     * into oss_image_id_list[0] and [2].
     */
    public void onUploadSuccess(List<ResponseOssData> responseList) {
        int index = 0;
        for (int i = 0; i < 4; i++) {
            if (goodsInfo.upload_image_list[i] != null) {
                ResponseOssData ossData = responseList.get(index);
                goodsInfo.oss_image_id_list[i] = ossData.id;
                index++;
            }
        }
        // Order creation starts only after the ids are in place, because requestCreateOrder reads
        // oss_image_id_list.
        requestCreateOrder();
    }

    /**
     * Handles the confirm button: it checks the estimate and the appointment time, then uploads
     * the non-null local photo paths under a progress dialog.
     */
    private void startUpload() {
        if (evaluateData == null) {
            ToastUtils.showToast("请先选择货物类型，上传图片，估价后再发单.");
            return;
        }

        // This early time check avoids uploading photos for an order that requestCreateOrder would
        // reject.
        if (businessType.equals(BusinessTypeEnum.SendAppointment)) {
            if (!StringUtils.valid(orderOtherInfo.get_time)) {
                ToastUtils.showToast("请先选择发件时间，如果不设置发件时间，请使用紧急送");
                return;
            }
            Date dateGet = TimeUtil.DateStringToDate(orderOtherInfo.get_time);
            Date dateNow = new Date();
            long diff = TimeUtil.diffDateTicket(dateNow, dateGet);
            if (diff < 60 * 5) {
                ToastUtils.showToast("发件时间需要在5分钟以后");
                return;
            }
        }


        // Paths are collected in slot order, and onUploadSuccess depends on that order to match
        // the responses back to their slots.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            if (goodsInfo.upload_image_list[i] != null) {
                list.add(goodsInfo.upload_image_list[i]);
            }
        }
        // The dialog is stored in a field shared with the create-order callbacks, so whichever
        // callback finishes dismisses it and clears the field.
        progressDialog = new LoadingDialog(this);
        progressDialog.show();
        UploadManager manager = new UploadManager();
        manager.startUpload(this, list, new UploadManager.UploadListener() {
            @Override
            public void onUploadSuccess(List<ResponseOssData> response) {
                // The dialog is dismissed before order creation starts, so onUploadSuccess runs
                // without the loading dialog.
                if (OrderPreviewActivity.this.progressDialog != null) {
                    OrderPreviewActivity.this.progressDialog.dismiss();
                    OrderPreviewActivity.this.progressDialog = null;
                }
                OrderPreviewActivity.this.onUploadSuccess(response);
            }

            @Override
            public void onUploadProgress(double progress) {
                if (progressDialog != null) {
                    // The progress value is truncated to a whole number, e.g. 42.7 is shown as
                    // "42%".
                    int percent = (int)progress;
                    String msg = String.format("上传中...%d", percent) + "%";
                    progressDialog.setProgressText(msg);
                }
            }

            @Override
            public void onUploadFailed(String error) {
                // A failed upload closes the dialog and shows the error; no order request is made.
                if (OrderPreviewActivity.this.progressDialog != null) {
                    OrderPreviewActivity.this.progressDialog.dismiss();
                    OrderPreviewActivity.this.progressDialog = null;
                }
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * Each RESULT_OK result replaces one part of the state, redraws and requests a new estimate;
     * cancelled results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Changing either address can change the area codes and coordinates, so the estimate
            // is cleared and requested again.
            case RequestCode_FillAddress_From:
                if (resultCode == Activity.RESULT_OK) {
                    String keyFrom = data.getStringExtra(FillAddressActivity.EXTRA_LOCATION_RESULT_JSON);
                    fromLocation = JSON.parseObject(keyFrom, MainLocationModel.class);
                    reloadData();

                    checkAndStartRequestEvaluate();
                }
                break;

            case RequestCode_FillAddress_To:
                if (resultCode == Activity.RESULT_OK) {
                    String keyTo = data.getStringExtra(FillAddressActivity.EXTRA_LOCATION_RESULT_JSON);
                    toLocation = JSON.parseObject(keyTo, MainLocationModel.class);
                    reloadData();

                    checkAndStartRequestEvaluate();
                }
                break;

            // The whole goods object is replaced by the one returned, including its photo paths
            // and the preset weight.
            case RequestCode_ChooseGoodsInfo:
                if (resultCode == Activity.RESULT_OK) {
                    goodsInfo = data.getParcelableExtra(ChooseGoodsInfoActivity.EXTRA_RESULT_GOODS_INFO);
                    reloadData();

                    checkAndStartRequestEvaluate();
                }
                break;

            case RequestCode_Baojia_Price:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing price extra reads as 0, which reloadData shows as the advice text
                    // and the estimate sends as premium 0.
                    goodsInfo.price = data.getIntExtra(BaojiaActivity.EXTRA_RESULT_PRICE, 0);
                    reloadData();

                    checkAndStartRequestEvaluate();
                }
                break;

        }
    }

    ////////////////////////////////////////////////////
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        // One listener handles every clickable view in the layout, dispatching on the view id.
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_address_from:
                    startActivityForResult(FillAddressActivity.createIntent(OrderPreviewActivity.this, fromLocation, true), RequestCode_FillAddress_From);
                    break;
                case R.id.layout_address_to:
                    startActivityForResult(FillAddressActivity.createIntent(OrderPreviewActivity.this, toLocation, false), RequestCode_FillAddress_To);
                    break;

                case R.id.layout_huopin:
                    // Goods selection waits for the strategy list, since the estimate that follows
                    // needs a current strategy.
                    if (evaluateStrategyList == null) {
                        ToastUtils.showToast("正在加载策略信息，请稍等");
                    } else {
                        startActivityForResult(ChooseGoodsInfoActivity.createIntent(OrderPreviewActivity.this, goodsInfo),
                                            RequestCode_ChooseGoodsInfo);
                    }
                    break;

                case R.id.layout_get_time:
                    // Only appointment orders can choose a send time; other types get a toast
                    // pointing to appointment delivery.
                    if (businessType.equals(BusinessTypeEnum.SendAppointment)) {
                        chooseSendTime();
                    } else {
                        ToastUtils.showToast("需要预约时间请使用预约送");
                    }

                    break;

                case R.id.button_receive_code:
                {
                    // A configured URL opens in a web view; without one, the built-in agreement
                    // for custConfigLaw is shown.
                    AppConfigData configData = CacheEngine.getInstance().getAppConfigData();
                    if (configData != null && StringUtils.valid(configData.receive_code_url)) {
                        startActivity(WebViewActivity.createIntent(OrderPreviewActivity.this, configData.receive_code_url));
                    } else {
                        ExpressUtils.showAgreement(AgreementType.custConfigLaw, getString(R.string.agreements_title), OrderPreviewActivity.this);
                    }
                }
                    break;

                // The receive code cannot be turned off: each click shows a toast and sets the
                // switch back to checked.
                case R.id.switch_receive_code:
                    ToastUtils.showToast("必须使用收货码");
                    switchReceiveCode.setChecked(true);
                    break;
                case R.id.imageView_goods_0:
                    showBigImage(0);
                    break;
                case R.id.imageView_goods_1:
                    showBigImage(1);
                    break;
                case R.id.imageView_goods_2:
                    showBigImage(2);
                    break;
                case R.id.imageView_goods_3:
                    showBigImage(3);
                    break;
                // The current insured price, or 0 when unset, is passed so the price screen can
                // start from it.
                case R.id.layout_baojia:
                {
                    int price = 0;
                    if (goodsInfo.price != null) {
                        price = goodsInfo.price;
                    }
                    startActivityForResult(BaojiaActivity.createIntent(OrderPreviewActivity.this, price), RequestCode_Baojia_Price);
                }
                    break;

                case R.id.button_price_detail:
                    // 价格详情
                    if (evaluateData == null) {
                        // The details screen needs an estimate; a missing amount or distance falls
                        // back to zero, and transportAmount is used as it is.
                        ToastUtils.showToast("请先估价");
                    } else {
                        // 跳转
                        String channelPriceStr = "0";
                        if (evaluateData.amount != null) {
                            channelPriceStr = evaluateData.amount.toString();
                        }
                        Double distanceData = new Double(0);
                        if (evaluateData.distance != null) {
                            distanceData = evaluateData.distance;
                        }

                        String baseFeeStr = evaluateData.transportAmount.toString();

                        String premiumFeeStr = "0";
                        if (evaluateData.premiumAmount != null) {
                            premiumFeeStr = evaluateData.premiumAmount.toString();
                        }

                        // The start and end points are passed as latitude/longitude pairs, unlike
                        // the longitude-first string in the estimate request.
                        LatLng start = new LatLng(fromLocation.poi.latitude, fromLocation.poi.longitude);
                        LatLng end = new LatLng(toLocation.poi.latitude, toLocation.poi.longitude);

                        Intent intent = OrderPriceDetailActivity.createIntent(OrderPreviewActivity.this,
                                channelPriceStr, distanceData, baseFeeStr, premiumFeeStr,
                                start, end);
                        startActivity(intent);
                    }
                    break;

                // Confirming begins with the photo upload; the order is created from the upload
                // callback.
                case R.id.button_confirm:
                    startUpload();
                    break;

                case R.id.layout_quhuo:
                    chooseQuhuoMethod();
                    break;

                case R.id.layout_appointment_frame_0:
                    // 选择0，取时间和策略
                    currentEvaluateStrategy = evaluateStrategyList.get(0);
                    // Each frame selects the strategy at its index, redraws the highlight and
                    // re-estimates with the new strategy; the frames are only visible for list
                    // entries, as set in updateAppointmentSelectedItem.
                    updateAppointmentSelectedItem();
                    checkAndStartRequestEvaluate();

                    break;
                case R.id.layout_appointment_frame_1:
                    currentEvaluateStrategy = evaluateStrategyList.get(1);
                    updateAppointmentSelectedItem();
                    checkAndStartRequestEvaluate();

                    break;
                case R.id.layout_appointment_frame_2:
                    currentEvaluateStrategy = evaluateStrategyList.get(2);
                    updateAppointmentSelectedItem();
                    checkAndStartRequestEvaluate();

                    break;
            }
        }
    };

    ///////////////////////////////////////////////////////////////////
    LoadingDialog progressDialog = null;
    /**
     * Sets the title text and routes the back arrow to the same confirm dialog as the back key.
     */
    private void initBar() {
        barAction = this.findViewById(R.id.bar_normal_action);
        barAction.setTabTitle("确认发单");
        barAction.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClicked();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////
    private void chooseSendTime() {
        // 选择时间
        PickUtils pickUtils = new PickUtils();
        // A picked time that equals the current one is ignored, so no new estimate is requested.
        pickUtils.chooseSendTime(this, new PickUtils.TimePickerListener() {
            @Override
            public void onTimePick(String time) {
                if (!time.equals(orderOtherInfo.get_time)) {
                    orderOtherInfo.get_time = time;
                    reloadData();
                    checkAndStartRequestEvaluate();
                }
            }
        });
    }

    /**
     * Opens a two-column picker for the pick-up and delivery methods; the lists are rebuilt each
     * time, and a choice only counts when it differs from the current pair.
     */
    private void chooseQuhuoMethod() {
        initMethodOptionItemList();

        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = method1Items.get(options1);
                // The second column is looked up through the first column's index, as in the
                // nested list built by initMethodOptionItemList.
                String tx2 = method2Items.get(options1).get(option2);

                PickTypeEnum pickTypeEnum = PickTypeEnum.nameToSelf(tx);
                ReceiveTypeEnum receiveTypeEnum = ReceiveTypeEnum.nameToSelf(tx2);

                // The choice is applied when either method changes; picking the same pair leaves
                // the state and the estimate untouched.
                if (!orderOtherInfo.pickType.equals(pickTypeEnum) ||
                    !orderOtherInfo.receiveType.equals(receiveTypeEnum))
                {
                    orderOtherInfo.pickType = pickTypeEnum;
                    orderOtherInfo.receiveType = receiveTypeEnum;
                    reloadData();
                    checkAndStartRequestEvaluate();
                }
            }
        }).setTitleText("取件方式        送件方式")
                .setContentTextSize(16)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .build();

        // The initial selection is set on the built picker before setPicker supplies the items.
        pvOptions.setSelectOptions(0,0, 0);
        pvOptions.setPicker(method1Items, method2Items);
        pvOptions.show();
    }
    /**
     * The picker is kept in a public field and replaced on each call to chooseQuhuoMethod.
     */
    public OptionsPickerView pvOptions = null;

    ///////////////////////////////////////////////////////////
    private void onBackClicked() {
        // Leaving the screen always asks for confirmation; only the confirm button acts, and
        // cancel or dismiss does nothing.
        AlertConfirmDialog dialog = new AlertConfirmDialog(this,
                0,
                "是否结束发单？",
                "结束发单后订单详细将会被清除",
                "确定结束",
                "继续发单", false);
        // Confirming posts an RxEvent with code 1000600 before closing, and the existing comment
        // says it clears the cached information.
        dialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
            @Override
            public void onCertainButtonClick() {
                // 清除缓存的所有信息
                RxBus.getDefault().post(new RxEvent<>(1000600));
                finish();   // 直接退出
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
     * The back key is routed to the confirm dialog, so pressing back does not finish the activity
     * without it.
     */
    @Override
    public void onBackPressed() {
        onBackClicked();
    }

    /**
     * Mutable holder for the choices made on this screen; reloadData and the request builders read
     * it directly.
     */
    public static class OrderOtherInfo {
        public Integer appointment_send_type_index = 0;
        public String get_time = null;
        public PickTypeEnum pickType = PickTypeEnum.PickOutside;
        public ReceiveTypeEnum receiveType = ReceiveTypeEnum.ReceiveOutside;
    }

    /////////////////////////////////////////////
    public static final int RequestCode_Baojia_Price = 2;
    public static final int RequestCode_ChooseGoodsInfo = 1;
    public static final String EXTRA_PARAM_BUSINESS_TYPE = "extra_param_business_type";
    public static final String EXTRA_PARAM_FROM_LOCATION = "extra_param_from_location";
    public static final String EXTRA_PARAM_TO_LOCATION = "extra_param_to_location";
    public static final String EXTRA_PARAM_GET_TIME = "extra_param_get_time";
    /**
     * Serializes both locations to JSON, which initView parses back into MainLocationModel; the
     * business type travels as its integer code.
     */
    public static Intent createIntent(Context context, BusinessTypeEnum businessType, MainLocationModel fromLocation, MainLocationModel toLocation, String getTime) {
        Intent intent = new Intent(context, OrderPreviewActivity.class);
        String fromLocationJson = JSON.toJSONString(fromLocation);
        String toLocationJson = JSON.toJSONString(toLocation);
        intent.putExtra(EXTRA_PARAM_BUSINESS_TYPE, businessType.getCode());
        intent.putExtra(EXTRA_PARAM_FROM_LOCATION, fromLocationJson);
        intent.putExtra(EXTRA_PARAM_TO_LOCATION, toLocationJson);
        // The time extra is added only for SendAppointment with a valid time, so other business
        // types always start without a pick-up time.
        if (businessType.equals(BusinessTypeEnum.SendAppointment) && StringUtils.valid(getTime)) {
            intent.putExtra(EXTRA_PARAM_GET_TIME, getTime);
        }

        return intent;
    }
}
