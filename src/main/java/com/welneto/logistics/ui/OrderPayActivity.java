/*
 * Shows the payment screen for one delivery order and pays it by Alipay, WeChat Pay or wallet
 * balance. The order arrives as a JSON string in the launching intent built by createIntent and is
 * parsed back in initView, while initData fetches the user's wallet. reloadData is the one redraw
 * routine: it runs after setup, after the wallet response, after each choice of payment method and
 * on each tick of the shared timer, rebuilding the balance option, radio icons and countdown from
 * orderInfoData, userWallet and payType. The confirm button dispatches on payType to one of three
 * server-backed flows, each ending with RESULT_OK and finish on success.
 */
package com.welneto.logistics.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.model.LatLng;
import com.welneto.commom.AlertConfirmDialog;
import com.welneto.commom.CommonListener;
import com.welneto.commom.OrderStatus;
import com.welneto.commom.PayResult;
import com.welneto.commom.PaySceneEnum;
import com.welneto.commom.PayTypeEnum;
import com.welneto.commom.TimerManager;
import com.welneto.commom.WalletStatusTypenEnum;
import com.welneto.logistics.R;
import com.welneto.logistics.actionBar.BarNormalAction;
import com.welneto.logistics.login.LoginHelper;
import com.welneto.logistics.network.ExpressHttpCallback;
import com.welneto.logistics.network.ExpressHttpEngine;
import com.welneto.logistics.network.response.ResponseBase;
import com.welneto.logistics.network.response.ResponseOrderInfoData;
import com.welneto.logistics.network.response.ResponsePrePay;
import com.welneto.logistics.network.response.ResponsePrePayWeixin;
import com.welneto.logistics.network.response.ResponseUserWallet;
import com.welneto.logistics.utils.ExpressUtils;
import com.welneto.logistics.utils.TimeUtil;
import com.welneto.logistics.utils.ToastUtils;
import com.welneto.logistics.view.FillAddressView;
import com.welneto.logistics.wxapi.OnPayListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigDecimal;
import java.util.Map;

public class OrderPayActivity extends BaseActivity implements FillAddressView {

    /**
     * Intent extra key holding the order as a JSON string; createIntent writes it and initView
     * reads it, so both must use this same constant.
     */
    public static final String EXTRA_PARAM_ORDER_INFO = "extra_param_order_info";
    BarNormalAction barAction;
    Button buttonConfirm;
    TextView textView_amount, textViewNotEnoughBalance, textViewPrice, textViewTimeTitle,
            textViewTimeRemain, textViewTitleBalance;
    ImageView imageViewRadioBalance, imageViewRadioWeixin, imageViewRadioAlipay;
    public final int REQ_CODE_PERMISSION_READ_CONTACTS = 1;
    public final int REQ_CODE_READ_CONTACTS = 2;
    Boolean isModeMobile = true;
    /**
     * Parsed from the intent in initView; every later method dereferences it, so nothing that
     * reads it may run before initView.
     */
    private ResponseOrderInfoData orderInfoData = null;
    String telPhone, telMobile;
    /**
     * Starts as Alipay, so the Alipay radio is on when the screen first draws; only the click
     * handler changes it.
     */
    PayTypeEnum payType = PayTypeEnum.Alipay;
    /**
     * Stays null until requestWallet succeeds; reloadData shows a loading text and the balance
     * option refuses selection while it is null.
     */
    ResponseUserWallet.UserWallet userWallet = null;//钱包信息

    @Override
    protected void onNewCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_pay);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each tick of the shared timer calls reloadData, which is what makes the countdown
        // advance and eventually disables the button on timeout; since reloadData touches views
        // and orderInfoData, ticks rely on initView having run.
        TimerManager.getInstance().addListener(1, timerListener);
    }

    @Override
    protected void initView() {
        initBar();
        // Reverses createIntent: the same JSON string is turned back into the order object.
        String orderInfoDataStr = this.getIntent().getStringExtra(EXTRA_PARAM_ORDER_INFO);
        orderInfoData = JSON.parseObject(orderInfoDataStr, ResponseOrderInfoData.class);
        // findViewById only finds these views because the layout was set in onNewCreate before
        // this method runs.
        buttonConfirm = (Button) this.findViewById(R.id.button_confirm);
        buttonConfirm.setOnClickListener(buttonListener);
        textViewPrice = (TextView) this.findViewById(R.id.textView_price);
        textViewTimeTitle = (TextView) this.findViewById(R.id.textView_time_title);
        textViewTimeRemain = (TextView) this.findViewById(R.id.textView_time_remain);
        textView_amount = (TextView) this.findViewById(R.id.textView_amount);
        textViewNotEnoughBalance = (TextView) this.findViewById(R.id.textView_tip_not_enough_balance);
        this.findViewById(R.id.layout_pay_balance).setOnClickListener(buttonListener);
        this.findViewById(R.id.layout_pay_alipay).setOnClickListener(buttonListener);
        this.findViewById(R.id.layout_pay_weixin).setOnClickListener(buttonListener);
        this.findViewById(R.id.button_view_detail).setOnClickListener(buttonListener);
        textViewTitleBalance = (TextView) this.findViewById(R.id.textView_title_balance);
        imageViewRadioBalance = (ImageView) this.findViewById(R.id.imageView_radio_balance);
        imageViewRadioWeixin = (ImageView) this.findViewById(R.id.imageView_radio_weixin);
        imageViewRadioAlipay = (ImageView) this.findViewById(R.id.imageView_radio_alipay);
        // First draw happens here with userWallet still null, so the balance line shows the
        // loading text until the wallet arrives.
        reloadData();
    }

    CommonListener timerListener = new CommonListener() {
        @Override
        public void callBack() {
            reloadData();
        }
    };

    /**
     * Redraws the whole screen from current state and is safe to call repeatedly, because each
     * branch sets the texts, visibility and enabled state it cares about.
     */
    private void reloadData() {
        textViewPrice.setText("￥" + orderInfoData.amount.toString() + "元");

        if (userWallet != null) {
            // A frozen wallet is checked first, so a frozen wallet shows the frozen tip even when
            // its balance would cover the order.
            if (userWallet.getWalletStatusType().equals(WalletStatusTypenEnum.Freeze)) {
                textViewTitleBalance.setText("余额(" + userWallet.wallet.toString() + "元)");
                textViewNotEnoughBalance.setText("钱包已冻结");
                textViewNotEnoughBalance.setVisibility(View.VISIBLE);
                imageViewRadioBalance.setVisibility(View.GONE);
            } else {
                textViewTitleBalance.setText("余额(" + userWallet.wallet.toString() + "元)支付");
                // BigDecimal.compareTo returns -1 when wallet is less than amount; for example a
                // balance of 5.00 against an order of 12.50 gives -1, so the shortfall tip appears
                // and the balance radio is hidden.
                if (userWallet.wallet.compareTo(orderInfoData.amount) == -1) {
                    textViewNotEnoughBalance.setText("余额不足");
                    textViewNotEnoughBalance.setVisibility(View.VISIBLE);
                    imageViewRadioBalance.setVisibility(View.GONE);
                } else {
                    textViewNotEnoughBalance.setVisibility(View.GONE);
                    imageViewRadioBalance.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Only the texts are set while loading; visibility of the tip and radio is left as the
            // layout defines it.
            textViewTitleBalance.setText("加载中");
            textViewNotEnoughBalance.setText("加载中");
        }


        // The radios are purely visual here: exactly one icon is turned on to match payType, and
        // startPay reads payType itself when paying.
        switch (payType) {
            case Wallet:
                imageViewRadioBalance.setImageResource(R.mipmap.icon_radio_on);
                imageViewRadioWeixin.setImageResource(R.mipmap.icon_radio_off);
                imageViewRadioAlipay.setImageResource(R.mipmap.icon_radio_off);
                break;
            case Weixin:
                imageViewRadioBalance.setImageResource(R.mipmap.icon_radio_off);
                imageViewRadioWeixin.setImageResource(R.mipmap.icon_radio_on);
                imageViewRadioAlipay.setImageResource(R.mipmap.icon_radio_off);
                break;
            case Alipay:
                imageViewRadioBalance.setImageResource(R.mipmap.icon_radio_off);
                imageViewRadioWeixin.setImageResource(R.mipmap.icon_radio_off);
                imageViewRadioAlipay.setImageResource(R.mipmap.icon_radio_on);
                break;
            default:
                break;
        }

        // Only orders in the NEW status can be paid; any other status disables the confirm button
        // with a not-payable message.
        if (OrderStatus.codeToSelf(orderInfoData.status).equals(OrderStatus.NEW)) {
            //显示倒计时
            long second = ExpressUtils.remainSecondForPay(orderInfoData);
            // A remaining time of zero or less means the payment window has closed, so the button
            // is greyed out and disabled; because the timer keeps calling this method, a countdown
            // reaching zero while the screen is open disables the button at that tick.
            if (second <= 0) {
                textViewTimeTitle.setText("支付已超时");
                textViewTimeRemain.setText("");
                buttonConfirm.setText("支付已超时");
                buttonConfirm.setBackgroundResource(R.drawable.background_gray);
                buttonConfirm.setEnabled(false);
            } else {
                // Positive seconds are formatted by TimeUtil and the button is re-enabled, so
                // every tick refreshes both the text and the button state.
                String remain = TimeUtil.timeString(second);
                textViewTimeRemain.setText(remain);
                buttonConfirm.setBackgroundResource(R.drawable.background_black_r22);
                buttonConfirm.setEnabled(true);
            }
        } else {
            textViewTimeTitle.setText("此订单当前不能支付");
            textViewTimeRemain.setText("");
            buttonConfirm.setText("此订单当前不能支付");
            buttonConfirm.setBackgroundResource(R.drawable.background_gray);
            buttonConfirm.setEnabled(false);
        }
    }

    /**
     * Handles the confirm button, the three payment-method rows and the price-detail button; each
     * method row only changes payType and redraws.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.button_confirm: {
                    startPay();
                }
                break;
                case R.id.layout_pay_balance: {
                    // The balance row is refused until the wallet has loaded, and payType keeps
                    // its previous value in every refused case.
                    if (userWallet == null) {
                        ToastUtils.showToast("通信中,请稍后");
                        return;
                    }

                    // The shortfall is checked before the frozen state, so a frozen wallet with
                    // too little money shows the insufficient-balance toast rather than the frozen
                    // one.
                    if (userWallet.wallet.compareTo(orderInfoData.amount) == -1) {
                        ToastUtils.showToast("余额不足");
                        return;
                    }
                    if (userWallet.getWalletStatusType().equals(WalletStatusTypenEnum.Freeze)) {
                        ToastUtils.showToast("钱包已冻结");
                        return;
                    }
                    payType = PayTypeEnum.Wallet;
                    reloadData();
                }
                break;
                case R.id.layout_pay_alipay: {
                    payType = PayTypeEnum.Alipay;
                    reloadData();
                }
                break;
                case R.id.layout_pay_weixin: {
                    payType = PayTypeEnum.Weixin;
                    reloadData();
                }
                break;
                case R.id.button_view_detail: {
                    // LatLng takes latitude then longitude, so poi.y is used as latitude and poi.x
                    // as longitude for both ends of the route.
                    LatLng start = new LatLng(orderInfoData.startAddress.poi.y, orderInfoData.startAddress.poi.x);
                    LatLng end = new LatLng(orderInfoData.endAddress.poi.y, orderInfoData.endAddress.poi.x);
                    // Opens the price breakdown with the total, distance, transport and premium
                    // amounts plus both route points; the amounts are passed as strings.
                    startActivity(OrderPriceDetailActivity.createIntent(OrderPayActivity.this, orderInfoData.amount.toString(), orderInfoData.distance, orderInfoData.transportAmount.toString(), orderInfoData.premiumAmount.toString(), start, end));
                }
                break;
            }
        }
    };

    /**
     * Fetches the wallet once; on success it stores the data and redraws so the balance option
     * becomes selectable, otherwise it only shows the server message or error.
     */
    private void requestWallet() {
        new ExpressHttpEngine().requestUserWallet(new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object body) {
                ResponseUserWallet responseUserWallet = (ResponseUserWallet) body;
                if (responseUserWallet.isSuccess()) {
                    userWallet = responseUserWallet.data;
                    reloadData();
                } else {
                    ToastUtils.showToastError(responseUserWallet.message);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToastError(error);
            }
        });
    }

    private void startPay() {
        // Alipay and WeChat start at once, while wallet payment first asks for confirmation; the
        // dialog text warns that this payment cannot be refunded.
        if (payType.equals(PayTypeEnum.Alipay)) {
            startPayAli();
        } else if (payType.equals(PayTypeEnum.Weixin)) {
            startPayWeixin();
        } else if (payType.equals(PayTypeEnum.Wallet)) {
            final AlertConfirmDialog dialog = new AlertConfirmDialog(this, 0, "提示", "确定用红包支付吗？红包支付后不能退款.", "确定支付", "取消", false);
            dialog.setOnCertainButtonClickListener(new AlertConfirmDialog.OnCertainButtonClickListener() {
                @Override
                public void onCertainButtonClick() {
                    startPayWallet();
                }

                @Override
                public void onCancleButtonClick() {

                }

                @Override
                public void onDismissListener() {

                }


            });
            dialog.show();
        } else {
            // Shown when payType is none of the three handled values.
            ToastUtils.showToast("请先选择支付方式");
        }
    }

    /**
     * Asks the server to prepare an Alipay order for this order's id and amount, with a
     * description built from the two addresses, then hands the returned order string to the Alipay
     * SDK.
     */
    private void startPayAli() {
        Long orderId = orderInfoData.id;
        BigDecimal totalAmount = orderInfoData.amount;
        String body = "快递从" + orderInfoData.startAddress.poi.address + "到" + orderInfoData.endAddress.poi.address;
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.requestPrePay(orderId, body, "快递订单", totalAmount, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object body) {
                ResponsePrePay prepay = (ResponsePrePay) body;
                // A failed response or a missing order string stops here with the server message;
                // the SDK is never started.
                if (!prepay.isSuccess() || prepay.data == null) {
                    ToastUtils.showToastError(prepay.message);
                    return;
                }
                //得到info
                final String info = prepay.data;
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        try {
                            final String orderInfo = info;
                            Log.i("info", orderInfo);
                            // payV2 blocks until the user leaves the Alipay flow, which is why
                            // this runs on a new thread rather than the UI thread.
                            PayTask alipay = new PayTask(OrderPayActivity.this);
                            final Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.i("msp", result.toString());
                            // The result is posted back to the UI thread because onPayFinish shows
                            // a toast and finishes the activity.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPayFinish(result);
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                };
                // 在子线程中发起支付
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * Turns the raw SDK result map into a PayResult and reads its status; on success the caller
     * receives RESULT_OK, on any other status the screen stays open so the user can try again.
     */
    private void onPayFinish(Map<String, String> result) {
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultInfo, "9000")) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, "支付失败",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same shape as the Alipay flow: the server prepares a WeChat payment and its signed fields
     * are copied into a PayReq for the WeChat SDK.
     */
    private void startPayWeixin() {
        Long orderId = orderInfoData.id;
        BigDecimal totalAmount = orderInfoData.amount;
        String body = "快递从" + orderInfoData.startAddress.poi.address + "到" + orderInfoData.endAddress.poi.address;
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.requestPrePayWeixin(orderId, body, "快递订单", totalAmount, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object body) {
                ResponsePrePayWeixin prepay = (ResponsePrePayWeixin) body;
                if (!prepay.isSuccess() || prepay.data == null) {
                    ToastUtils.showToastError(prepay.message);
                    return;
                }
                //得到info
                final ResponsePrePayWeixin.WexinPrePayInfo info = prepay.data;
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        try {

                            // Every field comes unchanged from the server response; the request is
                            // sent as the server built it.
                            PayReq request = new PayReq();
                            request.appId = info.appId;
                            request.partnerId = info.partnerId;
                            request.prepayId = info.prepayId;
                            request.nonceStr = info.nonceStr;
                            request.timeStamp = info.timeStamp;
                            request.packageValue = info.packageValue;
                            request.sign = info.sign;
                            Log.d("PAY_Start", "开始执行api.sendReq");
                            // The listener receives the WeChat result: code 0 is treated as
                            // success and closes the screen with RESULT_OK, -1 shows a failure
                            // toast, -2 a cancel toast, and any other code shows nothing.
                            LoginHelper.getInstance().launchWeixinPay(request, new OnPayListener() {
                                @Override
                                public void onPayResult(BaseResp resp) {
                                    if (resp.errCode == 0) {
                                        ToastUtils.showToast("支付成功");
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    } else if (resp.errCode == -1) {
                                        ToastUtils.showToast("支付失败");
                                    } else if (resp.errCode == -2) {
                                        ToastUtils.showToast("支付取消");
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                };
                // 在子线程中发起支付
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast(error);
            }
        });
    }

    /**
     * Pays from the wallet on the server, sending the logistics scene code with the order id and
     * amount; on success the screen closes with RESULT_OK, otherwise the server message or error
     * is shown.
     */
    private void startPayWallet() {
        PaySceneEnum paySceneEnum = PaySceneEnum.Logistics;
        ExpressHttpEngine httpEngine = new ExpressHttpEngine();
        httpEngine.requestPayWallet(paySceneEnum.getCode(), orderInfoData.id, orderInfoData.amount, new ExpressHttpCallback() {
            @Override
            public void onSuccess(Object body) {
                ResponseBase responseBase = (ResponseBase) body;
                if (responseBase.isSuccess()) {
                    ToastUtils.showToast("支付成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(responseBase.message);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast(error);
            }
        });
    }


    private void initBar() {
        barAction = (BarNormalAction) this.findViewById(R.id.bar_normal_action);
        barAction.setTabTitle("订单支付");
        // The back action finishes without setting a result, so the caller receives
        // RESULT_CANCELED.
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
        // Unregisters the same listener added in onCreate so the timer stops calling reloadData on
        // this closed screen.
        TimerManager.getInstance().removeListener(timerListener);
    }

    @Override
    protected void initData() {
        // Only the wallet is loaded here; the order itself already came in the intent.
        requestWallet();
    }

    /**
     * Builds the launch intent by serializing the whole order to JSON under
     * EXTRA_PARAM_ORDER_INFO; this screen reads nothing else from the intent.
     */
    public static Intent createIntent(Context context, ResponseOrderInfoData orderInfoData) {
        Intent intent = new Intent(context, OrderPayActivity.class);
        String orderInfoDataStr = JSON.toJSONString(orderInfoData);
        intent.putExtra(EXTRA_PARAM_ORDER_INFO, orderInfoDataStr);
        return intent;
    }


    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initSetting() {

    }
}
